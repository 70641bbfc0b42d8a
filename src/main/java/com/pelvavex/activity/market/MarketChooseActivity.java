/*
 * Lists the products marked as new or clear in a grid; markType in the incoming KEYDATA JSON
 * decides which. An extra add tile at the end of the grid opens MarketSettingActivity. The right
 * title button toggles edit mode, which removes the add tile and lets each tap toggle a product's
 * delete flag. The delete button sends the flagged product ids to the server and removes those
 * products on success. The list held by the adapter is edited in place by onSuccess, changeData
 * and setProNewOrClear, each followed by notifyDataSetChanged.
 */
package com.pelvavex.activity.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.MarkImageAdapter;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.MarkChoose;
import com.pelvavex.entity.MarkChooseResponse;
import com.pelvavex.entity.MarkIdata;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MarketChooseActivity extends BaseActivity {
	private static final String TAG = "MarketChooseActivity";
	private TextView rightBtn;
	private GridView markSetProduct;
	private MarkImageAdapter markImageAdapter;
	private LinearLayout markShowDel;
	private TextView markLine;
	private UserEntity user;
	/**
	 * Holds the items collected by getIDS; after a successful request each one is removed from the
	 * adapter's list.
	 */
	private List<MarkChoose> makrListDel = new ArrayList<MarkChoose>();
	private String type;
	/**
	 * This shared item is the add tile appended after the products. It is never given a pic here,
	 * and its mark flag is false outside edit mode, so taps on it reach the pic == null branch.
	 */
	private MarkChoose markChoose;
	/**
	 * 0 means the normal view and 1 means edit mode with the delete bar shown.
	 */
	private int editStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_choose);
		String data = getIntent().getStringExtra("KEYDATA");
		MarkIdata mark = JsonUtil.json2Bean(data, MarkIdata.class);
		type = mark.getMarkType();
		WindowManager wm = this.getWindowManager();  
        // The screen width is passed to MarkImageAdapter for the grid.
        int width = wm.getDefaultDisplay().getWidth();  
		initDate();
		// initUI reads type, so type must be set from the intent before this call.
		initUI(width);
		markChoose = new MarkChoose();
		markChoose.setMarkDel(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMarkChooseData();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("");
	}

	/**
	 * 初始化数据；
	 */
	private void initDate() {
		String userInfor = getSharedPreferences("USER", MODE_PRIVATE).getString("USER",
				null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}

	private void initUI(int width) {
		findViewById(R.id.title_left).setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.title_right);
		rightBtn.setText("");
		rightBtn.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.title_center);
		// Any type other than "new" is treated as clear throughout this screen.
		if (type.equals("new")) {
			textView.setText("");
		} else {
			textView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
			
			markSetProduct = (GridView) findViewById(R.id.mark_setproduct);
			markImageAdapter = new MarkImageAdapter(this,width);
			markImageAdapter.setMarkShow(type);
			markSetProduct.setAdapter(markImageAdapter);
			markSetProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MarkChoose markChoose = (MarkChoose) parent.getAdapter()
							.getItem(position);
					// In edit mode every item has mark set to true, so a tap flips its delete flag
					// and redraws the grid. Outside edit mode, only an item with no pic reacts,
					// which is the add tile.
					if (markChoose.isMark()) {
						if (markChoose.isMarkDel()) {
							markChoose.setMarkDel(false);
						} else {
							markChoose.setMarkDel(true);
						}
						markImageAdapter.notifyDataSetChanged();
					} else {
						String pic = markChoose.getPic();
						if (pic==null) {
							IntentData intentData = new IntentData();
							intentData.setKey("KEYDATA");
							MarkIdata mark = new MarkIdata();
							if (type.equals("new")) {
								mark.setMarkType("new");
							} else {
								mark.setMarkType("clear");
							}
							// Subtracting one leaves out the add tile; for example, three products
							// plus the tile give getCount 4 and a total of "3".
							int total = markImageAdapter.getCount()-1;
							mark.setTotal(String.valueOf(total));
							String value = JsonUtil.bean2Json(mark);
							intentData.setValue(value);
							startAcitvity(MarketSettingActivity.class,
									intentData);
							finish();
						}
					}
				}
			});
			markShowDel = (LinearLayout) findViewById(R.id.mark_showdel);
			findViewById(R.id.mark_del).setOnClickListener(this);
			markLine = (TextView) findViewById(R.id.mark_line);
			markShowDel.setVisibility(View.GONE);
			markLine.setVisibility(View.GONE);
	
	}

	private void getMarkChooseData() {
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		// Only the first page of up to 10 products is requested.
		params.put("pageSize", "10");
		params.put("siteId", user.getSiteId());
		params.put("currentPage", "1");
		if (type.equals("new")) {
			params.put("", "1");
		}else {
			params.put("", "0");
		}
		// 50 * 1000 sets a 50000 ms timeout on fh before the request.
		fh.configTimeout(50*1000);
		fh.get("http://app.market.example/marketing/getProsOfNewOrClear", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						String response = t.toString();
						MarkChooseResponse markChooseResponse = JsonUtil
								.json2Bean(response, MarkChooseResponse.class);
						if (markChooseResponse.getStatusCode().equals("106")) {
							List<MarkChoose> makrList = markChooseResponse
									.getPros();
							// The add tile is inserted into the same list object passed to
							// setData, and then the adapter is notified.
							markImageAdapter.setData(makrList);
							
							int size = markImageAdapter.getCount();
							// The add tile is added only when fewer than 10 items are counted; for
							// example, 4 products put it at index 4, while 10 products leave no
							// add tile.
							if (size<10) {
								makrList.add(size,markChoose);
							}
							
							markImageAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			// Going back starts MarketActivity again, since it finished itself when it opened this
			// screen; its onResume then reloads the counts.
			startAcitvity(MarketActivity.class, null);
			finish();
			break;
		case R.id.title_right:
			// Entering edit mode shows the delete bar and calls changeData(true); leaving hides
			// the bar, and changeData(false) puts the add tile back.
			if (editStatus == 0) {
				markShowDel.setVisibility(View.VISIBLE);
				markLine.setVisibility(View.VISIBLE);
				rightBtn.setText("");
				editStatus=1;
				changeData(true);
			} else {
				markShowDel.setVisibility(View.GONE);
				markLine.setVisibility(View.GONE);
				rightBtn.setText("");
				editStatus=0;
				changeData(false);
			}
			break;
		case R.id.mark_del:
			String ids = getIDS();
			// An empty ids string means no product was flagged, so only a toast is shown and no
			// request is sent.
			if (ids == null || "".equals(ids)) {
				Toast toast = Toast.makeText(getBaseContext(), "",
						400);
				toast.show();
			} else {
				setProNewOrClear(ids);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startAcitvity(MarketActivity.class, null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Joins the proId of each item flagged in edit mode with commas and records those items in
	 * makrListDel. Example: flagged ids 5 and 7 build "5,7,", and substring drops the last comma
	 * to give "5,7". With nothing flagged the buffer is empty, so substring(0, -1) throws, and the
	 * caught exception leaves ids as the empty string.
	 */
	private String getIDS() {
		String ids = null;
		StringBuffer stbuffer = new StringBuffer();
		List<MarkChoose> makrList = markImageAdapter.getData();
		for (MarkChoose markSet : makrList) {
			if (markSet.isMark() && markSet.isMarkDel()) {
				stbuffer.append(markSet.getProId());
				stbuffer.append(",");
				makrListDel.add(markSet);
			}
		}
		try {
			ids = stbuffer.toString();
			ids = ids.substring(0, ids.length() - 1);
		} catch (Exception e) {

		}
		return ids;
	}

	/**
	 * Posts the ids together with the same new-or-clear flag ("1" or "0") used by
	 * getMarkChooseData, plus a "-1" value.
	 */
	private void setProNewOrClear(String ids) {
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		if (type.equals("new")) {
			params.put("", "1");
		}else {
			params.put("", "0");
		}
		params.put("", "-1");
		params.put("", ids);
		
		fh.post("http://app.market.example/marketing/setProNewOrClear", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						String response = t.toString();
						if (response != null) {
							JsonParser jsonparer = new JsonParser();
							JsonElement jsonElement = jsonparer.parse(response)
									.getAsJsonObject().get("statusCode");
							// "106" counts as success here, as on the home screen; any other
							// status only shows a toast.
							if (jsonElement.getAsString().equals("106")) {
								List<MarkChoose> makrList = markImageAdapter
										.getData();
								for (MarkChoose mark : makrListDel) {
									makrList.remove(mark);
								}
								markShowDel.setVisibility(View.GONE);
								markLine.setVisibility(View.GONE);
								rightBtn.setText("");
								editStatus=0;
								//重新添加数据；
								makrList.add(makrList.size(), markChoose);
								for (MarkChoose markChoose : makrList) {
									markChoose.setMark(false);
									markChoose.setMarkDel(false);
								}
								markImageAdapter.notifyDataSetChanged();
							} else {
								Toast toast = Toast.makeText(
										getBaseContext(), "", 400);
								toast.show();
							}
						}
					}
				});
	}

	/**
	 * Switches all items between edit and normal mode: true removes the add tile and marks every
	 * item, and false appends the tile at the end. Both clear every delete flag, so earlier
	 * choices do not carry over.
	 */
	private void changeData(boolean mark) {
		List<MarkChoose> makrList = markImageAdapter.getData();
		if (mark) {
			makrList.remove(markChoose);
		} else {
			makrList.add(makrList.size(), markChoose);
		}

		for (MarkChoose markChoose : makrList) {
			markChoose.setMark(mark);
			markChoose.setMarkDel(false);
		}
		markImageAdapter.notifyDataSetChanged();
	}

}
