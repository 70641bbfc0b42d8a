/*
 * Order detail screen that loads the server's order page into a WebView, using the stored member
 * id and the order number from the OrderProduct passed as JSON under "KEYDATA". Below the page it
 * toggles four action bars according to payment type and order status. Their buttons open price
 * editing in OrderInforEditActivity, a close-reason dialog, an extend-shipping dialog or a call
 * prompt for the buyer. The close and extend dialogs only toast the chosen option.
 */
package com.pelvavex.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.OrderProduct;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

@SuppressLint("Registered")
public class OrderInforHTMLActivity extends BaseActivity {
	protected static final String TAG = "OrderInforActivity";

	/**
	 * Restored by getUserData; initUI calls getMemberId on it without a null check, so a stored
	 * "USER" entry is a precondition.
	 */
	private UserEntity user;
	/**
	 * Decoded from the "KEYDATA" extra and sent back out as JSON by editPrice.
	 */
	private OrderProduct orderProduct;

	private LinearLayout orderOne;
	private LinearLayout orderTwo;
	private LinearLayout orderThree;
	private LinearLayout orderFour;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_infors);
		getUserData();
		orderProduct = JsonUtil.json2Bean(getIntent().getStringExtra("KEYDATA"), OrderProduct.class);
		initUI();
	}

	private void getUserData() {
		String userInfor = this.getSharedPreferences("USER", MODE_PRIVATE).getString(
				"USER", null);
		if (userInfor != null)
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
	}

	private void initUI() {
		this.findViewById(R.id.title_left).setOnClickListener(this);
		this.findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		((TextView) this.findViewById(R.id.title_center)).setText("订单详情");

		// The page URL takes the member id and order number as query parameters.
		long memberId = user.getMemberId();
		String url = "http://api.shop.example/orders/getOrderDet" + "?memberid="
				+ String.valueOf(memberId) + "&orderNo="
				+ orderProduct.getOrderNo();
		WebView orderInfor = (WebView) this.findViewById(R.id.order_infor);
		WebSettings webSettings = orderInfor.getSettings();
		webSettings.setJavaScriptEnabled(true);

		orderInfor.loadUrl(url);
		orderInfor.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the progress dialog that onPageStarted opened for the same page.
				closeProgressDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog(null, "正在加载···");

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		orderOne = (LinearLayout) this.findViewById(R.id.orderOne);
		orderTwo = (LinearLayout) this.findViewById(R.id.orderTwo);
		orderThree = (LinearLayout) this.findViewById(R.id.orderThree);
		orderFour = (LinearLayout) this.findViewById(R.id.orderFour);

		this.findViewById(R.id.orderOneEditPrice).setOnClickListener(this);
		this.findViewById(R.id.orderOneClosed).setOnClickListener(this);

		this.findViewById(R.id.orderTwoFh).setOnClickListener(this);
		this.findViewById(R.id.orderTwoYCfhq).setOnClickListener(this);

		this.findViewById(R.id.orderThreeEditPrice).setOnClickListener(this);
		this.findViewById(R.id.orderThreeLinkMan).setOnClickListener(this);

		this.findViewById(R.id.orderFourLinkMan).setOnClickListener(this);

		// For online payment the status must parse as an integer. Any 6xx code hides all bars, for
		// example "610" gives 610/100 = 6. Otherwise 100 shows bar three, 200 shows bar one, 300
		// shows bar two, and 400 through 530 hide all four. Codes not listed leave the bars as
		// laid out.
		String status = orderProduct.getOrderStatus();
		if (orderProduct.getPayment().equals("online")) {
			int statu =	Integer.parseInt(status);
			if(statu/100 == 6){
				orderOne.setVisibility(View.GONE);
				orderTwo.setVisibility(View.GONE);
				orderThree.setVisibility(View.GONE);
				orderFour.setVisibility(View.GONE);
			}else{
				switch (statu) {
				case 100:
					orderOne.setVisibility(View.GONE);
					orderTwo.setVisibility(View.GONE);
					orderThree.setVisibility(View.VISIBLE);
					orderFour.setVisibility(View.GONE);
					break;
					case 200:
						orderOne.setVisibility(View.VISIBLE);
						orderTwo.setVisibility(View.GONE);
						orderThree.setVisibility(View.GONE);
						orderFour.setVisibility(View.GONE);
						break;
					case 300:
						orderOne.setVisibility(View.GONE);
						orderTwo.setVisibility(View.VISIBLE);
						orderThree.setVisibility(View.GONE);
						orderFour.setVisibility(View.GONE);
						break;
					case 400:
						orderOne.setVisibility(View.GONE);
						orderTwo.setVisibility(View.GONE);
						orderThree.setVisibility(View.GONE);
						orderFour.setVisibility(View.GONE);
						break;
					case 500:
						orderOne.setVisibility(View.GONE);
						orderTwo.setVisibility(View.GONE);
						orderThree.setVisibility(View.GONE);
						orderFour.setVisibility(View.GONE);
						break;
					case 510:
						orderOne.setVisibility(View.GONE);
						orderTwo.setVisibility(View.GONE);
						orderThree.setVisibility(View.GONE);
						orderFour.setVisibility(View.GONE);
						break;
					case 520:
						orderOne.setVisibility(View.GONE);
						orderTwo.setVisibility(View.GONE);
						orderThree.setVisibility(View.GONE);
						orderFour.setVisibility(View.GONE);
						break;
					case 530:
						orderOne.setVisibility(View.GONE);
						orderTwo.setVisibility(View.GONE);
						orderThree.setVisibility(View.GONE);
						orderFour.setVisibility(View.GONE);
						break;
				}
			}
		} else {
			// For other payment types only "200" (show bar four) and "500" (hide all) change the
			// bars.
			if (status.equals("200")) {
				orderOne.setVisibility(View.GONE);
				orderTwo.setVisibility(View.GONE);
				orderThree.setVisibility(View.GONE);
				orderFour.setVisibility(View.VISIBLE);
			} else if (status.equals("500")) {
				orderOne.setVisibility(View.GONE);
				orderTwo.setVisibility(View.GONE);
				orderThree.setVisibility(View.GONE);
				orderFour.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// Runs the normal back handling and then finishes explicitly.
		case R.id.title_left:
			onBackPressed();
			finish();
			break;
		case R.id.orderOneClosed:
			closeOrder();
			break;
		case R.id.orderOneEditPrice:
			editPrice();
			break;
		case R.id.orderTwoYCfhq:
			extendTheShipment();
			break;
			// Bars one and three share the same price-edit action.
			case R.id.orderThreeEditPrice:
				editPrice();
				break;
			case R.id.orderThreeLinkMan:
				// Both contact buttons pass the same fixed number.
				linkBugMan("13800000000");
				break;
		case R.id.orderFourLinkMan:
			linkBugMan("13800000000");
			break;
		}
	}

	/**
	 * 延长发货
	 */
	private void extendTheShipment() {
		// A pick only toasts the chosen label and does not dismiss the dialog, so the selection is
		// not stored or sent anywhere.
		final String[] select = { "3天", "5天", "7天", "10天" };
		new AlertDialog.Builder(this)
				.setTitle("选择延长时间")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(select, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(OrderInforHTMLActivity.this.getBaseContext(),
										select[which], 400).show();
							}
						}).setNegativeButton("取消", null).show();

	}

	/**
	 * 修改价格
	 */
	private void editPrice() {
	// Serializes the current orderProduct back to JSON under "KEYDATA" for OrderInforEditActivity.
	// This screen stays on the back stack.
	IntentData intentData = new IntentData();
		intentData.setKey("KEYDATA");
		String jsonValue = JsonUtil.bean2Json(orderProduct);
		intentData.setValue(jsonValue);
		startAcitvity(OrderInforEditActivity.class, intentData);
	}

	/**
	 * 关闭订单
	 */
	private void closeOrder() {
		// The chosen reason is only shown in a toast, then the dialog is dismissed.
		final String[] close = { "双方已协调", "买家未及时付款", "买家不想买了", "买家联系不上", "其他原因" };
		new AlertDialog.Builder(this)
				.setTitle("选择关闭订单原因")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(close, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(OrderInforHTMLActivity.this.getBaseContext(),
										close[which], 400).show();
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * 联系买家
	 */
	private void linkBugMan(final String telPhone) {
		// Confirming sends ACTION_CALL with a "tel:" URI, which places the call directly rather
		// than opening the dialer. On Android this needs the CALL_PHONE permission.
		new AlertDialog.Builder(this)
				.setMessage("买家电话：" + telPhone)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + telPhone));
						startActivity(intent);
					}
				}).setNegativeButton("否", null).show();

	}
}
