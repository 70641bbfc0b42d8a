/*
 * Splash advert screen that counts down six seconds and then chooses the next screen from the
 * saved account. onCreate loads the "USER" JSON and the keep-login flag, and initUI starts the
 * countdown. Either the countdown's end or a skip tap posts runnable on the main-thread handler.
 * runnable restores a QQ session through mTencent when the stored password is empty, replays the
 * account login through requestLogin otherwise, and falls back to startLogin when nothing is
 * stored. Moves to MainActivity or a login screen finish this one; the advert tap only stops the
 * countdown.
 */
package com.pelvavex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvavex.R;
import com.pelvavex.activity.account.LoginActivity;
import com.pelvavex.activity.account.LoginKeepActivity;
import com.pelvavex.activity.account.homeads.AdsWebActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.MD5Util;
import com.pelvavex.util.MyDevice;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AdsActivity extends BaseActivity {
	private static final String TAG = "AdsActivity";
	/**
	 * Countdown length in milliseconds; with the 1000 ms tick in initUI, the skip button counts
	 * down from about six seconds.
	 */
	private static final int TIME_COUNT = 6000;
	private CountDownTimer mTimeCount;
	private Button mJumpBtn;
	private ImageView mAdsImg;
	private UserEntity user;

	private Tencent mTencent;

	/**
	 * Makes runnable act once, even if both the countdown end and a skip tap post it.
	 */
	private boolean mRunnableStarted;

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (mRunnableStarted) {
				return;
			}
			mRunnableStarted = true;
			// An empty stored password marks a QQ account. The saved token, expiry and openid are
			// handed back to mTencent, and the QQ login screen opens only when that session is no
			// longer valid.
			if (user != null) {
				if (user.getPassWord().equals("")) {
					mTencent.setAccessToken(user.getAccessToken(),
							user.getExpires());
					mTencent.setOpenId(user.getOpenId());
					if (!mTencent.isSessionValid()) {
						mTencent.login(AdsActivity.this, "all", loginListener);
					} else {
						startAcitvity(MainActivity.class, null);
						finish();
					}
				} else {
					requestLogin(user.getUserName(), user.getPassWord());
				}
			} else {
				startLogin();
			}	
		}
	};
	/**
	 * Receives the result of mTencent.login; cancel and error both fall back to startLogin.
	 */
	IUiListener loginListener = new IUiListener() {
		public void onCancel() {
			startLogin();
		}

		@Override
		public void onComplete(Object response) {
			// Parse errors are swallowed, so MainActivity opens even when the response lacks these
			// fields. The token is applied only when all three values are non-empty.
			try {
				String token = ((JSONObject) response).getString("access_token");
				String expires = ((JSONObject) response).getString("expires_in");
				String openId = ((JSONObject) response).getString("openid");
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openId);
				}

			} catch (Exception e) {
			}
			startAcitvity(MainActivity.class, null);
			finish();
		}

		@Override
		public void onError(UiError error) {
			startLogin();
		}
	};

	/**
	 * Read from "Keep_Status" in the "Keep_UserInfo" prefs; it is false when the key is absent,
	 * which sends startLogin to LoginActivity.
	 */
	private boolean userStatus;

	/** The quick login for a kept user, else the full login; this screen closes. */
	private void startLogin() {
		if(userStatus){
			startAcitvity(LoginKeepActivity.class, null);
		}else{
			startAcitvity(LoginActivity.class, null);
		}
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads_activity);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		SharedPreferences sharedPreferences2 = getSharedPreferences("Keep_UserInfo", MODE_PRIVATE);
		userStatus = sharedPreferences2.getBoolean("Keep_Status", false);
		// With no saved "USER" entry, user stays null and runnable goes to startLogin.
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		initUI();
	}

	/**
	 * init view method
	 */
	private void initUI() {
		mAdsImg = (ImageView) findViewById(R.id.ads_img);
		mAdsImg.setOnClickListener(this);
		mJumpBtn = (Button) findViewById(R.id.ads_jump_btn);
		mJumpBtn.setOnClickListener(this);
		findViewById(R.id.ads_jump_btn_ll).setOnClickListener(this);

		mTimeCount = new CountDownTimer(TIME_COUNT, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 4980 ms left shows "跳过( 4s )".
				mJumpBtn.setText("跳过( " + millisUntilFinished / 1000
						+ "s )");
			}

			@Override
			public void onFinish() {
				// The thread only posts runnable to handler, which was created on the main thread,
				// so the navigation itself runs on the UI thread.
				new Thread(new Runnable() {
					public void run() {
						handler.post(runnable);
					}
				}).start();
			}
		};
		mTimeCount.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ads_img:
			Intent adsIntent = new Intent();
			adsIntent.putExtra("ADSTAG", "adstag");
			adsIntent.putExtra("title", "交易一本通");
			adsIntent.setClass(AdsActivity.this, AdsWebActivity.class);
			startActivity(adsIntent);
			// Cancelling stops runnable from ever being posted for this visit; this screen stays
			// beneath the web page.
			mTimeCount.cancel();
			break;
		case R.id.ads_jump_btn_ll:
		case R.id.ads_jump_btn:
			// isFastClick filters repeated taps. The countdown is cancelled so that its onFinish
			// cannot post runnable again.
			if (!CommonUtil.isFastClick()) {
				mTimeCount.cancel();
				new Thread(new Runnable() {
					public void run() {
						handler.post(runnable);
					}
				}).start();
			}

			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
		 * 进行账号登录服务器请求，返回服务器验证信息
		 */
		private void requestLogin(final String userName,final String password) {
			// Null or empty channel_id and deviceToken are both sent as empty strings. The
			// password goes out through MD5Util.convertMD5, while the plain one is kept for the
			// saved entry.
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			String appid = sp.getString("appid", null);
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
			// Uses its own client with a 50 s timeout instead of the 3 s one BaseActivity keeps in
			// fh.
			fh.configTimeout(50000);
			fh.get("http://api.example/wapapp/account/module_http=memberAlins_0", params, new AjaxCallBack<Object>() {
	
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					startLogin();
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
					// A status code containing "106" counts as success. The response entity gets
					// the username and plain password, then replaces the "USER" entry that
					// onCreate reads on the next launch. Any other code, or a network failure,
					// goes through startLogin.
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
						startLogin();
					}
				}
			});
		}
	

}
