/*
 * Launch screen that initialises the share, analytics and push libraries and, when the network is
 * up, opens AdsActivity after one second. onResume either schedules the launch runnable or shows a
 * two-button dialog leading to system settings, and onPause cancels any pending launch.
 * requestLogin sends a stored account to the server and saves the result, then moves on to
 * MainActivity or LoginActivity.
 */
package com.pelvavex.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.pelvavex.R;
import com.pelvavex.activity.account.LoginActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.MD5Util;
import com.pelvavex.util.MyDevice;
import com.pelvavex.util.Utils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DefaultActivity extends BaseActivity {
	private static final String TAG = "DefaultActivity";
	private UserEntity user;
	
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			startAcitvity(AdsActivity.class, null);
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set after super.onCreate, where BaseActivity removes the title bar.
		setContentView(R.layout.defaulte);
		SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		/**
		 * 分享初始化方式
		 * */
		ShareSDK.initSDK(this);
		
		/**
		 * 关闭友盟默认的Activity时长统计
		 */
		MobclickAgent.openActivityDurationTrack(false);
		
		// 以api_key方式启动推送
		PushManager.startWork(getApplicationContext(), 0,
				Utils.getMetaValue(DefaultActivity.this, "api_key"));
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}

	protected void onResume() {
		super.onResume();
		if (CommonUtil.isConn(this)) {
			// Removing first keeps at most one pending launch even when onResume runs repeatedly,
			// for example after returning from settings.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		} else {
			// status 1 gives one message with the 取消 and 设置 buttons handled in onClick. Returning
			// from settings triggers onResume again and rechecks the network.
			showDialog("当前网络不可用，请检查你的网络设置", "", "取消", "设置", "", 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the delayed launch, so AdsActivity is not started while this screen is paused.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			alertDialog.dismiss();
			finish();
			break;
		case R.id.right_btn:
			alertDialog.dismiss();
			Intent intent;
			// Above API level 10 the generic settings action is used; older systems get an
			// explicit component for the settings app with a VIEW action.
			if (Build.VERSION.SDK_INT > 10) {
				intent = new Intent(Settings.ACTION_SETTINGS);
			} else {
				intent = new Intent();
				ComponentName component = new ComponentName(
						"com.android.settings",
						"com.android.settings.Settings");
				intent.setComponent(component);
				intent.setAction("android.intent.action.VIEW");
			}
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the network dialog if one was shown and finishes this screen, then still
		// passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(alertDialog!=null){
				alertDialog.dismiss();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 进行账号登录服务器请求，返回服务器验证信息
	 */
	private void requestLogin(final String userName,final String password) {
		// Same request as AdsActivity's login, without reading appid. Null or empty channel_id and
		// deviceToken are sent as empty strings.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		String channel_id = sp.getString("channel_id", null);
		String deviceToken = sp.getString("deviceToken", null);
		AjaxParams params = new AjaxParams();
		params.put("account", userName);
		String md5Str = MD5Util.convertMD5(password);
		params.put("password", md5Str);
		params.put("systemType", "Android");// IOS Android 类型
		MyDevice device = new MyDevice(this);
		params.put("systemVersion", device.getDevice().getSystemVersion());

		if ("".equals(deviceToken) || deviceToken == null) {
			params.put("deviceToken", "");
		} else {
			params.put("deviceToken", deviceToken);
		}
		if ("".equals(channel_id) || channel_id == null) {
			params.put("channel_id", "");
		} else {
			params.put("channel_id", channel_id);
		}
		params.put("deviceid", device.getDevice().getDeviceId());
		FinalHttp fh = new FinalHttp();
		// Uses a dedicated client with a 50 s timeout rather than BaseActivity's 3 s fh.
		fh.configTimeout(50000);
		fh.get("http://api.example/wapapp/account/module_http=memberAlins_0", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				startAcitvity(LoginActivity.class, null);
				finish();
			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				final UserEntity user = JsonUtil.json2Bean(t
						.toString(), UserEntity.class);
				// Only a status code containing "106" stores the account under "USER", with the
				// plain password restored, and opens MainActivity. Any other code or a failure
				// opens LoginActivity, and every outcome finishes this screen.
				if (user.getStatusCode().contains("106")) {
					user.setUserName(userName);
					user.setPassWord(password);
					SharedPreferences sharedPreferences = getSharedPreferences("USER",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
					String userInfor = sharedPreferences.getString("USER", null);
					if (userInfor != null) {
						editor.remove("USER");
					}
					editor.putString("USER", JsonUtil.bean2Json(user));
					editor.commit();// 提交修改						
					startAcitvity(MainActivity.class, null);
					finish();
				} else {
					startAcitvity(LoginActivity.class, null);
					finish();

				}
			}
		});
	}

}
