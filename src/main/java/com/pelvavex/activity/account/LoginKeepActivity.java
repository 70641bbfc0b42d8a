/*
 * Offers a quick re-login screen for the account remembered in the "Keep_UserInfo" preferences: it
 * shows the stored name and avatar, and the user only types a password. A login click checks the
 * password, then requestLogin sends it with device and push details to the server. On a success
 * code the name is moved to the end of the stored name list, and loginSucceed writes the returned
 * user as JSON under the "USER" preferences before opening MainActivity. An update check started
 * from onCreate runs alongside, and it hands a download link to UpdateManager when the server's
 * version name differs from the installed one.
 */
package com.pelvavex.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.entity.SettingEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.MD5Util;
import com.pelvavex.util.MyDevice;
import com.pelvavex.util.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoginKeepActivity extends BaseActivity {

	private TextView tvFindPwd, tvChange, tvUserName, tvFastRegister;
	private Button btnLogin;
	private EditText etUserPwd;
	private FinalBitmap fb;
	private String userImage;
	private String version;
	private SharedPreferences sp;
	private String userNameValue, passwordValue;
	private ImageView ivUserName;
	/**
	 * Names kept under usernamekey_0 up to usernamekey_(size-1); loaded in initUI, reordered by
	 * deleterepeat and written back by saveusernamekey.
	 */
	private List<String> usernameListshow = new ArrayList<String>();
	private SharedPreferences.Editor editor;
	private String userID;
	/**
	 * Holds the last parsed login response; the entered name and password are set on it only on a
	 * success code.
	 */
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_again);
		initUI();
		initData();
		checkData();
	}

	@SuppressLint("WorldReadableFiles")
	private void initUI() {
		// SharePreferences 获取存储信息
		sp = getSharedPreferences("Keep_UserInfo", MODE_WORLD_READABLE);
		editor = sp.edit();
		// This value is replaced by Keep_Name when the login button is pressed, so the account
		// sent is the stored Keep_Name value, not this one.
		userNameValue = sp.getString("Keep_ID", "");
		int usernameSize = sp.getInt("usernamekey_size", 0);
		// Only indices below the stored size are read, so leftover keys from a longer earlier list
		// are ignored; with no saved size the list stays empty.
		for (int i = 0; i < usernameSize; i++) {
			usernameListshow.add(sp.getString("usernamekey_" + i, ""));
		}
		// 用户头像展示
		ivUserName = (ImageView) findViewById(R.id.user_icon_keep);
		// 登录按钮
		btnLogin = (Button) findViewById(R.id.login_btn_keep);
		// 用户输入密码输入框
		etUserPwd = (EditText) findViewById(R.id.login_pwd_keep);
		// 用户名展示
		tvUserName = (TextView) findViewById(R.id.user_name_keep);
		tvUserName.setText(sp.getString("Keep_Name", ""));
		// 找回密码
		tvFindPwd = (TextView) findViewById(R.id.find_password_keep);
		// 切换其他帐号
		tvChange = (TextView) findViewById(R.id.user_change_page);
		// 快速注册帐号
		tvFastRegister = (TextView) findViewById(R.id.user_fast_register);

		fb = FinalBitmap.create(getApplicationContext());

		// An empty string is passed when no image address was saved.
		fb.display(ivUserName, sp.getString("Keep_Image", ""));

		tvFindPwd.setOnClickListener(this);
		tvChange.setOnClickListener(this);
		tvFastRegister.setOnClickListener(this);
		findViewById(R.id.login_btn_keep).setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 登录
		case R.id.login_btn_keep:
			// The account comes from preferences, not from input; only the password is typed on
			// this screen.
			userNameValue = sp.getString("Keep_Name", "");
			passwordValue = etUserPwd.getText().toString().trim();
			// A rejected password is cleared and no request is sent.
			if (!CommonUtil.isCompany(passwordValue)) {
				Toast.makeText(LoginKeepActivity.this, "密码输入错误", Toast.LENGTH_SHORT).show();
				etUserPwd.setText("");
			} else {
				closeKeyboard(LoginKeepActivity.this);
				requestLogin(userNameValue, passwordValue);
			}
			break;
		// 跳转忘记密码
		case R.id.find_password_keep:
			startAcitvity(FindPasswordActivity.class, null);
			break;
		// 切换帐号，跳转至登录
		case R.id.user_change_page:
			startAcitvity(LoginActivity.class, null);
			// Finishing here means Back from the other login screen does not return to this one.
			finish();
			break;
		// 跳转至注册
		case R.id.user_fast_register:
			Intent intent = new Intent();
			intent.putExtra("isBindTel", "1");
			intent.setClass(this, RegistActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 * 
	 * @param userName
	 * @param password
	 */
	private void requestLogin(final String userName, final String password) {
		// Push data comes from the default preferences, not from the Keep_UserInfo file used
		// elsewhere in this class.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		sp.getString("appid", null);
		String channel_id = sp.getString("channel_id", null);
		String deviceToken = sp.getString("deviceToken", null);

		AjaxParams params = new AjaxParams();
		params.put("account", userName);
		// The server receives the value returned by MD5Util.convertMD5, not the typed text.
		String md5Str = MD5Util.convertMD5(password);
		params.put("password", md5Str);
		params.put("systemType", "Android");
		MyDevice device = new MyDevice(this);
		params.put("systemVersion", device.getDevice().getSystemVersion());
		// A missing or empty token is sent as an empty string, so the parameter is always present;
		// channel_id below follows the same rule.
		if (!"".equals(deviceToken) && deviceToken != null) {
			params.put("deviceToken", deviceToken);
		} else {
			params.put("deviceToken", "");
		}
		if (!"".equals(channel_id) && channel_id != null) {
			params.put("channel_id", channel_id);
		} else {
			params.put("channel_id", "");
		}
		params.put("deviceid", device.getDevice().getDeviceId());

		FinalHttp fh = new FinalHttp();
		fh.configTimeout(50000);
		// The progress dialog opened in onStart is closed in both onFailure and onSuccess.
		fh.get("http://dpt3.app.store.example/wapapp/account/module_http=memberAlins_0", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(LoginKeepActivity.this, "网络异常，请稍后重试", 400).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "登录中···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				user = JsonUtil.json2Bean(t.toString(), UserEntity.class);
				String code = user.getStatusCode();
				// The password box is cleared for every parsed response, failures included.
				etUserPwd.setText("");
				// Codes are matched by substring in this order, so the first branch whose digits
				// occur in the code wins; a code that matches none shows nothing.
				if (code.contains("106")) { // 成功
					userID = userName;
					// Reordering before saving makes the stored list end with the account just
					// used, e.g. [a, b] after logging in as a becomes [b, a].
					deleterepeat(userID, usernameListshow);
					saveusernamekey(usernameListshow);
					// Name and password are set on the entity so they are part of the USER JSON
					// written by loginSucceed.
					user.setUserName(userName);
					user.setPassWord(password);
					loginSucceed(user); // 登录成功
				} else if (code.contains("107")) { // 网络异常
					Toast.makeText(LoginKeepActivity.this, "网络异常，请稍后重试", 400).show();
				} else if (code.contains("100")) { // 服务器异常
					Toast.makeText(LoginKeepActivity.this, "服务器异常，请稍后重试", 400).show();
				} else if (code.contains("907")) { // 该用户未注册
					Toast.makeText(LoginKeepActivity.this,
							userNameValue + "抱歉，该用户还未注册，请先注册", 400).show();
				} else if (code.contains("908")) { // 无使用权限的提示
					showDialog("您暂无使用权限,需先升级为单品通会员", "升级会员拨打：4001234567", "取消", "拨号",
							"", 0);
				} else if (code.contains("909")) { // 用户名或密码错误
					Toast.makeText(LoginKeepActivity.this, "用户名或密码错误", 400).show();
				}
			}
		});
	}

	/**
	 * 登陆成功后保存数据
	 * 
	 * @param user
	 */
	private void loginSucceed(UserEntity user) {
		SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String userInfor = sharedPreferences.getString("USER", null);
		if (userInfor != null) {
			editor.remove("USER");// 如果用户信息存在则删除.
		}
		// The whole entity is serialized, so this entry also holds the password set in onSuccess;
		// MyAdressActivity reads this same entry back.
		editor.putString("USER",JsonUtil.bean2Json(user));
		// commit writes synchronously, so the entry is stored before MainActivity starts.
		editor.commit(); // 存入Json格式数据，提交存储
		startAcitvity(MainActivity.class, null); // 跳转至展示页
	}

	/**
	 * 检测更新
	 */
	private void checkData() {
		AjaxParams params = new AjaxParams();
		params.put("systemType", "androidtes");
		params.put("systemVersion", "3.0");
		FinalHttp fh = new FinalHttp();
		fh.get("http://dpt.m.store.example/was/upgrade", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String result = CommonUtil.replaceBlank(t.toString());
						SettingEntity baseJsonStrObj = JsonUtil.json2Bean(result, SettingEntity.class);
						if (baseJsonStrObj.getStatusCode().contains("106")) { // 响应成功
							version = JsonUtil.bean2Json(baseJsonStrObj.getVersion());
							// bean2Json returns the value inside its quotes; dropping the first
							// and last character turns a quoted 2.1 into 2.1, which needs a result
							// at least two characters long.
							version = version.substring(1, version.length() - 1);
							// Any difference, older or newer, triggers the update prompt; a failed
							// request or a code without 106 leaves the screen unchanged.
							if (!version.equals(getVersion())) {
								String downloadUrl = JsonUtil
										.bean2Json(baseJsonStrObj.getDownloadUrl());
								downloadUrl = downloadUrl.substring(1, downloadUrl.length() - 1);
								UpdateManager mUpdateManager = new UpdateManager(
										LoginKeepActivity.this);
								mUpdateManager.setApkUrl(downloadUrl);
								mUpdateManager.checkUpdateInfo();
							}

						}

					}
				});
	}

	/**
	 * 版本号的获取
	 * 
	 * @return 当前应用的版本名
	 */
	private String getVersion() {
		// Returns this package's versionName, which checkData compares with the server's version
		// string.
		PackageManager packageManager = this.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packInfo.versionName;
		return version;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks ExitApplication to exit and still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出app
			ExitApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("登录");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the dialog here keeps a login progress dialog from outliving the visible screen.
		closeProgressDialog();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("登录");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存用户名列表
	 * 
	 * @param usernameid
	 */
	public void saveusernamekey(List<String> usernameid) {
		// The size is written with the entries so that initUI reads exactly this many back.
		editor.putInt("usernamekey_size", usernameid.size());

		for (int i = 0; i < usernameid.size(); i++) {
			editor.putString("usernamekey_" + i, usernameid.get(i));
		}

		editor.commit();
	}

	/**
	 * 如果存在则删除，再添加到末尾
	 * 
	 * @param string
	 * @param usernameList
	 * @return
	 */
	public List<String> deleterepeat(String string, List<String> usernameList) {
		// Matching entries are removed before the name is appended; the list passed in is changed
		// in place and also returned.
		for (int i = 0; i < usernameList.size(); i++) {
			if (usernameList.get(i).equals(string)) {
				usernameList.remove(i);
			}
		}
		usernameList.add(string);
		return usernameList;
	}
}
