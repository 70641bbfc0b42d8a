/*
 * Shows the signed-in member's orders as a paged list with pull-to-refresh, load-more and a
 * dropdown filter by order state. onCreate wires the list, loads the stored user, binds an adapter
 * over mData and requests page 1; getOrderData sends the request, and its success callback either
 * replaces or appends rows, advances pageNum and records totalPages. The fields pageNum and
 * orderState are shared by refresh, load-more and the filter popup. Refresh and each filter tap
 * reset pageNum to 1 before fetching, so the callback replaces the rows instead of appending.
 */
package com.pelvavex.activity.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.BaseAdapterHelper;
import com.pelvavex.adapter.QuickAdapter;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.Order;
import com.pelvavex.entity.OrderProduct;
import com.pelvavex.entity.OrderProductItem;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 订单列表
 * 
 */
public class OrderListActivity extends BaseActivity implements SlidingDeleteListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener{
	
	/**
	 * Backing list for mAdapter; the fetch callback changes it only through mAdapter.replaceAll
	 * and addAll.
	 */
	private List<OrderProduct> mData = new ArrayList<OrderProduct>();
	private QuickAdapter<OrderProduct> mAdapter;
	private SlidingDeleteListView mListView;
	
	protected static final String TAG = "OrderListActivity";
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");  
	private Handler mHandler = new Handler();
	/**
	 * Next page to request. It starts at 1 and goes up after each successful non-empty page, and
	 * the callback reads it before that increment to choose between replacing and appending rows.
	 */
	private int pageNum = 1;
	/**
	 * A value of -1 means unfiltered. getOrderData overwrites it on every request, so refresh and
	 * load-more repeat the last chosen filter.
	 */
	private int orderState = -1;
	/**
	 * Page count from the last response. Load-more fetches only while this is positive and pageNum
	 * has not passed it.
	 */
	private int totalPages = 0;
	private UserEntity user;
	ViewStub viewStub;
	OrderPopupWindow orderPopupWindow;
	RelativeLayout rl_title;
	TextView tv_DataNull;
	TextView title_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.order_list);
		
		rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
		viewStub = (ViewStub) this.findViewById(R.id.vs);
		
		title_right = (TextView) this.findViewById(R.id.title_right);
		title_right.setOnClickListener(this);
		
		mListView = (SlidingDeleteListView) findViewById(R.id.listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		// Rows cannot be swiped to delete; only the pull gestures are active.
		mListView.setEnableSlidingDelete(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		
		
		// Must run before getOrderData, which reads the member id from user.
		getUserData();
		
		mListView.setAdapter(mAdapter = new QuickAdapter<OrderProduct>(this,R.layout.order_list_item,mData) {
			@Override
			protected void convert(BaseAdapterHelper helper, OrderProduct item) {
				try {
					helper.setText(R.id.tv_cgName, item.getCorporationName())
					.setText(R.id.tv_date, item.getOrderTime())
					.setText(R.id.tv_orderPrice, "\u00A5"+item.getOrderPrice())
					.setImageUrl(R.id.iv, item.getPdUrl());
					
					// Only index 0 is used, so the row shows the first product's title; with an
					// empty product list this call leaves tv_goodsName unset.
					for (int i = 0; i < item.getPros().size(); i++) {
						if(i==0) {
							//提取商品信息
							OrderProductItem p = (OrderProductItem) item.getPros().get(i);
							helper.setText(R.id.tv_goodsName, p.getProTitle());
						}
					}
					// The status string is parsed as an int; any exception in this block blanks
					// the status text through the catch below.
					helper.setText(R.id.tv_order_status, setOrderStatus(Integer.parseInt(item.getOrderStatus()),item.getPayment()));
				} catch (Exception e) {
					helper.setText(R.id.tv_order_status, "");
				}
			}
		});

		getOrderData(pageNum, orderState);
		
	}
	
	/**
	 * Maps a numeric order status to display text. For 200 the text depends on payment: "online"
	 * gives pending payment, and any other value gives pending confirmation. Codes 500–530 all
	 * read as completed, 301–305 and 401–406 as return/refund, and unlisted codes give an empty
	 * string.
	 */
	private String setOrderStatus(int status,String payment) {
		String statusInfo = "";
		switch (status) {
		case 100:
			statusInfo = "运费协商中";
			break;
		case 200:
			if("online".equals(payment)) {
				statusInfo = "待付款";
			} else {
				statusInfo = "待确认订单";
			}
			break;
		case 300:
			statusInfo = "待发货";
			break;
		case 400:
			statusInfo = "待确认收货";
			break;
		
		case 500:// 交易成功
			statusInfo = "交易完成";
			break;
		case 510:
			statusInfo = "交易完成";
			break;
		case 520:
			statusInfo = "交易完成";
			break;
		case 530:
			statusInfo = "交易完成";
			break;
		case 600:
			statusInfo = "交易关闭";
			break;
		case 301:
			statusInfo = "退货退款";
			break;
		case 302:
			statusInfo = "退货退款";
			break;
		case 303:
			statusInfo = "退货退款";
			break;
		case 304:
			statusInfo = "退货退款";
			break;
		case 305:
			statusInfo = "退货退款";
			break;
		case 401:
			statusInfo = "退货退款";
			break;
		case 402:
			statusInfo = "退货退款";
			break;
		case 403:
			statusInfo = "退货退款";
			break;
		case 404:
			statusInfo = "退货退款";
			break;
		case 405:
			statusInfo = "退货退款";
			break;
		case 406:
			statusInfo = "退货退款";
			break;
		
			
		}
		return statusInfo;
	}
	
	@Override
	public void onRefresh() {

		// After 2000 ms, reloads page 1 with the current filter. Because the request is
		// asynchronous, the headers are stopped as soon as it is issued, before its callback runs.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageNum = 1;
				getOrderData(pageNum, orderState);
			
				mListView.stopRefresh();
				mListView.stopLoadMore();
				
				// The refresh label shows the time of day in sdf's HH:mm:ss form.
				mListView.setRefreshTime(sdf.format(new Date()));
			}

		}, 2000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				// Example: with totalPages 3 and three pages loaded, pageNum is 4, so the "all
				// loaded" message shows instead of a fetch.
				if(totalPages>0 && pageNum<=totalPages) {
					getOrderData(pageNum, orderState);
				} else {
					showMsg("已经全部加载完毕");
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
			}
		}, 2000);
	}

	/**
	 * Required by the listener interface; scroll position is not used here.
	 */
	@Override
	public void onScrollListener(int currentPosition) {
		
	}
	
	@Override
	public void onScrollListenerBottom() {
		
	}
	
	private void getUserData(){
		// Reads JSON stored under key "USER" in private preferences file "USER"; if nothing is
		// stored, user stays null.
		String userJson = getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
		if(userJson != null)
			user = JsonUtil.json2Bean(userJson, UserEntity.class);
	}
	
	/**
	 * 获取订单列表
	 */
	private void getOrderData(int currentPage,final int orderStatus){
		
		// Recorded first so that later refresh and load-more calls reuse this filter.
		this.orderState = orderStatus;
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("currentPage", String.valueOf(currentPage));
		// Page size is fixed at 10 rows.
		params.put("pageSize", "10");
		// The filter is sent as orderType; -1 is the value the popup's "all" option sends.
		params.put("orderType", String.valueOf(orderStatus));
		
		fh = new FinalHttp();
		fh.get("https://api.shop.example/orders/page", params,new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the dialog closes; rows, pageNum and totalPages are unchanged.
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				// Both onSuccess and onFailure close this dialog.
				showProgressDialog(null, "加载中···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				if(t.toString() != null){
					Order order = JsonUtil.json2Bean(t.toString(), Order.class);
					String statusCode = order.getStatusCode();
					// totalPages is stored before the status code is checked, so it is updated
					// even for responses that are not accepted.
					totalPages = order.getPageNum();
					
					// Only status code "106" leads to rows being shown; any other code shows
					// "订单异常" followed by the code.
					if(statusCode.equals("106")){
						// Zero pages with no filter shows the no-orders string; zero pages under a
						// filter falls to the next branch and shows the empty-for-this-state text.
						boolean first = order.getPageNum()==0&&orderStatus==-1;	
						
						if(first){
							mListView.setVisibility(View.GONE);
							viewStub.setVisibility(View.VISIBLE);
							// The lookup happens after the stub is made visible, because a
							// ViewStub inflates its layout at that point.
							tv_DataNull = (TextView) findViewById(R.id.tv_DataNull);
							tv_DataNull.setText(getResources().getText(R.string.order_null));
						}else if(totalPages==0){
							viewStub.setVisibility(View.VISIBLE);
							tv_DataNull = (TextView) findViewById(R.id.tv_DataNull);
							tv_DataNull.setText("此状态下订单为空");
							mListView.setVisibility(View.GONE);
						}else{
							// Example: a filter tap sets pageNum to 1, so replaceAll runs and
							// pageNum becomes 2; the next load-more then appends page 2 and
							// pageNum becomes 3.
							if(pageNum==1){
								mAdapter.replaceAll(order.getResults());
							}else{
								mAdapter.addAll(order.getResults());
							}
							OrderListActivity.this.pageNum ++;
							viewStub.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}
					}else{
						viewStub.setVisibility(View.VISIBLE);
						tv_DataNull = (TextView) findViewById(R.id.tv_DataNull);
						tv_DataNull.setText("订单异常"+statusCode);
						mListView.setVisibility(View.GONE);
					}
				}
			}

		});
	}
	
	
	/**
	 * 订单列表筛选
	 * 
	 */
	class OrderPopupWindow extends PopupWindow implements View.OnClickListener {
		
		private View mView;
		private LinearLayout line1;
		private LinearLayout line2;
		private LinearLayout line3;

		@SuppressWarnings("deprecation")
		public OrderPopupWindow(Activity context, int layoutId) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(layoutId, null);
			this.setContentView(mView);
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			// A semi-opaque black background colour (alpha 0xb0).
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.setBackgroundDrawable(dw);
			
			mView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
			line1 = (LinearLayout) mView.findViewById(R.id.ll_lin1);
			line2 = (LinearLayout) mView.findViewById(R.id.ll_line2);
			line3 = (LinearLayout) mView.findViewById(R.id.ll_line3);
			// Tags follow row order: line1 children get i, line2 children get i+4, and only
			// line3's first child gets 8. The loop runs over line1's child count, so line2 needs
			// at least that many children. With four children per row, as onClick's cases 0–8
			// expect, the tags run 0–3, 4–7 and 8.
			for (int i = 0; i < line1.getChildCount(); i++) {
				line1.getChildAt(i).setTag(i);
				line1.getChildAt(i).setOnClickListener(this);
				
				line2.getChildAt(i).setTag(i+4);
				line2.getChildAt(i).setOnClickListener(this);
				
				if(i<1){
					line3.getChildAt(i).setTag(i+8);
					line3.getChildAt(i).setOnClickListener(this);
				}
			}
			this.setOnDismissListener(new poponDismissListener());
			// Dims the whole activity window while the popup is open; both the dismiss listener
			// and myDismiss restore alpha to 1.
			backgroundAlpha(0.5f);
		}
		
		public void backgroundAlpha(float bgAlpha) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = bgAlpha; 
			getWindow().setAttributes(lp);
		}
		
		/**
		 * Runs on every dismissal. It undoes what the title_right click did: it restores the down
		 * arrow, hides the app's mainBg and resets the window alpha.
		 */
		class poponDismissListener implements OnDismissListener {

			@Override
			public void onDismiss() {
				Drawable right = getResources().getDrawable(R.drawable.i_arrowdown_icon);
				right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
				title_right.setCompoundDrawables(null, null, right, null);
				ExitApplication exit = (ExitApplication)getApplication();
				exit.mainBg.setVisibility(View.GONE);
				backgroundAlpha(1f);
			}

		}
		
		/**
		 * dismiss() also fires poponDismissListener, so the same restoring steps run a second time
		 * there.
		 */
		private void myDismiss(){
			backgroundAlpha(1f);
			ExitApplication exit = (ExitApplication)getApplication();
			exit.mainBg.setVisibility(View.GONE);
			this.dismiss();
		}
		
		@Override
		public void onClick(View arg0) {
			// Reset before the fetch so the callback replaces rows instead of appending them.
			pageNum = 1;
			// The tag is the option's position, not the server order type. For example, tag 0
			// (待支付) sends type 2, and tag 8 (全部) sends -1.
			switch ((Integer.parseInt(arg0.getTag().toString()))) {
			case 0://待支付
				getOrderData(pageNum, 2);
				break;
			case 1://待发货
				getOrderData(pageNum, 0);
				break;
			case 2://待确认收货
				getOrderData(pageNum, 1);
				break;
			case 3://待评论
				getOrderData(pageNum, 3);
				break;
			case 4://待确认订单
				getOrderData(pageNum, 6);
				break;
			case 5://运费协商中
				getOrderData(pageNum, 8);
				break;
			case 6://交易关闭
				getOrderData(pageNum, 5);
				break;
			case 7://退货/退款
				getOrderData(pageNum, 10);
				break;
			case 8://全部
				getOrderData(pageNum, -1);
				break;
			}
			myDismiss();
		}

	}
	
	@Override
	public void onClick(View v) {
		// The base class handler runs first for every click; only title_right is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right:
			// Shows the up arrow while the popup is open; the popup's dismiss listener swaps the
			// down arrow back.
			Drawable right = getResources().getDrawable(R.drawable.c_arrow_up_icon);
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			title_right.setCompoundDrawables(null, null, right, null);
			
			ExitApplication exit = (ExitApplication)getApplication();
			exit.mainBg.setVisibility(View.VISIBLE);
			
			// A new popup is built on every tap and anchored below the title bar.
			orderPopupWindow = new OrderPopupWindow(OrderListActivity.this, R.layout.order_select_types);
			orderPopupWindow.showAsDropDown(rl_title);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows with a non-empty order number open the detail screen; the number is passed
		// under key "KEYDATA".
		OrderProduct orderProduct = (OrderProduct) parent.getAdapter().getItem(position);

		IntentData intentdata = new IntentData();
		intentdata.setKey("KEYDATA");

		String out_trade_no = orderProduct.getOrderNo();
		if (out_trade_no != null && !"".equals(out_trade_no)) {

			intentdata.setValue(out_trade_no);

			startAcitvity(OrderInforActivity.class, intentdata);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports pause and page end to Umeng analytics, and dismisses alertDialog if it is set.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("订单管理主界面");
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

}
