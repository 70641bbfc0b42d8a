/*
 * Lets the user type a reason and withdraw a refund request. refundNo, memberId and orderType are
 * taken from the launching intent, and the reason must be 200 characters or fewer. The activity
 * closes when the JSON reply has statusCode "106"; otherwise a failure message is shown.
 */
package com.pelvavex.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrdersUnRefundActivity extends BaseActivity {
	private final String TAG = "OrdersUnRefundActivity";
	Button btn_commit;
	EditText et_content;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_unrefund);
		// The intent is kept so its extras can be read when the user taps commit.
		intent = getIntent();
		findViewById(R.id.title_left).setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_commit:
			getOrdersUnRefund();
			break;
		default:

			break;
		}
	}

	// 验证后到后台
	private void getOrdersUnRefund() {
		String s = et_content.getText().toString();
		// length() counts UTF-16 units, so a 201-unit reason is rejected before any request is
		// sent.
		if (s.length() > 200) {
			showMsg("内容不能大于200字");
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("refundNo", intent.getStringExtra("refundNo"));
		params.put("memberId", intent.getStringExtra("memberId"));
		params.put("orderType", intent.getStringExtra("orderType"));
		// refundWay is always sent as an empty value.
		params.put("refundWay", "");
		params.put("refundReason", s);
		String url = "http://api.shop.example/orders/unRefund";
		baseHttpRequest(url, params);
	}

	private void baseHttpRequest(String url, AjaxParams params) {

		fh.get(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showMsg("网络异常，请稍后重试");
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
					// A reply that cannot be parsed, is not a JSON object, or has no statusCode
					// leaves el null, and the failure message is shown.
					JsonParser parser = new JsonParser();
					JsonElement el = null;
					try {
						JsonElement root = parser.parse(json);
						if (root.isJsonObject())
							el = root.getAsJsonObject().get("statusCode");
					} catch (JsonParseException e) {
						el = null;
					}
					// getAsString matches both a numeric 106 and the string "106".
					if (el != null && el.isJsonPrimitive()
							&& el.getAsString().equals("106"))
						finish();
					else
						showMsg("撤销失败，请稍后重试");

				}
			}
		});
	}
}
