/*
 * Shows one of two fixed web pages in a WebView, chosen by the ADSTAG intent extra. With "adstag"
 * it also reads the saved user and keep-login flag, and with "index_adstag" it turns on zoom.
 * Leaving an "adstag" page goes through backApp, which logs in again with the saved credentials to
 * reach MainActivity, or opens a login screen picked by the keep-login flag. On success,
 * requestLogin rewrites the stored user JSON.
 */
package com.pelvavex.activity.account.homeads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.LoginActivity;
import com.pelvavex.activity.account.LoginKeepActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.MD5Util;
import com.pelvavex.util.MyDevice;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

//网页
public class AdsWebActivity extends BaseActivity {
	private TextView titleCenter;
	private WebView webview;
	/**
	 * Empty at start; onCreate sets url and title only for the two known tags.
	 */
	private String url = "", title = "", adstag = "";
	private UserEntity user;
	/**
	 * Read from Keep_UserInfo in initAdsData, so it stays false on the index_adstag path, which
	 * never calls that method.
	 */
	private boolean userStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		adstag = getIntent().getStringExtra("ADSTAG");
		// Only these two tags set up the view, and only "adstag" calls initAdsData, so user and
		// userStatus are loaded on that path alone.
		if (adstag.equals("adstag")) {
			title = getIntent().getStringExtra("title");
			url = "http://wx.tradeapp.example/yibentong/html/index.html";
			initView();
			initAdsData();
		} else if (adstag.equals("index_adstag")) {
			title = getIntent().getStringExtra("title");
			url = "http://promo.tradeapp.example/singleproductfair/mjtjyh/index.html";
			initView();
		}

	}

	public void initView() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText(title);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);

		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Zoom controls are turned on only for the index page; the other page keeps the WebView's
		// default zoom settings.
		if (adstag.equals("index_adstag")) {
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
		}

		webview.loadUrl(url);

	}

	// 点击返回上一页面而不是退出浏览器
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history and only leaves the screen once there is no
		// earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
				return true;
			} else {
				// Same test as in onClick, but made on the intent extra that adstag was read from.
				if (getIntent().getStringExtra("ADSTAG").equals("adstag")) {
					backApp();
				} else {
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			if (adstag.equals("adstag")) {
				backApp();
			} else {
				finish();
			}
			break;
		}
	}

	private void backApp() {
		// With a saved user, the next screen is opened from requestLogin's callback; without one,
		// the keep-login flag decides between LoginKeepActivity and LoginActivity.
		if (user != null) {
			// 跳转到主页面
			requestLogin(user.getUserName(), user.getPassWord());
		} else {
			if (userStatus) {// 保持用户登录状态中
				startAcitvity(LoginKeepActivity.class, null);
				finish();
			} else {
				startAcitvity(LoginActivity.class, null);
				finish();
			}
		}
		finish();
	}

	private void initAdsData() {
		// 获取登录用户信息
		SharedPreferences sharedPreferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		// 从本地获取用户登录状态值
		SharedPreferences preferences = getSharedPreferences("Keep_UserInfo",
				Context.MODE_PRIVATE);
		// Defaults to false when the flag was never saved.
		userStatus = preferences.getBoolean("Keep_Status", false);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor,
					UserEntity.class);
		}
	}

	private void requestLogin(final String userName, final String password) {
		// 获取channel_id和deviceToken两个值
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		String channel_id = sp.getString("channel_id", null);
		String deviceToken = sp.getString("deviceToken", null);

		AjaxParams params = new AjaxParams();
		params.put("account", userName);
		// The password is converted by MD5Util.convertMD5 before sending, while the unconverted
		// value is the one stored back on success.
		String md5Str = MD5Util.convertMD5(password);
		params.put("password", md5Str);
		params.put("systemType", "Android");
		final MyDevice device = new MyDevice(this);
		params.put("systemVersion", device.getDevice().getSystemVersion());
		// A missing or empty token or channel id is sent as an empty string, so both parameters
		// are always in the request.
		if (!"".equals(deviceToken) && null != deviceToken) {
			params.put("deviceToken", deviceToken);
		} else {
			params.put("deviceToken", "");
		}
		if (!"".equals(channel_id) && null != channel_id) {
			params.put("channel_id", channel_id);
		} else {
			params.put("channel_id", "");
		}
		params.put("deviceid", device.getDevice().getDeviceId());
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(50000);

		fh.get("http://api.tradeapp.example/wapapp/account/module_http=memberAlins_0", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On a network failure only the login screen chosen by the keep-login flag
						// is opened; this branch does not call finish.
						if (userStatus) {// 保持用户登录状态中
							startAcitvity(LoginKeepActivity.class, null);
						} else {
							startAcitvity(LoginActivity.class, null);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						UserEntity user = JsonUtil.json2Bean(
								t.toString(), UserEntity.class);

						// The test here is contains, not the exact equals the financing form uses,
						// so any status code that includes 106 is taken as a successful login.
						if (user.getStatusCode().contains("106")) {// 登录成功


							// The parsed reply is given the user name and the raw password sent in
							// the request before it is saved, so a later backApp can log in again
							// from the stored data.
							user.setUserName(userName);
							user.setPassWord(password);

							SharedPreferences sharedPreferences = getSharedPreferences(
									"USER", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							String userInfor = sharedPreferences.getString(
									"USER", null);
							// The old entry is removed and the new JSON is put under the same key,
							// and both changes are applied by the single commit below.
							if (userInfor != null) {
								// 判断本地是否已经保存用户使用情况，有就先删除
								editor.remove("USER");
							}
							editor.putString("USER", JsonUtil.bean2Json(user));
							editor.commit();
							startAcitvity(MainActivity.class, null);
							finish();
							
						} else {
							if (userStatus) {// 保持用户登录状态中
								startAcitvity(LoginKeepActivity.class, null);
								finish();
							} else {
								startAcitvity(LoginActivity.class, null);
								finish();
							}
						}
					}
				});
	}
}
