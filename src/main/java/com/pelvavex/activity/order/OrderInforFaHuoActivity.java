/*
 * Shipping screen for one order. onCreate restores the logged-in user from shared preferences,
 * decodes the order passed as JSON under "KEYDATA", sets up the delivery-type tabs and loads the
 * courier list from the logistics.xml asset. The three radio buttons keep orderInforDeliver's
 * delivery type ("1", "2" or "3") in step with which view stub is visible, and only type "1" shows
 * the courier form. The confirm button copies the remark, and for type "1" the tracking number,
 * into orderInforDeliver, and editPrice posts it. A "106" status code in the reply returns the
 * user to the order detail screen through backUp.
 */
package com.pelvavex.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.OrderInforDeliver;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.xml.Element;
import com.pelvavex.util.xml.SaxElementParser;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 发货界面
 */
public class OrderInforFaHuoActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	protected static final String TAG = "OrderInforFaHuoActivity";

	/**
	 * Stays null when no "USER" preference is stored; editPrice reads its member id.
	 */
	private UserEntity user;
	/**
	 * Shared order state: the tab listener writes the delivery type, the courier dialog writes the
	 * company key, the confirm button writes remark and tracking number, and editPrice reads them
	 * all.
	 */
	private OrderInforDeliver orderInforDeliver;

	RadioButton radioButton0, radioButton1, radioButton2;
	View line1, line2, line3;
	ViewStub viewStub_wl, viewStub_zt;
	private EditText orderRemark;

	private static final String RadioButton = null;

	/**
	 * The courier form views are bound only in viewStub_wl's inflate listener, so they stay null
	 * until that stub has been inflated.
	 */
	private TextView deliveryCom;
	private EditText et_city;
	private EditText courierNum;
	private LinearLayout orderfahuo00;
	/**
	 * Parallel to elements: select[i] is the display value of elements.get(i), which lets the
	 * dialog index map back to an element.
	 */
	private String[] select;
	private List<Element> elements;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wl_type);
		getUserData();
		String value = getIntent().getStringExtra("KEYDATA");
		orderInforDeliver = JsonUtil.json2Bean(value,
				OrderInforDeliver.class);
		// Must run after orderInforDeliver is decoded, because it reads the delivery type and its
		// listeners write into the object.
		initUI(orderInforDeliver.getDeliveryType());
		initxmldata();
	}

	/**
	 * Parses the asset with SaxElementParser and copies each element's value into select in list
	 * order. If opening or parsing throws, the stack trace is printed and elements and select stay
	 * null.
	 */
	private void initxmldata() {
		InputStream in = null;
		try {
			in = getResources().getAssets().open("logistics.xml");

			SaxElementParser sax = new SaxElementParser();
			elements = sax.parse(in);
			select = new String[elements.size()];
			int i = 0;
			for (Element e : elements) {
				select[i] = e.getValue();
				i++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not parsing succeeded; a failing close is only
			// printed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so the analytics page start and end use the same page name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("发货");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("发货"); // 统计页面
	}

	private void getUserData() {
		String userInfor = this.getSharedPreferences("USER", MODE_PRIVATE).getString(
				"USER", null);
		if (userInfor != null)
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
	}

	private void initUI(String deliveryType) {
		this.findViewById(R.id.title_left).setOnClickListener(this);
		((TextView) this.findViewById(R.id.title_center)).setText("发货");
		radioButton0 = (RadioButton) this.findViewById(R.id.radio_button0);
		radioButton1 = (RadioButton) this.findViewById(R.id.radio_button1);
		radioButton2 = (RadioButton) this.findViewById(R.id.radio_button2);
		radioButton0.setOnCheckedChangeListener(this);
		radioButton1.setOnCheckedChangeListener(this);
		radioButton2.setOnCheckedChangeListener(this);

		line1 = (View) this.findViewById(R.id.line1);
		line2 = (View) this.findViewById(R.id.line2);
		line3 = (View) this.findViewById(R.id.line3);
		viewStub_wl = (ViewStub) this.findViewById(R.id.viewStub_wl);
		viewStub_zt = (ViewStub) this.findViewById(R.id.viewStub_zt);

		// 物流表单在首次显示时绑定：开始时或切换到物流发货时
		viewStub_wl.setOnInflateListener(new ViewStub.OnInflateListener() {

			@Override
			public void onInflate(ViewStub stub, View inflated) {
				deliveryCom = (TextView) findViewById(R.id.deliveryCom);
				et_city = (EditText) findViewById(R.id.et_city);
				courierNum = (EditText) findViewById(R.id.courierNum);

				// On focus loss, a tracking number shorter than 10 or longer than 20 characters is
				// cleared with a toast. For example, 9 characters is cleared and 12 characters is
				// kept.
				courierNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus == false) {
							String courierNumStr = courierNum.getText().toString();
							if (courierNumStr == null || "".equals(courierNumStr)) {
								Toast.makeText(getBaseContext(), "", 400).show();
							} else {
								int length = courierNumStr.length();
								if (length < 10 || length > 20) {
									courierNum.setText("");
									Toast.makeText(getBaseContext(),
											"你的点单号填写格式不正确", 400).show();
								}
							}
						}
					}
				});

				// Opens the courier chooser; onClick routes this id to fahuo.
				findViewById(R.id.selectDelivery).setOnClickListener(OrderInforFaHuoActivity.this);
			}
		});
		// The stub for the incoming type is inflated first, then the matching tab is highlighted.
		// Types "2" and "3" share the pickup stub. Any other value inflates nothing and selects no
		// tab.
		if (deliveryType.equals("1")) {
			viewStub_wl.inflate();
			selectRradioBbutton0();
		} else if (deliveryType.equals("2")) {
			viewStub_zt.inflate();
			selectRradioBbutton1();
		} else if (deliveryType.equals("3")) {
			viewStub_zt.inflate();
			selectRradioBbutton2();
		}

		orderRemark = (EditText) this.findViewById(R.id.orderRemark);
		this.findViewById(R.id.orderFahuosure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.title_left:
			this.backUp();
			break;
		// The tracking number is read only for type "1", the only type whose form holds
		// courierNum.
		case R.id.orderFahuosure:

			String orderRemarks = orderRemark.getText().toString();
			orderInforDeliver.setRemark(orderRemarks);
			if (orderInforDeliver.getDeliveryType().equals("1")) {
				String courierNums = courierNum.getText().toString();

				orderInforDeliver.setCourierNum(courierNums);
			}
			this.editPrice();
			break;
		case R.id.selectDelivery:
			fahuo();
			break;
		}
	}

	/**
	 * 返回订单详情
	 */
	private void backUp() {
		IntentData intentdata = new IntentData();
		intentdata.setKey("KEYDATA");
		String orderNo = orderInforDeliver.getOrderNo();
		if (orderNo == null || "".equals(orderNo)) {
			return;
		}
		intentdata.setValue(orderNo);
		startAcitvity(OrderInforActivity.class, intentdata);
		finish();
	}

	private void fahuo() {

		// The dialog preselects entry 0. Tapping index 2 shows select[2], and the first element
		// whose value equals it supplies the key stored as the delivery company.
		new AlertDialog.Builder(this)
				.setTitle("选择物流公司")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(select, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String value = select[which];
								deliveryCom.setText(value);
								for (Element e : elements) {
									String valu = e.getValue();
									if (valu.equals(value)) {
										orderInforDeliver.setDeliveryCom(e
												.getKey());
										break;
									}
								}
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * 提交发货
	 */
	private void editPrice() {
		// For types other than "1", deliveryCom and courierNum are sent as empty strings, so the
		// request always carries the same keys.
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("orderNo", orderInforDeliver.getOrderNo());
		params.put("deliveryType", orderInforDeliver.getDeliveryType());
		params.put("remark", orderInforDeliver.getRemark());
		if (orderInforDeliver.getDeliveryType().equals("1")) {
			params.put("deliveryCom", orderInforDeliver.getDeliveryCom());
			params.put("courierNum", orderInforDeliver.getCourierNum());
		} else {
			params.put("deliveryCom", "");
			params.put("courierNum", "");
		}

		fh.post("http://api.shop.example/orders/deliver", params, new AjaxCallBack<Object>() {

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

				String response = t.toString();

				// Only a statusCode of "106" counts as success. Every other code shows the failure
				// toast.
				if (response != null) {
					JsonParser jsonParser = new JsonParser();
					JsonElement jsonElement = jsonParser.parse(response)
							.getAsJsonObject().get("statusCode");
					if (jsonElement.getAsString().equals("106")) {
						backUp();
					} else {
						Toast.makeText(getBaseContext(), "发货失败。", 400).show();
					}
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is handled. Buttons unchecked by the helpers fire with
		// isChecked false and are ignored.
		if (isChecked == true) {
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				orderInforDeliver.setDeliveryType("1");
				selectRradioBbutton0();
				break;
			case R.id.radio_button1:
				orderInforDeliver.setDeliveryType("2");
				selectRradioBbutton1();
				break;
			case R.id.radio_button2:
				orderInforDeliver.setDeliveryType("3");
				selectRradioBbutton2();
				break;
			}
		}
	}

	/**
	 * Highlights the first underline with the title colour. Making viewStub_wl VISIBLE inflates it
	 * on first use, as ViewStub does, and that triggers the listener that binds the courier form.
	 */
	private void selectRradioBbutton0() {
		radioButton0.setChecked(true);
		radioButton1.setChecked(false);
		radioButton2.setChecked(false);
		line1.setBackgroundColor((this.getResources()
				.getColor(R.color.title)));
		line2.setBackgroundColor((this.getResources()
				.getColor(R.color.line)));
		line3.setBackgroundColor((this.getResources()
				.getColor(R.color.line)));

		viewStub_wl.setVisibility(View.VISIBLE);
		viewStub_zt.setVisibility(View.GONE);
	}

	/**
	 * Types "2" and "3" show the same pickup stub and differ only in which underline is
	 * highlighted.
	 */
	private void selectRradioBbutton1() {
		radioButton0.setChecked(false);
		radioButton1.setChecked(true);
		radioButton2.setChecked(false);

		line1.setBackgroundColor((this.getResources()
				.getColor(R.color.line)));
		line2.setBackgroundColor((this.getResources()
				.getColor(R.color.title)));
		line3.setBackgroundColor((this.getResources()
				.getColor(R.color.line)));

		viewStub_wl.setVisibility(View.GONE);
		viewStub_zt.setVisibility(View.VISIBLE);
	}

	private void selectRradioBbutton2() {
		radioButton0.setChecked(false);
		radioButton1.setChecked(false);
		radioButton2.setChecked(true);
		line1.setBackgroundColor((this.getResources()
				.getColor(R.color.line)));
		line2.setBackgroundColor((this.getResources()
				.getColor(R.color.line)));
		line3.setBackgroundColor((this.getResources()
				.getColor(R.color.title)));

		viewStub_wl.setVisibility(View.GONE);
		viewStub_zt.setVisibility(View.VISIBLE);
	}

}
