/*
 * Shows one order's details to a member and lets them act on it according to its status. onCreate
 * loads the stored user and reads the order number from the "KEYDATA" extra, then binds views and
 * click handlers. Each onResume refetches the detail, and initUIData fills in the text, one row
 * per product, and at most one action bar chosen by status and payment. Buttons either open
 * another activity, send a request through baseHttpRequest (whose type constant picks the
 * follow-up in setHttpResult), or open an OrderPopupWindow whose buttons call back into
 * closeOrder(int), extendTheShipmentUpdata or cargo. State shared across these paths is user,
 * orderNo, orderInfor and the single orderPopupWindow field that request callbacks dismiss.
 */
package com.pelvavex.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.OrderInfor;
import com.pelvavex.entity.OrderInforDeliver;
import com.pelvavex.entity.OrderInforProduct;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 订单详情
 */
public class OrderInforActivity extends BaseActivity {
	protected static final String TAG = "OrderInforActivity";


	/**订单号*/
	private TextView order_inforsNum,/**订单时间*/order_inforsTime,/**订单状态*/order_inforstatus,/**支付方式*/order_infors_pay,
	/**订单金额*/order_inforsmoney,/**收货人*/order_inforsMan,/**地址*/order_inforsAddress,/**电话*/order_inforsTel,/**邮箱*/order_inforsPost,/**留言*/order_inforsLeaveMsg;
	/**
	 * Action bars, one per status group; initUIData hides them all and then reveals at most one.
	 */
	private LinearLayout order_inforsproduct,orderOne,orderTwo,orderMaiHarvest,orderWl,orderNoPrice,orderTui,orderlinerLayout,orderFour;
	private UserEntity user;
	/**
	 * Set from every parsed detail response, even one whose status code is not "106"; it is null
	 * until the first response arrives, and editPrice, the refund calls and linkBugMan read it.
	 */
	private OrderInfor orderInfor;
	private String orderNo;
	private FinalBitmap fb;
	/**
	 * Holds only the most recently opened popup; the close and delay request callbacks dismiss
	 * whatever instance is stored here when they finish.
	 */
	OrderPopupWindow orderPopupWindow;
	/**
	 * Type tags passed to baseHttpRequest and switched on in setHttpResult; the only requirement
	 * is that the three values differ.
	 */
	private final int OrdersRefund = 1;
	private final int OrdersRemindPay = 2;
	private final int OrdersFindExpress = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		getUserData();
		// Order number sent by every request on this screen; if the extra is absent it stays null.
		orderNo = getIntent().getStringExtra("KEYDATA");
		fb = FinalBitmap.create(this);
		// 设置图片加载失败时显示的图片
		fb.configLoadfailImage(R.drawable.zwt_bg);
		// 设置图片在下载期间显示的图片
		fb.configLoadingImage(R.drawable.zwt_bg);
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume rather than once in onCreate, so the status is current when
		// the user returns from the refund-rejection screen or any other activity. It needs user,
		// which getUserData leaves null when nothing is stored.
		getOrderInforData(user.getMemberId(), orderNo);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("订单详情主界面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("订单详情主界面");

		// alertDialog is inherited; dismissing it here stops a dialog from outliving the paused
		// screen.
		if(alertDialog!=null){
			alertDialog.dismiss();
		}

	}

	/**
	 * Restores the member from the JSON string stored under key "USER" in the private "USER"
	 * preferences file; if no string is stored, user is not assigned.
	 */
	private void getUserData() {
		final String USER = "USER";
		SharedPreferences sp = getSharedPreferences(USER,Context.MODE_PRIVATE);
		String userInfor = sp.getString(USER, null);
		if(userInfor!=null){
			user =  JsonUtil.json2Bean(userInfor, UserEntity.class);
		}

	}

