/*
 * Shows a member's shop page in a WebView and offers a share popup that sends the stored user's
 * corporation name, shop QR image and a member-based link through ShareSDK to QQ, WeChat, WeChat
 * Moments, Sina Weibo or Tencent Weibo, or opens an email chooser. onCreate reads the member ID
 * from the intent, initializes ShareSDK, loads the user from SharedPreferences and then builds the
 * UI, so every share branch relies on initDate having found stored user JSON. The title-bar share
 * button and the popup items all go through the one listener `click`, while the back button goes
 * through the activity's onClick. A Sina Weibo share that completes posts a toast through a
 * Handler.
 */
package com.pelvavex.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 手机店面预览页面
 * 
 */
public class PreviewPhoneShopActivity extends BaseActivity {
	/**
	 * Shows the shop page whose URL is built by appending memberID in initUI.
	 */
	private WebView previewWeb;
	private String memberID;
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_shop_preview);

		// Kept as a string and concatenated straight into the preview URL.
		memberID = getIntent().getStringExtra("");
		// Must run before any ShareSDK.getPlatform call made from the share branches of click.
		ShareSDK.initSDK(this);
		initDate();
		initUI(memberID);
	}

	/**
	 * Turns the saved JSON string into a UserEntity; when nothing is stored, user stays null.
	 */
	private void initDate() {
		SharedPreferences userInfo = getSharedPreferences("", Context.MODE_PRIVATE);
		String userInfor = userInfo.getString("", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}

	private void initUI(String memberID) {
		findViewById(R.id.title_left).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText("");
		TextView share = (TextView) findViewById(R.id.title_right);
		share.setText("\ufffd\ufffd\ufffd\ufffd");

		// Routed to `click` rather than the activity's onClick, so the title_right case in `click`
		// is what opens the share popup.
		share.setOnClickListener(click);

		previewWeb = (WebView) findViewById(R.id.phone_shop_preview);
		previewWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each followed link inside this same WebView; returning true tells the
				// WebView the app has handled the URL.
				view.loadUrl(url);
				// 如果不需要其他对点击链接事件的处理返回true，否则返回false
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pairs with showProgressDialog in onPageStarted, so each navigation inside the
				// view shows and then hides the dialog.
				closeProgressDialog();
			}
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog(null, "");
			}
		});
		previewWeb.loadUrl("" + memberID);
		previewWeb.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Replaced by a fresh popup on each showImageUI call; the share branches dismiss whichever
	 * instance is current.
	 */
	private SharePopupWindow menuWindow;

	public void showImageUI() {
		// Receives the same `click` listener, so the popup's items land in the switch below; it is
		// anchored at the bottom centre through the title_right view.
		menuWindow = new SharePopupWindow(PreviewPhoneShopActivity.this, click);
		menuWindow.showAtLocation((View) findViewById(R.id.title_right),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener click = new View.OnClickListener() {
		// 实现onClick方法
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_right:
				showImageUI();
				break;
			// Shares to QQ, using the corporation name as text, the shop QR URL as image and a
			// link ending in the member ID.
			case R.id.shortmessage_click:

				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle("");
				sp.setText(user.getCorporationName());
				Platform qq = ShareSDK.getPlatform(PreviewPhoneShopActivity.this, QQ.NAME);
				sp.setShareType(4);

				String imageUrl = user.getShopQr();

				sp.setImageUrl(imageUrl);
				sp.setUrl("" + user.getMemberId());

				qq.share(sp);
				menuWindow.dismiss();
				menuWindow.dismiss();
				break;
			case R.id.email_click:
				// Builds an email intent with an empty recipient array and empty subject and body,
				// then lets the user pick an app through a chooser.
				final Intent emailIntent = new Intent("");
				emailIntent.setType("");
				String[] emailReciver = new String[0];// 收件人邮箱
				String emailSubject = ""; // 主题
				String emailBody = ""; // 邮件具体内容
				emailIntent.putExtra("",
						emailReciver);
				emailIntent
						.putExtra("", emailSubject);
				emailIntent.putExtra("",
						emailBody);
				startActivity(Intent.createChooser(emailIntent, ""));
				menuWindow.dismiss();

				break;
			case R.id.wechat_click:
				Platform.ShareParams fsp = new Platform.ShareParams();
				fsp.setTitle("");
				fsp.setText(user.getCorporationName());
				Platform wechat = ShareSDK.getPlatform(PreviewPhoneShopActivity.this, Wechat.NAME);
				fsp.setShareType(4);

				String iconUrl = user.getShopQr();

				fsp.setImageUrl(iconUrl);
				fsp.setUrl("" + user.getMemberId());

				wechat.share(fsp);
				menuWindow.dismiss();

				break;
			case R.id.wechatmoments_click:
				Platform.ShareParams wchatp = new Platform.ShareParams();
				wchatp.setTitle("");
				wchatp.setText(user.getCorporationName());
				Platform wechatMoments = ShareSDK.getPlatform(PreviewPhoneShopActivity.this, WechatMoments.NAME);
				wchatp.setShareType(4);

				String wicon = user.getShopQr();
				wchatp.setImageUrl(wicon);
				wchatp.setUrl("" + user.getMemberId());

				wechatMoments.share(wchatp);
				menuWindow.dismiss();

				break;
			case R.id.sinaweibo_click:
				Platform.ShareParams sinasp = new Platform.ShareParams();
				sinasp.setTitle("");
				sinasp.setText(user.getCorporationName());
				Platform sina = ShareSDK.getPlatform(PreviewPhoneShopActivity.this, SinaWeibo.NAME);
				sinasp.setShareType(4);

				String sinaicon = user.getShopQr();

				sinasp.setImageUrl(sinaicon);
				sinasp.setUrl("" + user.getMemberId());

				// Only the Sina Weibo share gets a listener; on completion it hands the toast to
				// shareHandler instead of showing it directly, and it ignores cancel and error.
				sina.setPlatformActionListener(new PlatformActionListener(){
					@Override
					public void onCancel(Platform arg0, int arg1) {}
					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						shareHandler.post(runnable);
					}
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {}
				});
				sina.share(sinasp);
				menuWindow.dismiss();

				break;
			case R.id.tencentweibo_click:
				Platform.ShareParams tencentsp = new Platform.ShareParams();
				tencentsp.setTitle("");
				tencentsp.setText(user.getCorporationName());
				Platform tencent = ShareSDK.getPlatform(
						PreviewPhoneShopActivity.this, TencentWeibo.NAME);
				tencentsp.setShareType(4);

				String tencenticon = user.getShopQr();

				tencentsp.setImageUrl(tencenticon);
				tencentsp.setUrl("" + user.getMemberId());

				tencent.share(tencentsp);
				menuWindow.dismiss();

				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Created in a field initializer while the activity is constructed, so it posts to the looper
	 * of the thread that builds the activity.
	 */
	Handler shareHandler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(PreviewPhoneShopActivity.this, "",
					2 * 1000).show();
		}
	};

	/**
	 * Handles the title-bar back button; the dialog is closed first so it is not left showing when
	 * the activity goes back.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			closeProgressDialog();
			onBackPressed();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session and page tracking; each start here is paired with the end in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(""); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("");
	}
	
	 /**
	  * Consumes the back key by returning true after closing the dialog and going back; every
	  * other key goes to the default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event)
     {
         if (keyCode != KeyEvent.KEYCODE_BACK) {
         	return super.onKeyDown(keyCode, event);
         }
         super.onKeyDown(keyCode, event);
         if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 closeProgressDialog();
        	 onBackPressed();
         }
         return true;
     }

	@Override
	protected void onStop() {
		super.onStop();
	}
}
