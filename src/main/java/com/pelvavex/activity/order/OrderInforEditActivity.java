/*
 * Lets the seller change the discount and freight of one order and submit the new amount the buyer
 * pays. onCreate loads the saved user from the "USER" preferences and parses the order from the
 * "KEYDATA" extra; initUI then binds the fields. Focus-loss listeners check each input, and
 * countPrice shows original minus discount plus freight as the buyer's payment. The ensure button
 * checks the inputs again, turns blank fields into "0", asks for confirmation when a discount is
 * given, and editPrice posts the values. A "106" reply, cancel or back all reopen the order detail
 * screen through backUp.
 */
package com.pelvavex.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.OrderInfor;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * [修改运费 总的修改信息]
 */
public class OrderInforEditActivity extends BaseActivity {
	protected static final String TAG = "OrderInforEditActivity";
	private TextView orderNumber;// 定单号
	private TextView originalCost;// 原订单费用
	private EditText discountPrice;// 优惠价格
	private EditText freight;// 运费
	private OrderInfor orderInfor;
	private TextView outOfPocket;// 买家实付
	/**
	 * Stays null when no user is saved under "USER"; editPrice reads the member id from it.
	 */
	private UserEntity user;
	private LinearLayout freightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordereditprice_new);
		getUserData();
		// 得到跳转过来后传递的数据
		String value = getIntent().getStringExtra("KEYDATA");
		// Must be set before initUI, which reads the order number and price from it.
		orderInfor = JsonUtil.json2Bean(value, OrderInfor.class);
		initUI();
	}

	private void getUserData() {
		SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
		String userInfor = sp.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}

	/**
	 * @fn initUI
	 * @desc 初始化信息
	 */
	private void initUI() {
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title_center)).setText("修改价格/运费");

		freightView = (LinearLayout) findViewById(R.id.freightView);
		// Touching the freight container moves focus onto it and hides the keyboard, so whichever
		// input held focus loses it and its check runs. Returning false lets the touch pass on.
		freightView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				freightView.setFocusable(true);
				freightView.setFocusableInTouchMode(true);
				freightView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		// 订单编号
		orderNumber = (TextView) findViewById(R.id.orderNumber);
		orderNumber.setText(orderInfor.getOrderNo());
		// 原订货费用
		originalCost = (TextView) findViewById(R.id.originalCost);
		originalCost.setText(String.valueOf(orderInfor.getOrderPrice()));
		// 商家优惠
		discountPrice = (EditText) findViewById(R.id.discountPrice);
		discountPrice.addTextChangedListener(new MYTextWatcher());

		discountPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, a blank discount becomes "0", and text starting with "." is
				// cleared. A discount above the original is reset to "0"; for example, price "100"
				// with discount "120" gives 100 - 120 = -20, which is below 0. A discount equal to
				// the price passes this check.
				if (!hasFocus) {// 失去焦点
					String discount = discountPrice.getText().toString();
					if (discount == null || "".equals(discount)) {
						discount = "0";
						discountPrice.setText(discount);
					}
					if (discount.indexOf(".") == 0) {
						Toast.makeText(getBaseContext(), "你的优惠价格式不正确！", 400).show();
						discountPrice.setText("");
					} else {
						float allprice = Float.parseFloat(orderInfor.getOrderPrice());
						if (allprice - Float.parseFloat(discount) < 0) {
							Toast.makeText(getBaseContext(), "你的优惠价不能大于该订单原价！", 400).show();
							discountPrice.setText("0");
						} else {
							countPrice();
						}
					}
				}
			}
		});
		// 运费
		freight = (EditText) findViewById(R.id.freight);
		// A freight starting with "." is cleared, and countPrice still runs, counting the cleared
		// field as 0.
		freight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点
					String price = freight.getText().toString();
					if (price.indexOf(".") == 0) {
						Toast.makeText(getBaseContext(), "你填写运费价格不正确", 400).show();
						freight.setText("");
					}
					countPrice();
				}
			}
		});
		freight.addTextChangedListener(new MYTextWatcher());
		// 买家实付
		outOfPocket = (TextView) findViewById(R.id.outOfPocket);
		// Starts at the original price, since discount and freight both count as 0 until edited.
		outOfPocket.setText(String.valueOf(orderInfor.getOrderPrice()));
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.ensure).setOnClickListener(this);
	}

	// 修改价格
	private void countPrice() {
		// Blank fields count as 0 and float arithmetic is used; for example, price 100, discount
		// 10 and freight 8 give 98.0.
		float allprice = Float.parseFloat(orderInfor.getOrderPrice());
		String discount = discountPrice.getText().toString();
		String freightPice = freight.getText().toString();

		if (discount == null || "".equals(discount)) {
			discount = "0";
		}

		if (freightPice == null || "".equals(freightPice)) {
			freightPice = "0";
		}

		float relPrice = allprice - Float.parseFloat(discount) + Float.parseFloat(freightPice);
		outOfPocket.setText(String.valueOf(relPrice));
	}

	/**
	 * @fn orderDiscount
	 * @desc 订单优惠
	 * @param discount
	 *            优惠
	 */
	private void orderDiscount(final String discount) {
		// Only the exact text "0" skips the confirmation. The negative button just closes the
		// dialog, sending nothing.
		if (discount.equals("0")) {
			editPrice();
		} else {
			new AlertDialog.Builder(this).setMessage("已给买家优惠" + discount + "元,是否确定?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							editPrice();
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			backUp();
			break;
		case R.id.cancle:
			backUp();
			break;
		case R.id.ensure:
			// Any rejected input breaks out of the switch before anything is submitted. A discount
			// must not start with "." and must be strictly below the original price, so 100
			// against 100 is rejected here.
			String freights = freight.getText().toString();
			String discount = discountPrice.getText().toString();
			if (discount != null && !"".equals(discount)) {
				String price = orderInfor.getOrderPrice();
				if (discount.indexOf(".") == 0) {
					Toast.makeText(getBaseContext(), "你的优惠价格式不正确", 400).show();
					discountPrice.setText("");
					break;
				}
				if (Float.valueOf(discount) >= Float.valueOf(price)) {
					Toast.makeText(getBaseContext(), "你的优惠价不能大于该订单原价！", 400).show();
					discountPrice.setText("0");
					break;
				}
			} else {
				discount = "0";
				// Writing "0" back matters because editPrice rereads the field text and parses it
				// as a number.
				discountPrice.setText(discount);
			}

			if (freights != null && !"".equals(freights)) {
				if (freights.indexOf(".") == 0) {
					Toast.makeText(getBaseContext(), "你的运费格式不正确", 400).show();
					freight.setText("");
					break;
				}
			} else {
				freights = "0";
				freight.setText(freights);
			}
			orderDiscount(discount);
			break;
		}
	}

	/**
	 * @fn backUp
	 * @desc 返回
	 */
	private void backUp() {
		// Navigates only when the order has a non-empty number; otherwise the screen stays open.
		IntentData intentdata = new IntentData();
		intentdata.setKey("KEYDATA");
		String orderNo = orderInfor.getOrderNo();
		if (orderNo != null && !"".equals(orderNo)) {
			intentdata.setValue(orderNo);
			startAcitvity(OrderInforActivity.class, intentdata);
			finish();
		}
	}

	/**
	 * 修改订单运费
	 */
	private void editPrice() {
		// BigDecimal keeps the exact decimal amount; for example, "100.00" - "10.5" + "8" gives
		// 97.50, and toPlainString sends it without exponent notation.
		BigDecimal allprice = new BigDecimal(orderInfor.getOrderPrice().trim());
		String discount = discountPrice.getText().toString();// 优惠价格
		String freights = freight.getText().toString();// 运费
		BigDecimal relPrice = allprice.subtract(new BigDecimal(discount.trim())).add(new BigDecimal(freights.trim()));// 实际收费
		AjaxParams params = new AjaxParams();
		// Needs user to be non-null, that is, a saved "USER" entry.
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("orderNo", orderInfor.getOrderNo());
		params.put("freight", freights);
		params.put("relPrice", relPrice.toPlainString());
		params.put("spePrice", discount);
		fh.post("http://orders-api.example/orders/modifyFreight", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The progress dialog opened in onStart is closed on failure as well as on
				// success.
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
				String response = t.toString();
				// The reply must be a JSON object with a statusCode. "106" means the change was
				// accepted and returns to the detail screen; any other code shows a failure toast.
				if (response != null) {
					// 1 创建解析工厂
					JsonParser jsonParser = new JsonParser();
					// 2 把json字符串解析成一个json对象
					JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
					// 3 通过JsonObject的get(String memberName)方法拿到相应对象
					JsonElement name = jsonObject.get("statusCode");
					// 4 转化为你期望的类型并使用
					if (name.getAsString().equals("106")) {
						backUp();
					} else {
						Toast.makeText(getBaseContext(), "运费修改失败。", 400).show();
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume, ending the analytics session and page timing under the same page
		// name it started with.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("修改价格/运费");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("修改价格/运费");
	}
}
