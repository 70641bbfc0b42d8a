/*
 * Collects feedback text and a contact value, checks them, and sends them to the server as a GET
 * request. onClick requires both fields, and the contact must pass the email or phone check before
 * submitData runs. submitData fills the phone and email parameters according to which check the
 * contact passes and adds the stored user's name. A status code containing "106" shows thanks and
 * closes the screen.
 */
package com.pelvavex.activity.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.BaseJsonStrObj;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	private EditText feed_back_edit;// 反馈内容
	private EditText contact_way_edit;// 联系方式
	private String feed_back;// 反馈内容
	private String contact_way;// 联系方式
	/**
	 * Parsed from the "USER" preference in onCreate; submitData uses its name and, as a fallback,
	 * its email.
	 */
	private UserEntity user;
	private String TAG = "FeedBackActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		SharedPreferences preferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String userInfor = preferences.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		initUI();
	}

	private void initUI() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("意见反馈");
		findViewById(R.id.title_left).setOnClickListener(this);
		textRight = (TextView) findViewById(R.id.title_right);
		textRight.setText("提交");
		textRight.setOnClickListener(this);
		feed_back_edit = (EditText) findViewById(R.id.feed_back_edit);
		contact_way_edit = (EditText) findViewById(R.id.contact_way_edit);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right:
			feed_back = feed_back_edit.getText().toString().trim();
			contact_way = contact_way_edit.getText().toString().trim();
			// Checked in order: content empty, then contact empty, then contact format, and each
			// case shows its own toast.
			if (!("".equals(feed_back)) && feed_back != null) {
				if (!("".equals(contact_way)) && contact_way != null) {
					if (CommonUtil.isEmail(contact_way)
							|| CommonUtil.isPhone(contact_way)) {
						submitData(feed_back, contact_way);
					} else {
						Toast.makeText(this, "请输入正确的联系方式", 400)
								.show();
					}
				} else {
					Toast.makeText(this, "请输入联系方式", 400).show();
				}
			} else {
				Toast.makeText(this, "请输入反馈内容", 400).show();
			}
			break;
		case R.id.title_left:
			onBackPressed();
			break;
		}
	}

	// 意见反馈
	private void submitData(String feed_back, String contact_way) {

		AjaxParams params = new AjaxParams();
		params.put("systemType", "Android");
		params.put("content", feed_back);
		params.put("version", "3.0");
		// The value is a string of two quote characters, also used for phone when the contact is
		// not a phone number.
		params.put("qq", "\"\"");
		params.put("username", user.getUserName());

		// Phone gets the contact only if it passes the phone check. Email gets the contact if it
		// passes the email check, or else the stored user's email.
		if (CommonUtil.isPhone(contact_way)) {
			params.put("phone", contact_way);
		} else {
			params.put("phone", "\"\"");
		}
		if (CommonUtil.isEmail(contact_way)) {
			params.put("email", contact_way);
		} else {
			params.put("email", user.getEmail());
		}
		FinalHttp fh = new FinalHttp();
		// Sets a request header and UTF-8 encoding so the Chinese feedback text is sent correctly.
		fh.addHeader("application", "x-www-form-urlencoded");
		fh.configCharset("UTF-8");
		fh.get("http://app.service.example/feedback/sendFeedback", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(FeedBackActivity.this,
								"网络异常，请稍后重试", 400).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "提交中···");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						BaseJsonStrObj baseJsonStrObj = JsonUtil.json2Bean(
								t.toString(), BaseJsonStrObj.class);
						// Success is judged by "106" in the status code, and any other code shows
						// the network message.
						if (baseJsonStrObj.getStatusCode().contains("106")) {
							Toast.makeText(FeedBackActivity.this,
									"我们已收到您的宝贵建议", 400).show();
							FeedBackActivity.this.finish();
						} else {
							Toast.makeText(FeedBackActivity.this,
									"网络异常，请稍后重试", 400).show();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("意见反馈");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The progress dialog is closed here as well, so it does not stay up when the screen is
		// left mid-request.
		closeProgressDialog();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("意见反馈");
	}
}
