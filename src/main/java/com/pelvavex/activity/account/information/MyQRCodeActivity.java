/*
 * Shows the signed-in user's QR code card, which is fetched from a server, and lets the user save
 * it to the gallery or share it. onCreate parses the stored user JSON, initUI builds a text card
 * from the user's fields, and creatQrCode requests the QR image using extras from the launching
 * intent, recording its address in qrUrlStr on success. The right title button opens QRCodeWindow.
 * Its buttons either save the QR image and report the result, or save an image file and then open
 * SharePopupWindow. The share items send email or share through ShareSDK platforms, and the
 * platform items need qrUrlStr from a successful fetch.
 */
package com.pelvavex.activity.account.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.QRCodeEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.QRCodeWindow;
import com.pelvavex.view.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * <p>
 * 我的二维码界面
 * </p>
 * 
 */
public class MyQRCodeActivity extends BaseActivity {

	private ImageView myQrCodeImg;
	private FinalBitmap fb;
	private UserEntity user;
	private String SVAESUCCESS = "";
	/**
	 * These failure texts double as sentinel return values of saveImage, and the click handler
	 * tells them apart from a saved path with equals.
	 */
	private String SAVEFAILED = "保存失败 找不到文件夹";
	private String CONNECTFAILED = "网络异常 请稍后重试";
	/**
	 * Path of the launcher icon file written by the btn_take_photo branch; null until that branch
	 * runs, and used as the local image for the WechatMoments share.
	 */
	private String bitPath;
	private String qrUrlStr;  //二维码地址
	/**
	 * Multi-line card text used whole as the email body, with its first 40 characters used as the
	 * text of each platform share.
	 */
	private String body;
	/**
	 * Assigned in showImageUI; both listeners dismiss it after handling a button.
	 */
	private QRCodeWindow menuWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_qr_code);
		// Initialised before shareClick calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		// The user is stored as JSON under key USER; if it is absent, user is left null, and
		// initUI and creatQrCode both read its fields.
		SharedPreferences pre = getSharedPreferences("USER", Context.MODE_PRIVATE);
		String userInfor = pre.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		// initUI must run first because the request callback displays into myQrCodeImg, which
		// initUI looks up.
		initUI();
		creatQrCode();
	}

	private void initUI() {
		// For example, a user named A with mobile 1 yields "姓名：A\n手机：1\nQQ:..." and so on, one
		// labelled field per line.
		body = "姓名："+user.getLinkMan()
				+"\n手机："+user.getMobile()
				+"\nQQ:"+user.getQq()
				+"\n邮箱："+user.getEmail()
				+"\n公司名称："+user.getCorporationName()
				+"\n公司地址："+user.getAddress();
		
		
		fb = FinalBitmap.create(getApplicationContext());
		myQrCodeImg = (ImageView) findViewById(R.id.qr_code_img);
		// The right button goes to shareClick, whose qr_title_right case opens QRCodeWindow; the
		// left button goes to this activity's onClick.
		findViewById(R.id.qr_title_right).setOnClickListener(shareClick);
		findViewById(R.id.qr_title_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.qr_title_left:
			onBackPressed();
			break;
		}
	}

	/**
	 * <p>分享二维码</p>
	 */
	public void showImageUI(){
		// 实例化QRCodeWindow
		menuWindow = new QRCodeWindow(this, click);
		// Anchored to the QR image view and placed at the bottom centre of the window.
		menuWindow.showAtLocation((View) findViewById(R.id.qr_code_img), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * <p>
	 * 创建二维码
	 * </p>
	 */
	private void creatQrCode() {
		// The launching intent must carry a Bundle under "bundle" holding tel, name, xing and
		// email.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		AjaxParams params = new AjaxParams();
		params.put("memberId", user.getMemberId() + "");
		params.put("tel", bundle.getString("tel"));     
		params.put("name", bundle.getString("name"));
		params.put("xing", bundle.getString("xing"));
		params.put("email", bundle.getString("email"));
		FinalHttp fh = new FinalHttp();
		fh.get("http://app.example/card/createQrcode", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showMsg("服务器异常  请稍后重试");
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opened here is closed in onFailure, in onSuccess and again in
						// onPause.
						showProgressDialog("", "正在加载...");
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						QRCodeEntity obj = JsonUtil.json2Bean(t.toString(),
								QRCodeEntity.class);
						// Only a status code containing "106" shows the image and records
						// qrUrlStr; any other code just shows a message, so qrUrlStr stays null
						// and the share items report that there is no image.
						if (obj.getStatusCode().contains("106")) {
							ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyQRCodeActivity.this).build();
							// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
							DisplayImageOptions options = new DisplayImageOptions.Builder()
							.build();
							ImageLoader imageLoader = ImageLoader.getInstance();
							// 全局初始化此配置
							imageLoader.init(config);
							imageLoader.displayImage(
									obj.getQrCode(), myQrCodeImg, options); 
							qrUrlStr = obj.getQrCode();
						} else if (obj.getStatusCode().contains("100")) {
							showMsg("服务器异常请稍后重试");
						} else {
							showMsg("服务器异常请稍后重试");
						}
					}
				});
	}
	/**
	 * <p>
	 * 保存图片到本地相册
	 * </p>
	 */

	@SuppressLint({ "ShowToast", "SimpleDateFormat" })
	private String saveImage(Bitmap bm, String picName) {
		FileOutputStream out = null;
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
		// mkdir creates only the last directory level, so it relies on the parent DCIM folder
		// already existing.
		File dir = new File("/sdcard/DCIM/SUK");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File f = new File("/sdcard/DCIM/SUK", picName);
		// An older file with the same name is deleted so the new JPEG fully replaces it.
		if (f.exists()) {
			f.delete();
		}
		try {
			out = new FileOutputStream(f);
			// Encodes as JPEG at quality 90 out of 100.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			try {
				// Also registers the file with MediaStore. Its FileNotFoundException is caught
				// here, so the scan broadcast and the path return still happen.
				MediaStore.Images.Media.insertImage(
						this.getContentResolver(), f.getAbsolutePath(), picName,
						null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Asks the media scanner to index the file so gallery apps can find it.
			this.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + f.getAbsolutePath())));
			// Success returns the absolute path; an exception returns SAVEFAILED or CONNECTFAILED
			// instead.
			return f.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return SAVEFAILED;
		} catch (IOException e) {
			e.printStackTrace();
			return CONNECTFAILED;
		}
	}

	/**
	 * <p>分享二维码</p>
	 */
	private void shareQrCode() {
		SharePopupWindow shareWindow = new SharePopupWindow(this, shareClick);
		shareWindow.showAtLocation((View) findViewById(R.id.qr_code_img),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Writes the app's launcher icon to a local file, keeps its path in bitPath for the
			// moments share, and then opens the share window.
			case R.id.btn_take_photo:
				menuWindow.dismiss();
				Bitmap imageData = BitmapFactory.
				decodeResource(getResources(),R.drawable.ic_launcher);

				bitPath = saveImage(imageData,"ic_launcher.jpg");
				
				shareQrCode();
				break;
			case R.id.btn_pick_photo:
				// 存放至本地路径
				menuWindow.dismiss();
				// Enabling the drawing cache lets getDrawingCache return a bitmap of what the
				// image view currently shows.
				myQrCodeImg.setDrawingCacheEnabled(true);
				Bitmap bitmap = myQrCodeImg.getDrawingCache();
				String ts = saveImage(bitmap, "我的二维码.jpg");
				// The two failure texts are shown as they are; any other return value is a file
				// path and counts as success.
				if(ts.equals(SAVEFAILED)){
					showMsg(ts);
				}else if(ts.equals(CONNECTFAILED)){
					showMsg(ts);
				}else{
					showMsg("保存成功");
				}
				break;
			default:
				break;
			}
		}

	};
	private View.OnClickListener shareClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qr_title_right:
				showImageUI();
				break;
			case R.id.email_click:
				Intent reportIntent = new Intent(Intent.ACTION_SEND);
				// The recipient list is empty, so the user fills it in the chosen mail app; the
				// card text becomes the message body.
				reportIntent.setType("plain/text");
				String[] reciver = new String[] {};// 收件人
                String myCc = "你有一条短信";                // 主题
                reportIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver); // 添加收件人 
                reportIntent.putExtra(Intent.EXTRA_SUBJECT, myCc); // 添加主题 
                reportIntent.putExtra(Intent.EXTRA_TEXT, body); // 添加内容
				startActivity(Intent.createChooser(reportIntent, "请选择邮件发送软件"));
				menuWindow.dismiss();
				break;
			case R.id.wechat_click:
				if(qrUrlStr != null && !qrUrlStr.isEmpty()){	
					ShareParams sp = new ShareParams();
					sp.setTitle("我的名片");
					sp.setText(body.substring(0, 40));
					sp.setShareType(4);
					sp.setImageUrl(qrUrlStr);
					sp.setUrl(qrUrlStr);
					Platform wechat = ShareSDK.getPlatform(MyQRCodeActivity.this, Wechat.NAME);
					wechat.share(sp);
				}else{
					showMsg("无二维码图片，无法分享");
				}	
				menuWindow.dismiss();
				break;
			case R.id.wechatmoments_click:
				if(qrUrlStr != null && !qrUrlStr.isEmpty()){
					ShareParams sp1 = new ShareParams();	
					sp1.setTitle("我的名片");
					sp1.setText(body.substring(0, 40));
					sp1.setShareType(4);
					// This share attaches the local bitPath file rather than the remote QR address
					// used by the other platforms.
					sp1.setImagePath(bitPath);
					sp1.setUrl(qrUrlStr);
					Platform wechatMonment = ShareSDK.getPlatform(MyQRCodeActivity.this, WechatMoments.NAME);
					wechatMonment.share(sp1);
				}else{
					showMsg("无二维码图片，无法分享");
				}
				menuWindow.dismiss();
				break;
			case R.id.shortmessage_click:
				if(qrUrlStr != null && !qrUrlStr.isEmpty()){
					ShareParams sp2 = new ShareParams();
					sp2.setShareType(4);
					sp2.setTitle("我的名片");
					sp2.setImageUrl(qrUrlStr);
					sp2.setTitleUrl(qrUrlStr);
					sp2.setText(body.substring(0, 40));
					
					Platform qq = ShareSDK.getPlatform(MyQRCodeActivity.this, QQ.NAME);
					// Authorization is requested before share is called on the QQ platform.
					qq.authorize();
					qq.share(sp2);	
				}else{
					showMsg("无二维码图片，无法分享");
				}
				menuWindow.dismiss();
				break;
			case R.id.sinaweibo_click:
				if(qrUrlStr != null && !qrUrlStr.isEmpty()){	
					ShareParams sp3 = new ShareParams();
					sp3.setShareType(4);
					sp3.setTitle("我的名片");
					sp3.setText(body.substring(0, 40));
					sp3.setUrl(qrUrlStr);
					sp3.setTitleUrl(qrUrlStr);
					Platform weibo = ShareSDK.getPlatform(MyQRCodeActivity.this, SinaWeibo.NAME);
					// The listener acts only on completion, posting the success toast through
					// shareHandler; errors and cancels are ignored.
					weibo.setPlatformActionListener(new PlatformActionListener() {
						
						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {
							
						}
						
						@Override
						public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
							shareHandler.post(runnable);
						}
						
						@Override
						public void onCancel(Platform arg0, int arg1) {
							
						}
					});
					weibo.share(sp3);
				}else{
					showMsg("无二维码图片，无法分享");
				}
				menuWindow.dismiss();
				break;
			case R.id.tencentweibo_click:
				if(qrUrlStr != null && !qrUrlStr.isEmpty()){	
					ShareParams sp4 = new ShareParams();
					sp4.setTitle("我的名片");
					sp4.setText(body.substring(0, 40));
					sp4.setTitleUrl(qrUrlStr);
					sp4.setUrl(qrUrlStr);

					Platform tencentWeibo = ShareSDK.getPlatform(
							MyQRCodeActivity.this, TencentWeibo.NAME);
					sp4.setShareType(4);
					tencentWeibo.share(sp4);
				}else{
					showMsg("无二维码图片，无法分享");
				}	
				menuWindow.dismiss();
				break;
			}
		}
	};
	/**
	 * Created during activity construction, so it posts to the thread that built the activity,
	 * where the toast is shown.
	 */
	Handler shareHandler = new Handler();
    Runnable runnable  = new Runnable() {
        public void run() {
            Toast.makeText(MyQRCodeActivity.this, "新浪微博分享成功", 2000).show();
        }
    };
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session and page timer; onPause ends both under the same page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的二维码");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any loading dialog still open when the activity leaves the foreground.
		closeProgressDialog();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的二维码");
	}
}
