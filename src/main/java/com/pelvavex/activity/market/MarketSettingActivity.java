/*
 * Lets the user mark up to ten products as new or clearance items, then submits the marked ids to
 * a marketing endpoint. onCreate reads a JSON MarkIdata from the intent extra "KEYDATA", which
 * gives the mark type and the count already marked, and loads the stored user. onResume fetches a
 * page of candidate products into the adapter, and each row tap toggles a product's mark and
 * updates the "[n/10]" counter. Saving posts the marked ids, and a "106" status opens
 * MarketChooseActivity with the same type and updated count. initDate must run before any request,
 * because both requests read the user's memberId and siteId.
 */
package com.pelvavex.activity.market;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.product.AddProductActivity;
import com.pelvavex.adapter.MarkSettingAdapter;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.MarkIdata;
import com.pelvavex.entity.MarkSetting;
import com.pelvavex.entity.MarkSettingResponse;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MarketSettingActivity extends BaseActivity implements
		SlidingDeleteListView.IXListViewListener {
	private static final String TAG = "MarketSettingActivity";

	/**
	 * Only "new" selects the new-product branches; every other value is handled as clearance by
	 * each type check here.
	 */
	private String type;// new 新品 clear 清仓
	/**
	 * Kept as a string, parsed on every row tap and written back when the new count is accepted;
	 * it is also forwarded in the save result.
	 */
	private String totals;// 商品总数量

	private UserEntity user;
	private MarkSettingAdapter markSettingAdapter;

	private Button mark_fastRelBtn;// 快速新品

	private TextView markselect;

	private LinearLayout markDisplay;// 分页
	private LinearLayout markHhide;// 暂无新品

	private SlidingDeleteListView markListView;
	private Handler mHandler;

	/**
	 * Starts at 1 and only grows in onLoadMore, and only while it is below tatalNums, the page
	 * count from the last successful fetch.
	 */
	private int currentPage = 1;
	private int tatalNums = 0;// 总页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_setting);
		String data = getIntent().getStringExtra("KEYDATA");

		// Runs before initUI and onResume so user is set in time; if no "USER" preference exists,
		// user stays null.
		initDate();
		MarkIdata mark = JsonUtil.json2Bean(data, MarkIdata.class);
		type = mark.getMarkType();
		totals = mark.getTotal();
		initUI();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so returning to this screen refetches the
		// current page.
		getMarkSettingData(currentPage);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("");
	}

	private void initDate() {
		String userInfor = getSharedPreferences("USER", Context.MODE_PRIVATE)
				.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);

		mHandler = new Handler();
		TextView textView = (TextView) findViewById(R.id.title_center);
		if (type.equals("new")) {
			textView.setText("");
		} else {
			textView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}

		markDisplay = (LinearLayout) findViewById(R.id.mark_display);
		markDisplay.setVisibility(View.GONE);

		markHhide = (LinearLayout) findViewById(R.id.mark_hide);
		markHhide.setVisibility(View.GONE);

		markListView = (SlidingDeleteListView) findViewById(R.id.mark_list);
		// Load-more starts enabled and is switched after each fetch by item count; pull-refresh
		// and sliding delete stay off.
		markListView.setPullLoadEnable(true);
		markListView.setPullRefreshEnable(false);
		markListView.setEnableSlidingDelete(false);
		markListView.setXListViewListener(this);
		markListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		markListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MarkSetting markSetting = (MarkSetting) parent
								.getAdapter().getItem(position);
						// Example: totals "9" and an unmarked row gives 10, which is accepted and
						// shows [10/10]; tapping another unmarked row gives 11, so the mark is
						// reset and totals stays "10".
						int total = Integer.parseInt(totals);
						if (markSetting.isMark()) {
							markSetting.setMark(false);
							total--;
						} else {
							markSetting.setMark(true);
							total++;
						}
						if (total > 10) {
							markSetting.setMark(false);
							Toast.makeText(getBaseContext(), "", 400)
									.show();
						} else {
							totals = String.valueOf(total);
							markSettingAdapter.notifyDataSetChanged();
							markselect.setText("[" + totals + "/10]");
						}
					}
				});

		markSettingAdapter = new MarkSettingAdapter(this);
		markListView.setAdapter(markSettingAdapter);

		findViewById(R.id.mark_sureBtn).setOnClickListener(this);

		mark_fastRelBtn = (Button) findViewById(R.id.mark_fastRelBtn);
		mark_fastRelBtn.setOnClickListener(this);

		markselect = (TextView) findViewById(R.id.markselect);
		// The counter starts from the count passed in by the launching screen, not from the loaded
		// rows.
		markselect.setText("[" + totals + "/10]");
	}

	/**
	 * 获取新品 清仓列表
	 */
	private void getMarkSettingData(int currentPage) {
		AjaxParams params = new AjaxParams();
		// Both requests send memberid and siteId from user, so initDate must have set it.
		params.put("memberid", String.valueOf(user.getMemberId()));
		if (type.equals("new")) {
			params.put("", "1");
		} else {
			params.put("", "0");
		}
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageSize", "10");
		params.put("siteId", user.getSiteId());
		// Sets a 50000 ms timeout on the shared fh client before the GET.
		fh.configTimeout(50000);
		fh.get("http://api.example/marketing/getProsToNewOrClear", params,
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
						String strResult = t.toString();
						MarkSettingResponse markSettingResponse = JsonUtil
								.json2Bean(strResult, MarkSettingResponse.class);
						// Only status "106" changes the views; any other code leaves list and
						// panels as they were, with the progress dialog already closed.
						if (markSettingResponse.getStatusCode().equals("106")) {
							int pageNum = markSettingResponse.getPageNum();
							// A page count of 0 means nothing to mark, so the empty panel and the
							// quick-publish button are shown instead of the list.
							if (pageNum == 0) {
								markDisplay.setVisibility(View.GONE);
								markHhide.setVisibility(View.VISIBLE);
								mark_fastRelBtn.setVisibility(View.VISIBLE);
							} else {
								tatalNums = pageNum;
								markDisplay.setVisibility(View.VISIBLE);
								markHhide.setVisibility(View.GONE);
								mark_fastRelBtn.setVisibility(View.GONE);
								List<MarkSetting> makrList = markSettingResponse
										.getPros();
								markSettingAdapter.setData(makrList);
								// With a page size of 10, fewer than 10 items means there is no
								// further page and load-more is turned off; exactly 10 keeps it
								// on.
								if (markSettingAdapter.getData().size() < 10) {
									markListView.setPullLoadEnable(false);
								} else {
									markListView.setPullLoadEnable(true);
								}
								markSettingAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// 标题：返回
		case R.id.title_left:
			startAcitvity(MarketActivity.class, null);
			finish();
			break;
		// 保存
		case R.id.mark_sureBtn:
			// Marked rows with ids 5 and 8 give "5,8,". An empty result shows a confirm dialog
			// whose positive button returns to MarketActivity and whose negative button only
			// closes the dialog.
			String id_string = getIDS();
			if (id_string == null || "".equals(id_string)) {
				new AlertDialog.Builder(MarketSettingActivity.this)
						.setMessage("")
						.setPositiveButton(
								"",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
										startAcitvity(MarketActivity.class,
												null);
										finish();
									}
								})
						.setNegativeButton("", null).show();

			} else {
				setProNewOrClear(id_string);
			}
			break;
		// 发布商品
		case R.id.mark_fastRelBtn:
			startAcitvity(AddProductActivity.class, null);
			break;
		}
	}

	// 提交选择的新品 / 清仓商品
	private void setProNewOrClear(String id_string) {
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		if (type.equals("new")) {
			params.put("", "1");
		} else {
			params.put("", "0");
		}
		params.put("", "1");
		params.put("", id_string);

		fh.post("http://api.example/marketing/setProNewOrClear", params,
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
						String strResult = t.toString();
						// statusCode is read straight from the parsed JSON object rather than
						// through a response bean.
						if (strResult != null) {
							JsonParser jsonparer = new JsonParser();
							JsonElement root = jsonparer.parse(strResult);
							JsonObject jObject = root.getAsJsonObject();
							JsonElement jsonElement = jObject
									.get("statusCode");
							if (jsonElement.getAsString().equals("106")) {
								// The MarkIdata is rebuilt with the same type and the current
								// totals and stored under the key "KEYDATA", the same shape
								// onCreate reads, so MarketChooseActivity gets the updated count.
								MarkIdata markClear = new MarkIdata();
								if (type.equals("new")) {
									markClear.setMarkType("new");
								} else {
									markClear.setMarkType("clear");// 清仓
								}
								IntentData intentData = new IntentData();
								intentData.setKey("KEYDATA");
								markClear.setTotal(totals);// 当前数
								String sss = JsonUtil.bean2Json(markClear);
								intentData.setValue(sss);// 存储类型
								startAcitvity(MarketChooseActivity.class,
										intentData);
								finish();
							} else {
								// On any status other than "106" the screen stays open and the
								// marks are kept, so the user can save again.
								Toast.makeText(getBaseContext(), "",
										400).show();
							}
						}
					}
				});
	}

	// 获取选择的商品id
	private String getIDS() {
		// Walks only the rows the adapter currently holds, in list order, appending each marked
		// proId followed by a comma.
		StringBuffer stbuffer = new StringBuffer();
		List<MarkSetting> makrList = markSettingAdapter.getData();
		for (MarkSetting markSet : makrList) {
			if (markSet.isMark()) {
				stbuffer.append(markSet.getProId());
				stbuffer.append(",");
			}
		}
		String ids = stbuffer.toString();
		return ids = ids.substring(0, ids.length());
	}

	/**
	 * Nothing to do here, because initUI turns pull-to-refresh off.
	 */
	@Override
	public void onRefresh() {// 下来刷新

	}

	@Override
	public void onLoadMore() {
		// After a 2-second delay the next page is requested if one remains; stopRefresh and
		// stopLoadMore run either way, so the footer resets on the last page too.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentPage < tatalNums) {
					currentPage += 1;
					getMarkSettingData(currentPage);
				}
				markListView.stopRefresh();
				markListView.stopLoadMore();
				markListView.setRefreshTime("");
			}
		}, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as title_left: it opens MarketActivity, finishes this screen
		// and returns true so the key is consumed; other keys go to the superclass.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startAcitvity(MarketActivity.class, null);
			finish();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Empty: scroll position events are ignored on this screen.
	 */
	@Override
	public void onScrollListener(int position) {

	}

	/**
	 * Empty: reaching the bottom is handled by onLoadMore instead.
	 */
	@Override
	public void onScrollListenerBottom() {

	}

}