	private void initUI() {
		findViewById(R.id.title_left).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center)).setText("订单详情");
		order_inforsNum = (TextView) findViewById(R.id.order_inforsNum);
		order_inforsTime = (TextView) findViewById(R.id.order_inforsTime);
		order_inforstatus = (TextView) findViewById(R.id.order_inforstatus);
		order_infors_pay = (TextView) findViewById(R.id.order_infors_pay);
		order_inforsmoney= (TextView) findViewById(R.id.order_inforsmoney);
		order_inforsMan= (TextView) findViewById(R.id.order_inforsMan);
		order_inforsAddress= (TextView) findViewById(R.id.order_inforsAddress);
		order_inforsTel= (TextView) findViewById(R.id.order_inforsTel);
		order_inforsPost= (TextView) findViewById(R.id.order_inforsPost);
		order_inforsLeaveMsg= (TextView) findViewById(R.id.order_inforsLeaveMsg);
		order_inforsproduct= (LinearLayout) findViewById(R.id.order_inforsproduct);
		orderTui =(LinearLayout) findViewById(R.id.orderTui);
		orderWl =(LinearLayout) findViewById(R.id.orderWl);
		orderMaiHarvest =(LinearLayout) findViewById(R.id.orderMaiHarvest);
		orderNoPrice =(LinearLayout) findViewById(R.id.orderNoPrice);
		orderlinerLayout =(LinearLayout) findViewById(R.id.orderlinerLayout);
		// Forced visible no matter what the layout declares.
		orderlinerLayout.setVisibility(View.VISIBLE);
		orderOne =(LinearLayout) findViewById(R.id.orderOne);
		orderTwo =(LinearLayout) findViewById(R.id.orderTwo);
		orderFour =(LinearLayout) findViewById(R.id.orderFour);

		// Every registered button routes to this activity's onClick, which dispatches by view id.
		findViewById(R.id.orderOneEditPrice).setOnClickListener(this);//修改价格
		findViewById(R.id.orderOneClosed).setOnClickListener(this);//关闭订单

		findViewById(R.id.orderTwoFh).setOnClickListener(this);//发货
		findViewById(R.id.orderTwoYCfhq).setOnClickListener(this);//延长发货期
		findViewById(R.id.orderAgreed).setOnClickListener(this);//同意退货
		findViewById(R.id.orderRefused).setOnClickListener(this);//拒绝退货


		findViewById(R.id.btn_wl).setOnClickListener(this);//查看物流
		//待付款
		findViewById(R.id.btn_NoPriceClose).setOnClickListener(this);//关闭
		findViewById(R.id.btn_NoticePrice).setOnClickListener(this);//提醒付款
		findViewById(R.id.btn_extended_date).setOnClickListener(this);//延长发货期

		findViewById(R.id.btn_lookWl).setOnClickListener(this);//查看物流
	}

	/**
	 * GETs the detail using the member id and order number, showing a progress dialog that is
	 * closed on both success and failure. Only status code "106" renders the data; any other code
	 * shows a failure toast, and a network failure just closes the dialog.
	 */
	private void getOrderInforData(final long memerID, final String oederID) {
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(memerID));
		params.put("orderNo", oederID);
		fh.get("http://dpt3.app.example/orders/getOrderDetail", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null,"加载中···");

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String response = t.toString();
				if(response!=null){
					// Assigned before the status check, so orderInfor also holds the bean from an
					// unsuccessful reply.
					orderInfor = JsonUtil.json2Bean(response, OrderInfor.class);
					if(orderInfor.getStatusCode().equals("106")){
						initUIData(orderInfor);
					}else{
						Toast.makeText(getBaseContext(), "订单详情页面加载失败", 400).show();
					}

				}

			}
		});

	}

	/**
	 * Renders a fetched order: header fields, one inflated row per product, then the status label,
	 * the payment label and the matching action bar. The status part runs only when payment is
	 * non-empty; otherwise the status and payment texts keep whatever they showed before.
	 */
	@SuppressWarnings("deprecation")
	private void initUIData(OrderInfor orderInfor) {
		order_inforsNum.setText(orderNo);
		order_inforsTime.setText(orderInfor.getOrderTime());
		order_inforsmoney.setText(orderInfor.getOrderPrice()+"元");
		order_inforsMan.setText(orderInfor.getBuyerName());
		order_inforsAddress.setText(orderInfor.getBuyerArea());
		order_inforsTel.setText(orderInfor.getBuyerMobile());
		order_inforsPost.setText(orderInfor.getBuyerMail());
		order_inforsLeaveMsg.setText(orderInfor.getBuyerLM());
		// Clears the earlier rows so that a refetch on resume does not duplicate products.
		order_inforsproduct.removeAllViewsInLayout();

		// Any exception while building rows, such as a null product list, is printed and swallowed
		// so that the status section still runs.
		try {
			List<OrderInforProduct> pros = orderInfor.getPros();

			Picasso imageLoader = null;
			// The loader is created only when there are products; with an empty list the loop body
			// never runs, so the null loader is never used.
			if(pros.size()>0){

				imageLoader	= Picasso.with(this);
				imageLoader.setLoggingEnabled(true); //开启日志  
				imageLoader.setIndicatorsEnabled(false); //设置是否显示图片载入来源标记,debug  
			}

			for (OrderInforProduct orderInforP : pros) {
				RelativeLayout order_inforsitem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_inforsitem, null);
				RoundedImageView order_forsImage = (RoundedImageView) order_inforsitem.findViewById(R.id.order_forsImage);
				TextView order_inforsTitle =(TextView) order_inforsitem.findViewById(R.id.order_inforsTitle);
				TextView order_inforscontent =(TextView) order_inforsitem.findViewById(R.id.order_inforscontent);
				TextView tv_number =(TextView) order_inforsitem.findViewById(R.id.tv_number);

				imageLoader.load(orderInforP.getProImgUrl()).placeholder(R.drawable.h_com_picture_nor).into(order_forsImage);
				order_inforsTitle.setText(orderInforP.getProTitle());
				// For example, price 12.5 with unit "kg" gives "单价：12.5元/kg", and an order sum of
				// 3 gives "数量：3kg".
				String content = "单价："+orderInforP.getProPrice()+"元/"+orderInforP.getProUnit();
				order_inforscontent.setText(content);
				tv_number.setText("数量："+orderInforP.getOrderSum()+orderInforP.getProUnit());
				order_inforsproduct.addView(order_inforsitem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The status arrives as a string; non-numeric text throws NumberFormatException here,
		// outside the try block.
		int statu = Integer.parseInt(orderInfor.getOrderStatus());
		String payMent = orderInfor.getPayment();
		String status= "";
		if(payMent!=null&&!"".equals(payMent)){
			int payType = orderInfor.getPayType();

			// Hides every bar first so that a status change between fetches leaves no stale bar
			// showing.
			orderOne.setVisibility(View.GONE);
			orderNoPrice.setVisibility(View.GONE);
			orderTwo.setVisibility(View.GONE);
			orderMaiHarvest.setVisibility(View.GONE);
			orderWl.setVisibility(View.GONE);
			orderTui.setVisibility(View.GONE);
			// Maps the code to a label and, for online orders, to one bar: 100 orderOne, 200
			// orderNoPrice, 300 orderTwo, 400 orderMaiHarvest, 500–530 orderWl. 304/404, 305/405
			// and 600 get only a label, and codes with no case leave the status empty.
			switch (statu) {
			case 100:
				status = "运费协商";
				if(payMent.equals("online")){//app交易
					orderOne.setVisibility(View.VISIBLE);
				}
				break;
			// Offline orders at 200 get a different label and no bar.
			case 200://待付款
				if(payMent.equals("online")){//app交易
					status = "待付款";
					orderNoPrice.setVisibility(View.VISIBLE);
				}else{//线下交易
					status = "待确认订单";
				}
				break;
			case 300:
				status = "待发货";
				if(payMent.equals("online")){//app交易
					orderTwo.setVisibility(View.VISIBLE);
				}
				break;
			case 304:
			case 404:
				status = "退款成功";

				break;
			case 305:
			case 405:
				status = "退款关闭";
				break;
			case 400:
				status = "待确认收货";
				if(payMent.equals("online")){//app交易
					orderMaiHarvest.setVisibility(View.VISIBLE);
				}
				break;
			case 500://交易完成
			case 510://交易完成
			case 520://交易完成
			case 530://交易完成
				status = "交易完成";
				if(payMent.equals("online")){//app交易
					orderWl.setVisibility(View.VISIBLE);
				}
				break;
			case 600://交易关闭
				status = "交易关闭";
				break;
			// 301–303 and 401–403 fall through to 406 and share one label. With payType 0, online
			// orders get orderTui; any other payType shows a message and no bar.
			case 401:
			case 301:

			case 402:
			case 302:

			case 403:
			case 303:

			case 406:
				status = "退款处理中";
				if(payType == 0){
					if(payMent.equals("online")){//app交易
						orderTui.setVisibility(View.VISIBLE);
					}
				}else{//支付宝
					showMsg("请到PC端处理！");
				}
				break;
			}
			// payType 0 maps to one label and any other value to the other; non-online payment
			// gets the offline label whatever payType is.
			if(payMent.equals("online")){//app交易
				if(payType == 0){//银联
					order_infors_pay.setText("银联");
				}else{//支付宝
					order_infors_pay.setText("支付宝");
				}
			}else{//线下交易
				order_infors_pay.setText("线下交易");
			}
			order_inforstatus.setText(status);
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Close and extend each have two ids from different bars that map to the same action, and
		// both logistics buttons make the same request.
		switch (id) {
		case R.id.title_left:
			onBackPressed();
			finish();
			break;


			//待定价
		case R.id.orderOneClosed://关闭
		case R.id.btn_NoPriceClose://关闭

			closeOrder();
			break;

		case R.id.orderOneEditPrice://修改价格
			editPrice();
			break;

		case R.id.btn_NoticePrice:
			getOrdersRemindPay();
			break;

			//待发货
		case R.id.orderTwoFh://发货
			fahuo();
			break;

		case R.id.orderTwoYCfhq://延长发货期
		case R.id.btn_extended_date://延长发货期
			extendTheShipment();
			break;
		case R.id.btn_lookWl:
			getOrdersFindExpress();
			break;

			//退货
		case R.id.orderAgreed://同意退货
			getOrdersRefund();
			break;

		case R.id.orderRefused://拒绝退货
			getOrdersUnRefund();
			break;

			//物流
		case R.id.btn_wl://查看物流
			getOrdersFindExpress();
			break;


		case R.id.orderThreeEditPrice://修改价格
			editPrice();
			break;

		case R.id.orderThreeLinkMan://联系买家
			linkBugMan(orderInfor);
			break;

		case R.id.orderFourLinkMan://联系买家
			linkBugMan(orderInfor);
			break;
		}
	}

	/**
	 * 发货
	 */
	private void fahuo(){
		// Opens a new popup with the shipping choices, pinned to the bottom centre; its buttons
		// lead to cargo.
		orderPopupWindow = new OrderPopupWindow(this,R.layout.order_pow_send_cargo);

		//显示窗口
		orderPopupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.order_details, null, false),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置PopupWindow显示的位置
	}

	/**
	 * 延长发货期
	 */

	private void extendTheShipment(){
		// Opens the delay popup; its buttons send their own label text to extendTheShipmentUpdata.
		orderPopupWindow = new OrderPopupWindow(this,R.layout.order_pow_delay);

		//显示窗口
		orderPopupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.order_details, null, false),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置PopupWindow显示的位置
	}

	/**
	 * 延长发货期
	 * @param days
	 */
	private void extendTheShipmentUpdata(String days){

		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("orderNo", orderNo);
		// Sends the number before the first "天" in the button text, so "7天" becomes "7". Text
		// without that character makes indexOf return -1, and substring then throws.
		params.put("days", days.substring(0, days.indexOf("天")));//延长多少天
		fh.post("http://dpt3.app.example/orders/delay", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null,"加载中···");

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String response = t.toString();
				if(response!=null){
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
					JsonElement jsonElement = jsonObject.get("statusCode");
					String code = jsonElement.getAsString();
					// "106" means success, "633" gets the three-extension limit message, and every
					// other code gets a generic failure toast.
					if(code.equals("106")){
						Toast.makeText(getBaseContext(), "延长发货期已经申请成功", 400).show();
					}else if(code.equals("633")){
						Toast.makeText(getBaseContext(), "一笔交易订单最多只能延长3次！", 400).show();
					}else{
						Toast.makeText(getBaseContext(), "申请延长发货期失败了。", 400).show();
					}
				}
				// Dismissed after any reply that reaches onSuccess, whatever its code; on a
				// network failure the popup stays open.
				orderPopupWindow.myDismiss();
			}
		});
	}

	/**
	 * Serializes the whole order bean to JSON under "KEYDATA" for the edit screen, then finishes
	 * so that back navigation skips this screen.
	 */
	private void editPrice() {
		IntentData intentData = new IntentData();
		intentData.setKey("KEYDATA");
		String jsonValue = JsonUtil.bean2Json(orderInfor);
		intentData.setValue(jsonValue);
		startAcitvity(OrderInforEditActivity.class, intentData);
		finish();
	}

	/**
	 * This no-argument overload only opens the reason popup; the int overload sends the request.
	 */
	private void closeOrder() {
		orderPopupWindow = new OrderPopupWindow(this,R.layout.order_pow_close);

		//显示窗口
		orderPopupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.order_details, null, false),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置PopupWindow显示的位置
	}

	/**
	 * Posts the close with the reason code taken from the tapped button's tag. On "106" it updates
	 * the status and payment labels and hides both bars locally instead of refetching, then
	 * dismisses the popup; any other code leaves the popup open.
	 */
	private void closeOrder(int which) {
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("orderNo", orderNo);
		params.put("closeReason", String.valueOf(which));
		fh.post("http://dpt3.app.example/orders/close", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null,"加载中···");

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String response = t.toString();
				if(response!=null){
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
					JsonElement jsonElement = jsonObject.get("statusCode");
					String code = jsonElement.getAsString();
					if(code.equals("106")){
						order_inforstatus.setText("交易关闭");
						order_infors_pay.setText("未支付");
						orderNoPrice.setVisibility(View.GONE);
						orderOne.setVisibility(View.GONE);
						orderPopupWindow.myDismiss();
						showMsg("订单关闭成功！");
					}else{
						Toast.makeText(getBaseContext(), "订单关闭失败了。", 400).show();
					}
				}

			}
		});
	}

	/**
	 * Shared POST wrapper for refund, remind-pay and express lookups. "106" passes the parsed
	 * object and the raw text to setHttpResult, "30202" shows the server's errorMsg, "107" shows a
	 * generic message, and any other code shows nothing.
	 */
	private void baseHttpRequest(String url,AjaxParams params,final int type) {
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null,"加载中···");

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String response = t.toString();
				if(response!=null){
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
					JsonElement jsonElement = jsonObject.get("statusCode");
					String code = jsonElement.getAsString();
					if(code.equals("106")){
						setHttpResult(type,jsonObject, response);
					}else if(code.equals("30202")){
						JsonElement msg = jsonObject.get("errorMsg");
						showMsg(msg.getAsString());
					}else if(code.equals("107")){
						showMsg("请求失败");
					}
				}

			}


		});
	}

	/**
	 * 返回结果
	 * @param jsonObject
	 * @param json
	 */
	private void setHttpResult(int type,JsonObject jsonObject,String json){
		// Reached only after code "106"; for refunds it shows the server's errorMsg text, so that
		// reply must carry the field.
		JsonElement jsonElement = jsonObject.get("statusCode");
		String code;
		switch (type) {
		case OrdersRefund://卖家同意退货
			code = jsonElement.getAsString();
			JsonElement msg = jsonObject.get("errorMsg");
			if(code.equals("30202")){
				showMsg(msg.getAsString());
			}else{
				showMsg(msg.getAsString());
			}
			break;
		case OrdersRemindPay://提醒付款
			showMsg("提醒成功");
			break;
		// The raw reply JSON is forwarded under "json" for the express screen to parse.
		case OrdersFindExpress://查看物流
			Intent intent = new Intent(this,OrderActivityFindExpress.class);
			intent.putExtra("json", json);
			startActivity(intent);
			break;
		}
	}

	/**
	 *同意退货
	 */
	private void getOrdersRefund(){
		// Sends the order number as refundNo and the current status string as orderType, so
		// orderInfor must already be loaded.
		AjaxParams params = new AjaxParams();
		params.put("refundNo", orderNo);
		params.put("memberId", String.valueOf(user.getMemberId()));
		params.put("orderType", orderInfor.getOrderStatus());
		baseHttpRequest("http://dpt3.app.example/orders/refund", params,OrdersRefund);
	}

	/**
	 *拒绝退货
	 */
	private void getOrdersUnRefund(){
		// Rejection collects its details in a separate activity that receives the same three
		// values as extras. This screen is not finished, so onResume refetches when the user comes
		// back.
		Intent intent = new Intent();
		intent.setClass(this, OrdersUnRefundActivity.class);
		intent.putExtra("refundNo", orderNo);
		intent.putExtra("memberId", String.valueOf(user.getMemberId()));
		intent.putExtra("orderType", orderInfor.getOrderStatus());
		startActivity(intent);
	}

	/**
	 *提醒付款
	 */
	private void getOrdersRemindPay(){
		AjaxParams params = new AjaxParams();
		params.put("orderNo", orderNo);
		// Sends only the order number; success shows a fixed confirmation.
		baseHttpRequest("http://dpt3.app.example/orders/remindPay", params,OrdersRemindPay);
	}

	/**
	 *查看物流
	 */
	private void getOrdersFindExpress(){
		AjaxParams params = new AjaxParams();
		params.put("orderNo", orderNo);
		// On success setHttpResult opens the express screen with the raw reply.
		baseHttpRequest("http://dpt3.app.example/orders/findExpress", params,OrdersFindExpress);
	}

	/**
	 * Asks for confirmation before calling; nothing happens when the order or its phone number is
	 * null or empty. ACTION_CALL places the call directly, which Android allows only with the
	 * CALL_PHONE permission.
	 */
	private void linkBugMan(OrderInfor orderInfor){
		if(orderInfor!=null){
			final String tel = orderInfor.getBuyerMobile();
			if(tel!=null&&!"".equals(tel)){
				new AlertDialog.Builder(this).setMessage("买家电话："+tel).setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tel));
						startActivity(intent);
					}
				}).setNegativeButton("否", null).show();
			}
		}
	}

	/**
	 * Bottom sheet whose content and buttons depend on layoutId, with each button calling back
	 * into the outer activity. It dims the activity window when constructed and restores
	 * brightness on every way it can be dismissed.
	 */
	class OrderPopupWindow extends PopupWindow implements View.OnClickListener{
		private Button btn0,btn1,btn2,btn3,btn4,btnClose;
		private View mView;

		public OrderPopupWindow(Activity context,int layoutId) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(layoutId, null); //获取popupWindow的视图

			// Every layout passed in must contain btn_close, since its result is used without a
			// null check.
			btnClose = (Button) mView.findViewById(R.id.btn_close);
			btnClose.setOnClickListener(this);

			// Only these three layouts wire their buttons; any other id gets just the close
			// button.
			switch (layoutId) {
			case R.layout.order_pow_send_cargo://发货
				initViewSendCargo();//初始化控件
				break;
			case R.layout.order_pow_delay://延长发货期
				initViewDelay();//初始化控件
				break;
			case R.layout.order_pow_close://关闭
				initViewClose();//初始化控件
				break;
			default:
				break;
			}

			setContentView(mView); //设置popupWindow的显示视图

			setWidth(LayoutParams.FILL_PARENT); //定义PopupWindow的大小

			setHeight(LayoutParams.WRAP_CONTENT);

			// Being focusable with a background drawable lets outside taps and the back key
			// dismiss the popup, and that path runs the dismiss listener.
			setFocusable(true); //设置PopupWindow显示模式
			setAnimationStyle(R.style.AnimBottom); //设置显示隐藏动画
			ColorDrawable dw = new ColorDrawable(0xb0000000); //设置背景
			setBackgroundDrawable(dw);

			// 拦截弹窗内容上的触摸事件
			mView.setOnTouchListener(new View.OnTouchListener() {  
				// Consumes every touch that reaches the content root so taps on empty parts of the
				// sheet go no further; buttons still get their clicks because they handle their
				// own touches first.
				public boolean onTouch(View v, MotionEvent event) {  
					return true;  
				}  
			}); 

			// 监听pop消失事件
			setOnDismissListener(new poponDismissListener());

			//弹出时背景变暗
			backgroundAlpha(0.5f);
		}

		/**
		 * 设置添加屏幕的背景透明度
		 * 
		 * @param bgAlpha
		 */
		public void backgroundAlpha(float bgAlpha) {
			// Changes the activity's window, not the popup's: 0.5 dims the screen behind the sheet
			// and 1 restores it.
			LayoutParams lp = getWindow().getAttributes();
			lp.alpha = bgAlpha; // 0.0-1.0
			getWindow().setAttributes(lp);
		}

		/**
		 * Restores brightness and then dismisses; the dismiss listener sets 1 again, which has no
		 * further effect.
		 */
		private void myDismiss(){
			backgroundAlpha(1f);//恢复背景亮度
			dismiss();
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			// Close-reason buttons send their tag parsed as an int, so each tag must be numeric
			// text.
			case R.id.btn_close0:
				closeOrder(Integer.parseInt(v.getTag().toString()));
				break;
			case R.id.btn_close1:
				closeOrder(Integer.parseInt(v.getTag().toString()));
				break;
			case R.id.btn_close2:
				closeOrder(Integer.parseInt(v.getTag().toString()));
				break;
			case R.id.btn_close3:
				closeOrder(Integer.parseInt(v.getTag().toString()));
				break;
			case R.id.btn_close4:
				closeOrder(Integer.parseInt(v.getTag().toString()));

				break;
			case R.id.btn_close:
				myDismiss();
				break;
			// Day buttons send their visible label, which extendTheShipmentUpdata cuts at "天".
			case R.id.btn_day0:
				extendTheShipmentUpdata(((Button)v).getText().toString());
				break;
			case R.id.btn_day1:
				extendTheShipmentUpdata(((Button)v).getText().toString());
				break;
			case R.id.btn_day2:
				extendTheShipmentUpdata(((Button)v).getText().toString());
				break;
			case R.id.btn_day3:
				extendTheShipmentUpdata(((Button)v).getText().toString());

				break;
			// Shipping buttons send their tag string as the delivery type.
			case R.id.btn_cargo0:
				cargo(v.getTag().toString());

				break;
			case R.id.btn_cargo1:
				cargo(v.getTag().toString());
				break;
			case R.id.btn_cargo2:
				cargo(v.getTag().toString());
				break;
			}
		}

		void initViewClose() {
			btn0 = (Button) mView.findViewById(R.id.btn_close0);
			btn1 = (Button) mView.findViewById(R.id.btn_close1);
			btn2 = (Button) mView.findViewById(R.id.btn_close2);
			btn3 = (Button) mView.findViewById(R.id.btn_close3);
			btn4 = (Button) mView.findViewById(R.id.btn_close4);
			btn0.setOnClickListener(this);
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
			btn3.setOnClickListener(this);
			btn4.setOnClickListener(this);
		}

		void initViewSendCargo() {
			btn0 = (Button) mView.findViewById(R.id.btn_cargo0);
			btn1 = (Button) mView.findViewById(R.id.btn_cargo1);
			btn2 = (Button) mView.findViewById(R.id.btn_cargo2);
			btn0.setOnClickListener(this);
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
		}

		/**
		 * Packs the member id, order number and chosen type as JSON under "KEYDATA" for the
		 * shipping screen, then dismisses the popup and finishes the detail screen.
		 */
		void cargo(String deliveryType){
			OrderInforDeliver orderInforDeliver = new OrderInforDeliver();
			orderInforDeliver.setMemberid(String.valueOf(user.getMemberId()));
			orderInforDeliver.setOrderNo(orderNo);
			orderInforDeliver.setDeliveryType(deliveryType);

			IntentData intentData = new IntentData();
			intentData.setKey("KEYDATA");
			String value = JsonUtil.bean2Json(orderInforDeliver);
			intentData.setValue(value);

			startAcitvity(OrderInforFaHuoActivity.class, intentData);
			myDismiss();
			finish();
		}

		void initViewDelay() {
			btn0 = (Button) mView.findViewById(R.id.btn_day0);
			btn1 = (Button) mView.findViewById(R.id.btn_day1);
			btn2 = (Button) mView.findViewById(R.id.btn_day2);
			btn3 = (Button) mView.findViewById(R.id.btn_day3);
			btn0.setOnClickListener(this);
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
			btn3.setOnClickListener(this);
		}


		/**
		 * 消失监听事件设置背景亮度为正常
		 */
		class poponDismissListener implements PopupWindow.OnDismissListener{

			/**
			 * Runs on every dismissal, including outside taps and back, so the dim is undone even
			 * when myDismiss is not called.
			 */
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}

		}
	}
}
