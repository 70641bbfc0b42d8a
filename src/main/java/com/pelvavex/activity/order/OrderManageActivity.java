/*
 * Shows the signed-in user's orders as a paged list, filtered by one of five status tabs. Each tab
 * click highlights that tab, resets paging, clears the adapter and requests page 1 with status -1,
 * 0, 1, 2 or 7. onResume also clears the list and reloads page 1 for the current filter.
 * onLoadMore fetches the next page after a delay. Only responses whose statusCode is "106" update
 * the list and the empty-state views. Tapping a row opens OrderInforActivity with the order number
 * under key "KEYDATA".
 */
package com.pelvavex.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.OrderAdapter;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.Order;
import com.pelvavex.entity.OrderProduct;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 订单管理主界面
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class OrderManageActivity extends BaseActivity implements
		SlidingDeleteListView.IXListViewListener {

	protected static final String TAG = "OrderManageActivity";


	/** 5个按钮 */
	private LinearLayout order_one;
	// Each tab has a container, an icon view and a text view; changeDark resets all five to the
	// unselected look, and onClick then highlights one of them.
	private TextView order_oneImage;
	private TextView order_oneTxt;
	private LinearLayout order_two;
	private TextView order_twoImage;
	private TextView order_twoTxt;
	private LinearLayout order_three;
	private TextView order_threeImage;
	private TextView order_threeTxt;
	private LinearLayout order_four;
	private TextView order_fourImage;
	private TextView order_fourTxt;
	private LinearLayout order_five;
	private TextView order_fiveImage;
	private TextView order_fiveTxt;

	/** 订单状态 默认为-1 */
	private int orderState = -1;

	/** 订单列表数据 **/
	private SlidingDeleteListView orderList;
	private OrderAdapter orderAdapter;

	private UserEntity user;

	/** 没有订单 */
	private LinearLayout ordernull;

	/** 有订单 */
	private LinearLayout orderShow;

	// currentPage is the 1-based page sent to the server; totalPages holds pageNum from the latest
	// response, and onLoadMore compares the two.
	private int currentPage = 1;
	private int totalPages = 0;



	private LinearLayout ordernullView;
	// Runs the delayed load-more; onDestroy clears its pending callbacks so a queued request does
	// not run after the activity is gone.
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_manage);
		// initUI must come first because it builds orderAdapter, which onResume uses; getUserData
		// then loads user before onResume's first request.
		initUI();
		getUserData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here rather than in onCreate, and coming back from the detail
		// screen reloads page 1 of the active filter.
		orderAdapter.getOrderList().clear();
		orderAdapter.notifyDataSetChanged();
		currentPage = 1;
		getOrderData(currentPage, orderState);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("订单管理主界面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("订单管理主界面");

	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 获取用户信息
	 */
	private void getUserData() {
		// Reads the JSON stored under key "USER" in the "USER" preferences; if it is absent, user
		// keeps its previous value.
		SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
		String userInfo = sp.getString("USER", null);
		if (userInfo != null) {
			user = JsonUtil.json2Bean(userInfo, UserEntity.class);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText("订单管理");
		order_one = (LinearLayout) findViewById(R.id.order_one);
		order_oneImage = (TextView) findViewById(R.id.order_oneImage);
		order_oneTxt = (TextView) findViewById(R.id.order_oneTxt);
		order_one.setOnClickListener(this);
		order_two = (LinearLayout) findViewById(R.id.order_two);
		order_twoImage = (TextView) findViewById(R.id.order_twoImage);
		order_twoTxt = (TextView) findViewById(R.id.order_twoTxt);
		order_two.setOnClickListener(this);
		order_three = (LinearLayout) findViewById(R.id.order_three);
		order_threeImage = (TextView) findViewById(R.id.order_threeImage);
		order_threeTxt = (TextView) findViewById(R.id.order_threeTxt);
		order_three.setOnClickListener(this);
		order_four = (LinearLayout) findViewById(R.id.order_four);
		order_fourImage = (TextView) findViewById(R.id.order_fourImage);
		order_fourTxt = (TextView) findViewById(R.id.order_fourTxt);
		order_four.setOnClickListener(this);
		order_five = (LinearLayout) findViewById(R.id.order_five);
		order_fiveImage = (TextView) findViewById(R.id.order_fiveImage);
		order_fiveTxt = (TextView) findViewById(R.id.order_fiveTxt);
		order_five.setOnClickListener(this);
		
		mHandler = new Handler();

		ordernull = (LinearLayout) findViewById(R.id.ordernull);
		ordernull.setVisibility(View.GONE);
		orderShow = (LinearLayout) findViewById(R.id.orderShow);
		orderShow.setVisibility(View.VISIBLE);
		ordernullView = (LinearLayout) findViewById(R.id.ordernullView);
		ordernullView.setVisibility(View.GONE);

		orderList = (SlidingDeleteListView) findViewById(R.id.orderList);
		// Only pull-up loading is used; pull-to-refresh is off, which matches the empty onRefresh.
		orderList.setPullLoadEnable(true);
		orderList.setPullRefreshEnable(false);
		orderList.setEnableSlidingDelete(false);
		orderList.setXListViewListener(this);
		orderAdapter = new OrderAdapter(this);
		// Status labels are shown for the default "all" filter (orderState -1); every other tab
		// turns them off.
		orderAdapter.setOrderStatuShow(true);
		orderList.setAdapter(orderAdapter);
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is read from the parent's adapter rather than orderAdapter, so position
				// is resolved against the adapter the list actually holds.
				OrderProduct orderProduct = (OrderProduct) parent.getAdapter()
						.getItem(position);
				if (orderProduct != null) {
					IntentData intentdata = new IntentData();
					intentdata.setKey("KEYDATA");
					String orderNo = orderProduct.getOrderNo();
					// A null or empty order number opens nothing.
					if (orderNo != null && !"".equals(orderNo)) {
						intentdata.setValue(orderNo);
						startAcitvity(OrderInforActivity.class,intentdata);
					}
				}
			}
		});

	}

	/**
	 * 重新布局恢复没有点击状态
	 */
	private void changeDark() {
		order_one.setBackgroundColor(Color.WHITE);
		order_two.setBackgroundColor(Color.WHITE);
		order_three.setBackgroundColor(Color.WHITE);
		order_four.setBackgroundColor(Color.WHITE);
		order_five.setBackgroundColor(Color.WHITE);
		order_oneImage.setBackgroundResource(R.drawable.ddgl_up_icon01);
		order_twoImage.setBackgroundResource(R.drawable.ddgl_up_icon02);
		order_threeImage.setBackgroundResource(R.drawable.ddgl_up_icon03);
		order_fourImage.setBackgroundResource(R.drawable.ddgl_up_icon04);
		order_fiveImage.setBackgroundResource(R.drawable.ddgl_up_icon05);
		order_oneTxt.setTextColor(Color.BLACK);
		order_twoTxt.setTextColor(Color.BLACK);
		order_threeTxt.setTextColor(Color.BLACK);
		order_fourTxt.setTextColor(Color.BLACK);
		order_fiveTxt.setTextColor(Color.BLACK);

	}

	/**
	 * 订单数据 orderType 为 -1 时查看所有订单
	 */
	private void getOrderData(int currentPage, final int orderType) {
		// getOrderData reads user.getMemberId(), so user must be loaded before it runs. The page
		// size is fixed at 10.
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageSize", "10");
		params.put("orderStatus", String.valueOf(orderType));
		fh.get("http://api.shop.example/orders/page", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "加载中···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String json = t.toString();
				if (json != null) {
					Order order = JsonUtil.json2Bean(json, Order.class);
					String statusCode = order.getStatusCode();
					// totalPages is updated even when the statusCode is not "106".
					totalPages = order.getPageNum();
					// Any other status code leaves the list and the views as they were.
					if (statusCode.equals("106")) {
						// The full-screen empty state appears only for the unfiltered view with
						// zero pages. A filtered view with no rows shows ordernullView inside the
						// list area instead.
						boolean flag = (order.getPageNum() == 0 && orderType == -1); // 判断是否有订单
						if (flag) {
							ordernull.setVisibility(View.VISIBLE);
							orderShow.setVisibility(View.GONE);
						} else {
							ordernull.setVisibility(View.GONE);
							orderShow.setVisibility(View.VISIBLE);
							orderAdapter.setOrderList(order.getResults());
							if(orderAdapter.getCount() == 0){
								ordernullView.setVisibility(View.VISIBLE);
							} else {
								ordernullView.setVisibility(View.GONE);
							}
							// With fewer than 5 rows, for example 3, pull-up loading is disabled;
							// with 5 or more it is enabled again.
							if(orderAdapter.getCount()<5){
								orderList.setPullLoadEnable(false);
							} else {
								orderList.setPullLoadEnable(true);
							}
							orderAdapter.notifyDataSetChanged();
						}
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
		case R.id.title_left:
			onBackPressed();
			finish();
			break;
		case R.id.order_one:
			// Clicking the tab that is already active does nothing, so the same filter is not
			// reloaded.
			if (orderState != -1) {
				changeDark();
				// Marks the selected tab with a dark slate background, a selected icon and white
				// text.
				order_one.setBackgroundColor(0xFF505C6F);
				order_oneImage
						.setBackgroundResource(R.drawable.ddgl_up_dj_icon01);
				order_oneTxt.setTextColor(Color.WHITE);
				orderState = -1;
				currentPage = 1;
				// totalPages is cleared until the new response arrives, so a load-more in between
				// finds no further pages.
				totalPages = 0;
				orderAdapter.clear();
				orderAdapter.setOrderStatuShow(true);
				getOrderData(currentPage, orderState);
			}
			break;
		case R.id.order_two:
			if (orderState != 0) {
				changeDark();
				order_two.setBackgroundColor(0xFF505C6F);
				order_twoImage
						.setBackgroundResource(R.drawable.ddgl_up_dj_icon02);
				order_twoTxt.setTextColor(Color.WHITE);
				orderState = 0;
				currentPage = 1;
				totalPages = 0;
				orderAdapter.clear();
				orderAdapter.setOrderStatuShow(false);
				getOrderData(currentPage, orderState);
			}
			break;
		case R.id.order_three:
			if (orderState != 1) {
				changeDark();
				order_three.setBackgroundColor(0xFF505C6F);
				order_threeImage
						.setBackgroundResource(R.drawable.ddgl_up_dj_icon03);
				order_threeTxt.setTextColor(Color.WHITE);
				orderState = 1;
				currentPage = 1;
				totalPages = 0;
				orderAdapter.clear();
				orderAdapter.setOrderStatuShow(false);
				getOrderData(currentPage, orderState);
			}
			break;
		case R.id.order_four:
			if (orderState != 2) {
				changeDark();
				order_four.setBackgroundColor(0xFF505C6F);
				order_fourImage
						.setBackgroundResource(R.drawable.ddgl_up_dj_icon04);
				order_fourTxt.setTextColor(Color.WHITE);
				orderState = 2;
				currentPage = 1;
				totalPages = 0;
				orderAdapter.clear();
				orderAdapter.setOrderStatuShow(false);
				getOrderData(currentPage, orderState);
			}
			break;
		case R.id.order_five:
			if (orderState != 7) {
				changeDark();
				order_five.setBackgroundColor(0xFF505C6F);
				order_fiveImage
						.setBackgroundResource(R.drawable.ddgl_up_dj_icon05);
				order_fiveTxt.setTextColor(Color.WHITE);
				orderState = 7;
				currentPage = 1;
				totalPages = 0;
				orderAdapter.clear();
				orderAdapter.setOrderStatuShow(false);
				getOrderData(currentPage, orderState);
			}
			break;
		}

	}


	/** 加载更多 */
	@Override
	public void onLoadMore() {
		// Waits 2000 ms, then increments currentPage before comparing it. For example, with
		// totalPages 3 and currentPage 3, the page becomes 4, which is greater than 3, so a toast
		// is shown; currentPage stays at 4 and no request is sent.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentPage++;
				if (currentPage > totalPages) {
					Toast.makeText(getBaseContext(), "没有更多订单", 400)
							.show();
				} else {
					// orderState already holds the status value sent to the server
					getOrderData(currentPage, orderState);
				}
				// The list's loading indicators are stopped whether or not a request was sent.
				orderList.stopRefresh();
				orderList.stopLoadMore();
				orderList.setRefreshTime("");
			}
		}, 2000);

	}

	// This and the next two callbacks are required by IXListViewListener and intentionally do
	// nothing.
	@Override
	public void onScrollListener(int position) {

	}

	@Override
	public void onScrollListenerBottom() {

	}

	@Override
	public void onRefresh() {

	}
}
