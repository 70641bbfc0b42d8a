/*
 * Backs a swipe-to-delete message list in which each row is wrapped in a SlidingDeleteSlideView
 * whose revealed part holds a delete button reported to OnDeleteListener with the row position. It
 * also supports a long-press mode that highlights rows whose positions appear in a shared map, an
 * optional multi-select checkbox column, and a popup menu placed relative to a row's pin checkbox
 * using the screen size. The message list is the caller's own, and each item's slideView is
 * pointed at the row last built for it so the caller can reach that row. Screen width and height
 * are read once in the constructor, which requires the context to be an Activity.
 */
package com.pelvavex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.analysis.DataAnalysisActivity;
import com.pelvavex.entity.MessageItem;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.view.product.xlist.SlidingDeleteSlideView;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SlideAdapter extends BaseAdapter implements View.OnClickListener {

	private OnDeleteListener onDeleteListen;
	private Context context;
	private LayoutInflater mInflater;
	private List<MessageItem> mMessageItems; // 数据集合
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private FinalBitmap fb;
	/** 浮窗对象 */
	private PopupWindow popupWindow;
	/** 长按状态下被选中的条目 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();
	/** 是否处于长按操作状态 */
	private boolean isLongState;
	private Drawable longStateItemCheckedBg;
	private Drawable longStateItemNormalBg;
	/**
	 * Screen size captured at construction, used to size and place the popup.
	 */
	int width = 0;
	int height = 0;
	/**
	 * Only the value 1 shows the multi-select checkbox; any other value hides it.
	 */
	private int showCheck = 0; // 是否显示快速多选的复选框
	private int isAllCheck = 0;

	public SlideAdapter(Context context, List<MessageItem> mMessageItems,

	LayoutInflater mInflater, SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {

		this.context = context;
		this.mInflater = mInflater;
		this.mMessageItems = mMessageItems;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
		fb = FinalBitmap.create(context);
		// 背景色
		longStateItemCheckedBg = context.getResources().getDrawable(R.drawable.xlistview_check_bg);
		longStateItemNormalBg = context.getResources().getDrawable(R.drawable.xlistview_bg);
		// 适配屏幕分辨率
		WindowManager wm = (WindowManager) ((Activity) context).getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		public RelativeLayout xlist_item_relayout;
		public ImageView icon;
		public TextView title;
		public TextView collect_num;
		// 预览
		public TextView preview_num;
		public TextView yulan;
		public CheckBox res;
		// 收藏
		public TextView shoucang;
		public ViewGroup deleteHolder;
		// 快捷菜单
		public LinearLayout show_bar_lay;
		public CheckBox isCheck;

		ViewHolder(View view) {
			xlist_item_relayout = (RelativeLayout) view.findViewById(R.id.xlist_item_relayout);
			icon = (ImageView) view.findViewById(R.id.icon);
			title = (TextView) view.findViewById(R.id.title);
			collect_num = (TextView) view.findViewById(R.id.collect_num);
			preview_num = (TextView) view.findViewById(R.id.preview_num);
			res = (CheckBox) view.findViewById(R.id.res);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
			shoucang = (TextView) view.findViewById(R.id.shoucang);
			yulan = (TextView) view.findViewById(R.id.yulan);
			show_bar_lay = (LinearLayout) view.findViewById(R.id.show_bar_lay);
			isCheck = (CheckBox) view.findViewById(R.id.isCheck);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		ExitApplication.getInstance();
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

		// Every call inflates a new row and wraps it in a new SlidingDeleteSlideView, ignoring the
		// recycled view, so no state carries over between positions at the cost of a fresh
		// inflation per bind.
		View ItemView = mInflater.inflate(R.layout.list_item, null);

		SlidingDeleteSlideView slideView2 = new SlidingDeleteSlideView(context);

		// 设置slide菜单的展示内容（sliding_menu），也就是滑动之后展示以及隐藏的内容
		slideView2.setContentView(ItemView);

		// 初始化控件View
		holder = new ViewHolder(slideView2);

		slideView2.setOnSlideListener(onSlideListener);
		final MessageItem item = mMessageItems.get(position);
		// 为了要定位到某个 item
		item.slideView = slideView2;
		item.slideView.shrinkByFast();
		// 长按状态下按是否选中改背景
		if (isLongState) {
			if (checkedItemMap.containsKey(position)) {
				holder.xlist_item_relayout.setBackgroundDrawable(longStateItemCheckedBg);
			} else {
				holder.xlist_item_relayout.setBackgroundColor(Color.WHITE);
			}
		}
		// 获取图片异步加载
		fb.configLoadingImage(null);
		holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
		fb.display(holder.icon, item.imageUrl);
		// 设置标题
		// 标题适当改短
		String tmp1 = item.title;
		// Titles longer than 22 characters are cut to their first 22 with nothing appended.
		if (tmp1.length() > 22) {
			tmp1 = tmp1.substring(0, 22) + "";
		}
		holder.title.setText(tmp1);
		// Counts of up to 4 characters, such as "9999", are shown as given; longer ones such as
		// "12345" are not shown as given.
		if (item.collect_num.length() > 4) {
			holder.collect_num.setText("");
		} else {
			holder.collect_num.setText(item.collect_num);
		}
		// 设置浏览编辑
		holder.yulan.setVisibility(View.VISIBLE);
		holder.yulan.setText("");
		holder.preview_num.setVisibility(View.VISIBLE);
		holder.preview_num.setText("");

		// The shortcut text views for favourites and preview both open DataAnalysisActivity with
		// the same extra.
		holder.shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.putExtra("", "");
				intent.setClass(context, DataAnalysisActivity.class);
				context.startActivity(intent);
			}
		});
		// 设置多选框
		if (showCheck == 1) {
			holder.isCheck.setVisibility(View.VISIBLE);
		} else {
			holder.isCheck.setVisibility(View.GONE);
		}

		// The checkbox is set explicitly in both cases so every bind reflects the item's value.
		if (item.isChecked == 1) {
			holder.isCheck.setChecked(true);
		} else {
			holder.isCheck.setChecked(false);
		}

		// Replaces the earlier reset with the item's preview count.
		holder.preview_num.setText(item.preview_num);

		holder.yulan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.putExtra("", "");
				intent.setClass(context, DataAnalysisActivity.class);
				context.startActivity(intent);

			}
		});
		// 设置删除按钮
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reports the view passed into getView together with this row's position.
				onDeleteListen.onDelete(convertView, position);
			}
		});

		// 设置置顶状态
		holder.res.setChecked(item.isZhu);
		holder.res.setVisibility(View.INVISIBLE);
		holder.res.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Re-checking fires this listener again with true, so for an uncheck the code
				// below first runs inside that nested call and then runs again here.
				if (!isChecked) {

					Toast.makeText(context, "", 2000);
					holder.res.setChecked(true);
				}
				int[] location = new int[2];
				holder.res.getLocationOnScreen(location);
				int lf = location[0];
				int ft = location[1];
				// Builds the popup on first use; if one already exists it is dismissed and kept,
				// and the show calls below reuse it.
				getPopupWindow();
				// 条目多于4个时，最后一个item的浮窗上移弹出
				if (mMessageItems.size() == position + 1 && mMessageItems.size() > 4) {
					popupWindow.showAtLocation(holder.res, Gravity.NO_GRAVITY, lf, (height / 15) + ft - 250);
				} else {
					popupWindow.showAtLocation(holder.res, Gravity.NO_GRAVITY, lf, (height / 11) + ft - 50);
				}
			}
		});

		return slideView2;
	}

	/**
	 * 初始化浮窗控件
	 */
	protected void initPopuptWindow() {
		// 浮窗布局view
		// 获取PopupWindow实例
		@SuppressLint("InflateParams")
		View popupWindow_view = mInflater.inflate(R.layout.pro_set_pop, null, false);
		// Width is three quarters of the screen plus 80, so 1080 gives 270 + 540 + 80 = 890 pixels
		// by 150 high; the final true makes the popup focusable.
		popupWindow = new PopupWindow(popupWindow_view, width / 4 + width / 2 + 80, 150, true);
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.AnimationFade);

		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the popup content dismisses it and clears the field, so the next
				// request builds a new popup; returning false leaves the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		// 置顶button
		LinearLayout setzhuButton = (LinearLayout) popupWindow_view.findViewById(R.id.setzhu);
		// 新品button
		LinearLayout setnewButton = (LinearLayout) popupWindow_view.findViewById(R.id.setnew);
		// 清除button
		LinearLayout setclearButton = (LinearLayout) popupWindow_view.findViewById(R.id.setclear);
		setzhuButton.setOnClickListener(this);
		setnewButton.setOnClickListener(this);
		setclearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setzhu:

			System.out.println("");
			break;
		case R.id.setnew:

			System.out.println("");
			break;
		case R.id.setclear:

			System.out.println("");
			break;
		}

	}

	/** 获取PopupWindow实例 */

	private void getPopupWindow() {
		// A popup that exists is dismissed but the field is not cleared; only the touch listener
		// clears it.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 在原图左上角叠加缩小后的水印
	 * 
	 * @param src
	 * @param watermark
	 * @return Bitmap
	 */
	@SuppressWarnings("unused")
	private Bitmap createBitmap(Bitmap src, Bitmap watermark) {
		// A null source gives null, while a null watermark throws at getWidth; the watermark is
		// scaled to 40 percent, so 200 by 100 becomes 80 by 40, and drawn at the top-left of a
		// copy of the source.
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int ww = watermark.getWidth();
		int wh = watermark.getHeight();
		// create the new blank bitmap
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		// draw src into
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		// draw watermark into
		Paint paint = new Paint();

		Matrix matrix = new Matrix();

		matrix.postScale(0.4f, 0.4f);

		Bitmap resizeBmp = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);
		cv.drawBitmap(resizeBmp, 0, 0, paint);// 在src的左上角画入水印

		// save all clip
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;
	}

	/**
	 * 获取图片资源
	 * 
	 * @param act
	 * @param resId
	 * @return
	 */
	public static Bitmap getBitmapFromResources(Context act, int resId) {
		// Decodes the resource again on every call with no caching; BitmapFactory returns null
		// when the resource cannot be decoded.
		Resources res = act.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}

	/**
	 * 删除回调
	 */
	public interface OnDeleteListener {
		public void onDelete(View view, int position);
	}

	/**
	 * Does not refresh the list; the caller must call notifyDataSetChanged for backgrounds to
	 * change.
	 */
	public void setIsLongState(boolean isLongState) {
		this.isLongState = isLongState;
	}

	public void setCheckItemMap(HashMap<Integer, Boolean> checkedItemMap) {
		// Replaces the map with the caller's own, so later changes the caller makes to it show up
		// on the next bind.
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
