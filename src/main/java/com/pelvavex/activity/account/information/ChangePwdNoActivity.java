/*
 * Lets the signed-in user change their password, or by intent extra their account number, working
 * from a user record cached as JSON under "USER" in shared preferences. onCreate loads that record
 * before initUI, which reads the "CHANGE" extra, shows one layout and wires the OK button. In
 * password mode, changePwd validates the three fields locally and only then calls changePassword.
 * changePassword sends an HTTP GET and, when the reply's flag is true, writes the entered new
 * password back into the cached record and closes the screen.
 */
package com.pelvavex.activity.account.information;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.MD5Util;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改账号、密码
 */
public class ChangePwdNoActivity extends BaseActivity {

	private LinearLayout pwdLayout, noLayout;
	private Button okBtn;
	private EditText old_passwords_edit, pwdEd, rePwdEd, newNoEd;
	/**
	 * changePwd fills these values; the success callback in changePassword later reads
	 * newPasswordValue, so changePwd must run first.
	 */
	private String newPasswordValue, confirmPasswordValue, oldPasswordsValue;
	private String TAG;
	/**
	 * Stays null when no "USER" entry is stored.
	 */
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd);
		SharedPreferences sharedPreferences = getSharedPreferences("USER",
				Activity.MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		initUI();
	}

	private void initUI() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		pwdLayout = (LinearLayout) findViewById(R.id.account_change_pwd_ll);
		noLayout = (LinearLayout) findViewById(R.id.account_change_no_ll);
		okBtn = (Button) findViewById(R.id.ok_btn);

		// Only "pwd" and "number" select a mode. Any other value, or a missing extra, leaves both
		// layouts as the XML declares them and gives the OK button no listener.
		TAG = getIntent().getStringExtra("CHANGE");
		if (TextUtils.equals(TAG, "pwd") && TAG.equals("pwd")) {
			titleCenter.setText("修改密码");
			pwdLayout.setVisibility(View.VISIBLE);
			noLayout.setVisibility(View.GONE);
			pwdLayout = (LinearLayout) findViewById(R.id.account_change_pwd_ll);
			old_passwords_edit = (EditText) findViewById(R.id.account_old_pwd_ed);
			pwdEd = (EditText) findViewById(R.id.account_new_pwd_ed);
			rePwdEd = (EditText) findViewById(R.id.account_repwd_ed);
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changePwd();
				}
			});
		} else if (TextUtils.equals(TAG, "number") && TAG.equals("number")) {
			titleCenter.setText("修改账号");
			pwdLayout.setVisibility(View.GONE);
			noLayout.setVisibility(View.VISIBLE);
			newNoEd = (EditText) findViewById(R.id.account_new_no_ed);
			// The hint shows the current member id as the placeholder.
			newNoEd.setHint(String.valueOf(user.getMemberId()));
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeUserNo();
				}
			});

		}

	}

	/**
	 * 判断输入密码格式
	 */
	private void changePwd() {

		newPasswordValue = pwdEd.getText().toString().trim();// 新密码
		confirmPasswordValue = rePwdEd.getText().toString().trim();// 确认密码
		oldPasswordsValue = old_passwords_edit.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty fields, then the old password
		// against the cached one, then length 6 to 16 inclusive, then letters or digits only, then
		// the confirmation. For example, "abc12" passes the old-password check but fails on its
		// length of 5.
		if ("".equals(oldPasswordsValue) || oldPasswordsValue == null
				|| "".equals(newPasswordValue) || newPasswordValue == null
				|| "".equals(confirmPasswordValue)
				|| confirmPasswordValue == null) {
			showMsg("密码不能为空  请重新输入");
		} else if (!oldPasswordsValue.equals(user.getPassWord())) {
			showMsg("原有密码不正确 请重新输入");
		} else if (!(newPasswordValue.length() >= 6 && newPasswordValue.length() <= 16)) {
			showMsg("请输入6-16位密码");
		} else if (!CommonUtil.isLetterOrNumber(newPasswordValue)) {
			showMsg("请输入字母或者数字的密码格式");
		} else if (!newPasswordValue.equals(confirmPasswordValue)) {
			// Only a mismatch clears the new and confirm fields; the old-password field keeps its
			// text.
			pwdEd.setText("");
			rePwdEd.setText("");
			showMsg("两次输入密码不一致，请重新输入");
		} else {
			// Only the converted form is sent, while newPasswordValue keeps the raw text for the
			// cache update on success.
			String pass = MD5Util.convertMD5(newPasswordValue);
			changePassword(pass);
		}

	}

	private void changeUserNo() {
	}

	/**
	 * 发送修改密码数据包
	 * 
	 * @param password
	 */

	private void changePassword(final String password) {
		AjaxParams params = new AjaxParams();
		params.put("account", user.getUserName());
		params.put("siteId", user.getSiteId());
		// The cached password is kept unconverted, so it goes through the same MD5Util helper as
		// the new one before sending.
		params.put("oldPassword", MD5Util.convertMD5(user.getPassWord()));
		params.put("newPassword", password);
		FinalHttp fh = new FinalHttp();
		fh.get("http://app.shop.example/member/updatePwd", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showMsg("修改密码失败 请稍后重试");
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog opened here is closed in both onFailure and onSuccess.
				showProgressDialog(null, "正在加载...");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				try {
					JSONObject jsonOB = new JSONObject(t.toString());
					// Expects a reply shaped like {"jsonValue":[{"falg":true}]}. A missing key, an
					// empty array or a non-JSON body throws JSONException, which leads to the
					// failure message.
					JSONArray jsonArray = jsonOB.getJSONArray("jsonValue");
					if (jsonArray.getJSONObject(0).getBoolean("falg")) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"USER", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						String userInfor = sharedPreferences.getString("USER",
								null);
						// The in-memory password is replaced only when a cached record still
						// exists, but the user object is serialized back under "USER" either way.
						if (userInfor != null) {
							user.setPassWord(newPasswordValue);
						}
						editor.putString("USER", JsonUtil.bean2Json(user));
						editor.commit();
						finish();
						showMsg("修改密码成功");
					} else {
						showMsg("修改密码失败 请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("修改密码失败 请稍后重试");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause to time this page in analytics under a shared page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("修改账号&密码");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("修改账号&密码");
	}

}
