/*
 * List adapter for off-shelf products, with a request that puts one product back on sale. getView
 * binds each DownShelf's image, title, price, stock, unit and checked state into a reused row, and
 * shows the checkbox only when showCheck is 1. doUpSelf reads the saved user and sends a GET with
 * the member id and the product id. On a matching reply it notifies the sell list screen through
 * the ExitApplication singleton's handler. The list, the checkbox mode and the select-all flag are
 * swapped in through setters.
 */
package com.pelvavex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.entity.DownShelf;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.xlist.SlidingDeleteSlideView;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DownShelfAdapter extends BaseAdapter {

	private Context myContext;
	private LayoutInflater inflater;
	private List<DownShelf> downShelfList;

	private boolean isLongState;
	private Drawable longStateItemNormalBg, longStateItemCheckedBg;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private OnDeleteListener onDeleteListen;
	private FinalBitmap fb;
	private int showCheck = 0;
	private int clickNum;
	private int isAllCheck = 0;

	public DownShelfAdapter(Context context, List<DownShelf> downShelfList,
			LayoutInflater mInflater,
			SlidingDeleteSlideView.OnSlideListener onSlideListener,
			OnDeleteListener onDeleteListen) {
		this.myContext = context;
		this.inflater = mInflater;
		this.downShelfList = downShelfList;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
		fb = FinalBitmap.create(myContext);

		longStateItemCheckedBg = context.getResources().getDrawable(
				R.drawable.xlistview_check_bg);
		longStateItemNormalBg = context.getResources().getDrawable(
				R.drawable.xlistview_bg);
	}

	@Override
	public int getCount() {
		return downShelfList.size();
	}

	@Override
	public Object getItem(int position) {
		return downShelfList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.downshelf_list_item, null);
		}

		TextView check_pro_name = (TextView) convertView
				.findViewById(R.id.check_pro_name);
		TextView check_pic = (TextView) convertView
				.findViewById(R.id.check_pic);
		TextView check_stock = (TextView) convertView
				.findViewById(R.id.check_stock);
		TextView check_unit = (TextView) convertView
				.findViewById(R.id.check_unit);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.check_icon);
		LinearLayout downself_layout1 = (LinearLayout) convertView
				.findViewById(R.id.self_layout);
		CheckBox down_isCheck = (CheckBox) convertView
				.findViewById(R.id.down_isCheck);

		// Any value other than 1 hides the checkbox.
		if (showCheck == 1) {
			down_isCheck.setVisibility(View.VISIBLE);
		} else {
			down_isCheck.setVisibility(View.GONE);
		}

		DownShelf downShelf = downShelfList.get(position);

		// FinalBitmap is reconfigured on every bind. It uses one loading thread, a disk cache in
		// the app's files directory, and a cache size of 1024 * 1024 * 10 = 10,485,760 bytes (10
		// MB).
		fb.configBitmapLoadThreadSize(1);
		fb.configDiskCachePath(myContext.getFilesDir().toString());
		fb.configDiskCacheSize(1024 * 1024 * 10);
		fb.configLoadingImage(R.drawable.zwt_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		fb.display(imageView, downShelf.getImageUrl());

		check_pro_name.setText(downShelf.getTitle());
		check_pic.setText(downShelf.getProPric());
		check_stock.setText(downShelf.getStockNum());
		check_unit.setText(""+downShelf.getUnit());

		// The checked state is set on every bind in both directions, so a recycled row never keeps
		// a previous item's tick.
		if (downShelf.getIsCheck() == 1) {
			down_isCheck.setChecked(true);
		} else {
			down_isCheck.setChecked(false);
		}

		return convertView;
	}

	public void doUpSelf(DownShelf downShelf) {
		SharedPreferences spf = myContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
		String userInfor = spf.getString("USER", null);
		UserEntity user = null;
		// Without a saved user, user stays null and no request is sent. The caller gets no
		// feedback in that case.
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		if (user != null) {
			String memberId = user.getMemberId() + "";

			FinalHttp fh = new FinalHttp();
			// The timeout is 3000 ms.
			fh.configTimeout(3000);
			AjaxParams params = new AjaxParams();
			params.put("memberid", memberId);
			params.put("supplyid", downShelf.getProId());
			params.put("opper", "1");// 上架请求
			fh.get("http://api.shop.example/goods/updateSupply", params, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

					Toast.makeText(myContext,
							"",
							2000).show();
				}

				@Override
				public void onStart() {

					super.onStart();
				}

				@Override
				public void onSuccess(Object t) {
					String result = t.toString();
					// The reply is matched by substring. It passes when the text contains both
					// "statusCode" and "106" anywhere, not when a parsed field equals them.
					if (result.contains("statusCode") && result.contains("106")) {
						ExitApplication exitApplication = ExitApplication
								.getInstance();
						Message msg = new Message();
						msg.what = 8;
						// handleMessage is called directly, so the handler's code runs inside this
						// callback instead of being queued on the handler's looper. Message code 8
						// is the signal passed to it.
						exitApplication.getSellListHandler().handleMessage(msg);

					} else {
						Toast.makeText(myContext,
								"",
								2000).show();
					}

				}

			});
		}
	}

	/**
	 * Callback that receives a row view and that row's list position.
	 */
	public interface OnDeleteListener {
		void onDelete(View v, int position);
	}

	/**
	 * Replaces the backing list without notifying the view. Rows refresh only after
	 * notifyDataSetChanged.
	 */
	public void setdownShelfList(List<DownShelf> downShelfList) {
		this.downShelfList = downShelfList;
	}

	public void setIsLongState(boolean isLongState) {
		this.isLongState = isLongState;
	}

	public void setCheckItemMap(HashMap<Integer, Boolean> checkedItemMap) {
		this.checkedItemMap = checkedItemMap;
	}

	public int getShowCheck() {
		return showCheck;
	}

	public void setShowCheck(int showCheck) {
		this.showCheck = showCheck;
	}

	public int getIsAllCheck() {
		return isAllCheck;
	}

	public void setIsAllCheck(int isAllCheck) {
		this.isAllCheck = isAllCheck;
	}

}
