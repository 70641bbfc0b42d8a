/*
 * Shows the signed-in user's account page: name, avatar, an unread-message dot, membership badges
 * and a profile-completeness bar, all read from the "USER" JSON stored in shared preferences.
 * onCreate parses that JSON into the user field, and the UI and badge setup both depend on it. Row
 * clicks open other screens or start logout, which on a server success code clears stored login
 * data and returns to the login screen. Tapping the avatar picks or takes a photo, crops it,
 * writes it to a JPEG and uploads it; the new path is then saved back into the stored user JSON. A
 * handler registered with ExitApplication lets other code toggle the red dot.
 */
package com.pelvavex.activity.account;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.account.information.InfoIndexActivity;
import com.pelvavex.activity.message.MessageActivity;
import com.pelvavex.entity.BaseJsonStrObj;
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AccountActivity extends BaseActivity {
	/**
	 * Parsed from the "USER" preference in onCreate and read by nearly every method here; it is
	 * only reloaded when the activity is created again.
	 */
	private UserEntity user;
	private TextView user_name_text;
	private Button logoutBtn;
	private ImageView headIcon;
	private FinalBitmap fb;
	private LinearLayout feedBackllt;
	/** 提示红点 */
	private ImageView titleRedDot;
	private LinearLayout titleRight;
	private RelativeLayout toMyInfoRl;
	private LinearLayout Upgradell;
	private LinearLayout bindingTelll;
	private LinearLayout bindingSocialll;
	private LinearLayout aboutUsll;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Target file the camera writes into; it is set before the camera launches, checked when its
	 * result returns, and cleared after the cropped image is saved.
	 */
	private File mCurrentPhotoFile;
	private String TAG = "AccountActivity2";
	/**
	 * Path of the last JPEG written by bitmapChangeFile; the upload callback reads it to store and
	 * display the new avatar.
	 */
	private String filename = "";
	private ProgressBar bar;
	private TextView account_data_num;
	// 保存键值
	private SharedPreferences spName;
	private ImageView iv_labelType;
	private ImageView is_xin;
	private ImageView is_bindunionpay;
	private ImageView is_fan;

	/**
	 * Same directory that bitmapChangeFile writes into, so camera shots and saved crops share one
	 * folder.
	 */
	private static final File PHOTO_DIR = new File(
			Contents.IMAGELINSHIPATHYASUO);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The user must be parsed before initUI runs, because both initUI and initData read its
		// fields without further checks.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account2);
		SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		// 保存键值
		spName = getSharedPreferences("Keep_UserInfo", Context.MODE_PRIVATE);
		if (userInfor != null)
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		ExitApplication ea = ExitApplication.getInstance();
		if (ea != null) {
			// Lets code elsewhere post 1000 or 2000 messages that show or hide the title red dot.
			ea.setMainUIHandler(new MainUIHandler());
		}
		// shareSDK
		ShareSDK.initSDK(this);
		initUI();
		initData();
	}

	private void initUI() {
		ExitApplication.getInstance();
		SharedPreferences settings = getSharedPreferences("usernamekey", MODE_PRIVATE);
		settings.edit();
		titleRight = (LinearLayout) findViewById(R.id.title_right_ll);
		titleRight.setOnClickListener(this);
		titleRedDot = (ImageView) findViewById(R.id.title_reddot);
		// An unread count of null, empty or "0" hides the dot; any other string shows it.
		String noRead = user.getNoReadCount();
		if (noRead != null && !"".equals(noRead)) {
			if (noRead.equals("0")) {
				titleRedDot.setVisibility(View.INVISIBLE);
			} else {
				titleRedDot.setVisibility(View.VISIBLE);
			}
		} else {
			titleRedDot.setVisibility(View.INVISIBLE);
		}
		headIcon = (ImageView) findViewById(R.id.head_image);
		headIcon.setOnClickListener(this);
		// The avatar is loaded from the stored URL or path only when one is set; otherwise the
		// layout's default image stays.
		if (!"".equals(user.getHeadPortrait())
				&& user.getHeadPortrait() != null) {
			fb = FinalBitmap.create(getApplicationContext());
			fb.display(headIcon, user.getHeadPortrait());
		}
		user_name_text = (TextView) findViewById(R.id.user_name_text);
		user_name_text.setText(user.getUserName());
		logoutBtn = (Button) findViewById(R.id.logout_layout);
		logoutBtn.setOnClickListener(this);
		aboutUsll = (LinearLayout) findViewById(R.id.about_us_ll);
		aboutUsll.setOnClickListener(this);
		feedBackllt = (LinearLayout) findViewById(R.id.feedback_layout);
		feedBackllt.setOnClickListener(this);
		Upgradell = (LinearLayout) findViewById(R.id.Upgrade_ll);
		Upgradell.setOnClickListener(this);
		bindingTelll = (LinearLayout) findViewById(R.id.binding_tel_ll);
		bindingTelll.setOnClickListener(this);
		bindingSocialll = (LinearLayout) findViewById(R.id.binding_social_ll);
		bindingSocialll.setOnClickListener(this);
		toMyInfoRl = (RelativeLayout) findViewById(R.id.click_upload_layout);
		toMyInfoRl.setOnClickListener(this);

		// 用户身份标识
		iv_labelType = (ImageView) findViewById(R.id.iv_labelType);
		// 是否绑卡，0：未绑卡 1：已绑卡
		is_bindunionpay = (ImageView) findViewById(R.id.is_bindunionpay);
		// 是否为渠道商分销商，0，没有该权限 1，表示拥有该权限
		is_fan = (ImageView) findViewById(R.id.is_fan);
		// 是否信用版会员
		is_xin = (ImageView) findViewById(R.id.is_xin);
		int num = 0;
		// initPercent returns 0 to 10 points, so multiplying by 10 gives a 0 to 100 value for both
		// the bar and the label, e.g. 7 points shows 70%.
		num = initPercent() * 10;
		bar = (ProgressBar) findViewById(R.id.account_data_bar);
		account_data_num = (TextView) findViewById(R.id.account_data_num);
		bar.setProgress(num);
		account_data_num.setText(num + "%");
	}

	/**
	 * 其他需要的数据
	 */
	private void initData() {
		// 用户身份标识
		if ("0".equals(user.getLabelType())) {
			// 普通会员
			iv_labelType.setImageResource(R.drawable.h_details_one_nor);
		} else if ("1".equals(user.getLabelType())) {
			// 注册会员
			iv_labelType.setImageResource(R.drawable.h_details_gold_nor);
		} else if ("2".equals(user.getLabelType())) {
			// 签约会员
			iv_labelType.setImageResource(R.drawable.h_details_goal_nor);
		}
		// 是否信用版会员 2: 信用版
		if ("2".equals(user.getIsCredit())) {
			is_xin.setVisibility(View.VISIBLE);
		} else {
			is_xin.setVisibility(View.GONE);
		}
		// 是否为渠道商分销商，0，没有该权限 1，表示拥有该权限
		if ("1".equals(user.getIsBrokerage())) {
			is_fan.setVisibility(View.VISIBLE);
		} else {
			is_fan.setVisibility(View.GONE);
		}
		// 是否绑卡，0：未绑卡 1：已绑卡
		if ("1".equals(user.getIsBindUnionpay())) {
			is_bindunionpay.setVisibility(View.VISIBLE);
		} else {
			is_bindunionpay.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化百分比,有则加一
	 */
	private int initPercent() {
		int percent = 0;
		// 联系人
		if (!TextUtils.isEmpty(user.getLinkMan())
				&& !TextUtils.equals(user.getLinkMan(), "")) {
			percent++;
		}
		// 联系电话
		if (!TextUtils.isEmpty(user.getTelephone())
				&& !TextUtils.equals(user.getTelephone(), "")) {
			percent++;
		}
		// 邮箱
		if (!TextUtils.isEmpty(user.getEmail())
				&& !TextUtils.equals(user.getEmail(), "")) {
			percent++;
		}
		// 地址
		if (!TextUtils.isEmpty(user.getAddress())
				&& !TextUtils.equals(user.getAddress(), "")) {
			percent++;
		}
		// 联系方式 上面4项都填写时再加一
		if (!TextUtils.isEmpty(user.getAddress())
				&& !TextUtils.isEmpty(user.getEmail())
				&& !TextUtils.isEmpty(user.getTelephone())
				&& !TextUtils.isEmpty(user.getLinkMan())) {
			percent++;
		}
		// 社会信用号
		if (!TextUtils.isEmpty(user.getRegNumber())
				&& !TextUtils.equals(user.getRegNumber(), "")) {
			percent++;
		}
		// 执业资格证号
		if (!TextUtils.isEmpty(user.getEnrollId())
				&& !TextUtils.equals(user.getEnrollId(), "")) {
			percent++;
		}
		// 交易商身份证号
		if (!TextUtils.isEmpty(user.getDealInId())
				&& !TextUtils.equals(user.getDealInId(), "")) {
			percent++;
		}
		// 交易商邮编
		if (!TextUtils.isEmpty(user.getDealInAreaCode())
				&& !TextUtils.equals(user.getDealInAreaCode(), "")) {
			percent++;
		}
		// 交易商注册地址
		if (!TextUtils.isEmpty(user.getDealInAddress())
				&& !TextUtils.equals(user.getDealInAddress(), "")) {
			percent++;
		}
		return percent;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this switch routes by view id.
		super.onClick(v);
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.head_image:
			showImageUI();

			break;
		case R.id.feedback_layout:
			startAcitvity(FeedBackActivity.class, null);
			break;
		case R.id.logout_layout:
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定要退出登录吗？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout only runs after the user confirms; "否" just closes the
							// dialog.
							logout();
						}
					}).setNegativeButton("否", null).show();
			break;
		case R.id.title_right_ll:
			startAcitvity(MessageActivity.class, null);
			break;
		case R.id.click_upload_layout:
			// 进入账户信息界面
			startAcitvity(InfoIndexActivity.class, null);
			break;
		case R.id.Upgrade_ll:
			// 升级vip
			startAcitvity(UpgradeVipActivity.class, null);
			break;
		case R.id.binding_tel_ll:
			// 绑定手机号
			startAcitvity(BindingTelActivity.class, null);
			break;
		case R.id.binding_social_ll:
			// 绑定社交账号号
			showMsg("功能还在路上...");
			break;
		case R.id.about_us_ll:
			i.setClass(this, ContactAndAboutActivity.class);
			i.putExtra("code", 1);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	private void logout() {
		// Sends the login ticket with a GET; the response status decides whether local login data
		// is cleared.
		AjaxParams params = new AjaxParams();
		params.put("ticket", user.getTicket());
		String IPString = "http://api.shop.example/wapapp/account/module_http=memberAlias_5";
		FinalHttp fh = new FinalHttp();
		fh.get(IPString, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				// On a network failure the remember-login flag is set to false, so the stored
				// account details are not offered as a kept login.
				Toast.makeText(AccountActivity.this, "网络异常，请稍后重试", 400).show();
				//保存键值
				SharedPreferences.Editor editor = spName.edit();
				editor.putBoolean("Keep_Status", false);
				editor.commit();	//提交
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "加载中...");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				BaseJsonStrObj baseJson = JsonUtil.json2Bean(t.toString(),
						BaseJsonStrObj.class);
				// A status code containing "106" is treated as success, and "100" as a server
				// error; anything else shows the network message.
				if (baseJson.getStatusCode().contains("106")) {
					// 保存键值
					SharedPreferences.Editor ed = spName.edit();
					// Keeps name, member id and avatar with Keep_Status true so the login screen
					// can prefill the last account.
					ed.putString("Keep_Name", user.getUserName().toString());
					ed.putString("Keep_ID", user.getMemberId() + "");
					ed.putString("Keep_Image", user.getHeadPortrait());
					ed.putBoolean("Keep_Status", true);
					ed.commit(); // 提交
					// 退出后清除保存的佣金有效标记
					SharedPreferences sp_yongjin = getSharedPreferences("YONGJIN",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edi_sp_yongjin = sp_yongjin.edit();
					// 获取保存的佣金有效标记
					String str_yongjin = sp_yongjin.getString("YONGJIN", null);
					// 删除保存的佣金有效标记
					if (str_yongjin != null) {
						edi_sp_yongjin.remove("YONGJIN");
					}
					// 提交修改
					edi_sp_yongjin.commit();
					// 退出后清除保存的实名认证标记
					SharedPreferences sp_shiming = getSharedPreferences("SHIMING",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edi_sp_shiming = sp_shiming.edit();
					// 获取保存的实名认证标记
					String str_shiming = sp_shiming.getString("SHIMING", null);
					// 删除保存的实名认证标记
					if (str_shiming != null) {
						edi_sp_shiming.remove("SHIMING");
					}
					// 提交修改
					edi_sp_shiming.commit();
					// 获取保存的登录信息
					SharedPreferences sp = getSharedPreferences("USER",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edi_sp = sp.edit();
					// 获取保存的登录信息
					String str = sp.getString("USER", null);
					// 删除保存的登录信息
					if (str != null) {
						edi_sp.remove("USER");
					}
					// 提交修改
					edi_sp.commit();
					// Only after all three stores are cleared does it open the login screen and
					// close this one, so the next launch finds no saved user.
					startAcitvity(LoginKeepActivity.class, null);
					finish();
				} else if (baseJson.getStatusCode().contains("100")) {
					Toast.makeText(AccountActivity.this, "服务器异常，请稍后重试", 400)
							.show();
				} else {
					Toast.makeText(AccountActivity.this, "网络异常，请稍后重试", 400)
							.show();
				}
			}
		});

	}

	public void showImageUI() {
		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(this, click);
		// The popup is anchored to the account-info row at the bottom center; its buttons are
		// handled by the click listener below.
		menuWindow.showAtLocation((View) findViewById(R.id.click_upload_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// The popup is dismissed before either picker starts, so it is gone when the user
				// returns.
				menuWindow.dismiss();
				// 拍照
				getPicFromCapture();
				break;
			case R.id.btn_pick_photo:
				menuWindow.dismiss();
				// 相册
				getPicFromContent();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 相机
	 */
	private void getPicFromCapture() {
		// 判断存储卡是否可用，存储照片文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Nothing happens when external storage is not mounted, so the camera is never started
			// without a place to save the photo.
			PHOTO_DIR.mkdir();
			mCurrentPhotoFile = new File(PHOTO_DIR,
					CommonUtil.getPhotoFileName("jpg"));

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri photoUri = Uri.fromFile(mCurrentPhotoFile);
			// With EXTRA_OUTPUT the camera writes the full image to mCurrentPhotoFile, which is
			// why the result handler checks that file instead of the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 相册
	 */
	private void getPicFromContent() {

		// Asks the picker to crop a square (aspect 1:1) to 200 by 200 and return the bitmap in the
		// "data" extra; the result arrives with request code 1.
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/*");

		// 加入裁剪功能
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出的图片大小
		intent.putExtra("outputY", 200);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed pickers return early, leaving the current avatar unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// Camera result: the saved file is sent to the crop screen, whose result comes back under
		// code 1 and is handled like a gallery pick.
		case 0: // 拍照
			if (mCurrentPhotoFile == null || !mCurrentPhotoFile.exists()) {
				showMsg("拍照失败，请重试");
				break;
			}
			try {
				doCropPhoto(mCurrentPhotoFile);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Handles both gallery picks and crop results: a content Uri is loaded as a full bitmap
		// and scaled to 250 by 250, otherwise the returned "data" thumbnail is used as is. Either
		// path ends in bitmapChangeFile, which saves and uploads.
		case 1: // 相册获取

			try {
				Bundle extras = intent.getExtras();
				Bitmap bitmap;
				Uri uri = intent.getData();
				if (uri != null) {

					ContentResolver cr = this.getContentResolver();

					Bitmap bitMap = MediaStore.Images.Media
							.getBitmap(cr, uri); // 携带图片数据

					// 查询文件路径
					String[] proj = { MediaStore.Images.Media.DATA };
					// Looks up the file path column for the Uri; a missing column gives a -1 index
					// and a null path.
					Cursor cursor = managedQuery(uri, proj, null, null, null);

					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final String picPath = column_index >= 0 ? cursor
							.getString(column_index) : null;

					bitmap = scaleImg(bitMap, 250, 250); // 压缩图片大小
					bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos);
					bitmapChangeFile(bitmap);

				} else {
					bitmap = (Bitmap) extras.get("data"); // 直接获得bitmap
					new BitmapDrawable(bitmap);
					ProductPhoto productPhoto = new ProductPhoto();
					productPhoto.setBitmap(bitmap);
					productPhoto.setDefault(false);
					bitmapChangeFile(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 图片缩放到指定大小（根据Bitmap图片缩放）
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Reuses request code 1 so the cropped image is handled by the gallery branch of
	 * onActivityResult.
	 */
	protected void doCropPhoto(File f) {

		Intent intent = getCropImageIntent(Uri.fromFile(f));
		this.startActivityForResult(intent, 1);

	}

	/**
	 * Constructs an intent for image cropping. 调用图片剪辑程序
	 */
	public static Intent getCropImageIntent(Uri photoUri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出的图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	// 把bitmap转换成file文件上传服务器
	private void bitmapChangeFile(Bitmap bitmap) {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File file = new File(Contents.IMAGELINSHIPATHYASUO);
				if (!file.exists()) {
					file.mkdirs();// 创建文件夹
				}
				// The file name comes from the current time to the second, e.g.
				// 20240101_093015.jpg, so two saves in the same second share a name.
				String dateString = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA)).toString();
				String name = dateString + ".jpg";
				filename = file.getPath() + "/" + name;// 保存的路径
				FileOutputStream fout = new FileOutputStream(filename);
				// Quality 100 is used here, so the uploaded file is the JPEG written at this step.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				fout.flush();
				fout.close();
				// Clearing the camera file means a later camera result without a new shot reports
				// failure instead of reusing an old file.
				mCurrentPhotoFile = null;
				changeHeadIcon(filename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 上传并更换头像
	 * 
	 * @param fileString
	 *            图片文件路径
	 */
	private void changeHeadIcon(String fileString) {
		// Posts the member id and the image file as multipart fields; if the file cannot be opened
		// the error is printed and the request is still sent.
		AjaxParams params = new AjaxParams();
		try {
			params.put("memberId", String.valueOf(user.getMemberId()));
			File f1 = new File(fileString);
			params.put("pro_imgs", f1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		FinalHttp fh = new FinalHttp();
		String IPString = "http://api.shop.example/member/updateHeadPortrait";
		fh.post(IPString, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				SharedPreferences sharedPreferences = getSharedPreferences(
						"USER", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				NothingBody obj = JsonUtil.json2Bean(t.toString(),
						NothingBody.class);
				// On code "106" the local file path, not a server URL, is saved as the avatar in
				// the stored user JSON, then the image is decoded from that path and shown.
				if (obj.getStatusCode().equals("106")) {
					user.setHeadPortrait(filename);
					editor.putString("USER", JsonUtil.bean2Json(user));
					editor.commit();
					File imagePath = new File(filename);
					if (imagePath.exists()) {
						Bitmap bmw = BitmapFactory.decodeFile(filename);
						// 设置图片
						headIcon.setImageBitmap(bmw);
					}
					showMsg("上传头像成功");
				} else {
					showMsg("服务器异常 请稍后重试");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		int num = 0;
		// Repeats the completeness and badge calculation from initUI each time the screen returns
		// to the foreground, using the user object loaded in onCreate.
		num = initPercent() * 10;
		bar = (ProgressBar) findViewById(R.id.account_data_bar);
		account_data_num = (TextView) findViewById(R.id.account_data_num);
		bar.setProgress(num);
		account_data_num.setText(num + "%");
		initData();
		// 友盟统计
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("账户-主页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any progress dialog left open by a pending request so it does not outlive the
		// visible screen.
		closeProgressDialog();
		// 友盟统计
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("账户-主页面");
	}

	// 接收红点更改消息
	public class MainUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Message code 1000 shows the unread dot and 2000 hides it; any other code leaves it
			// unchanged.
			int Status = msg.what;
			if(Status==1000){
				titleRedDot.setVisibility(View.VISIBLE);
			}else if(Status==2000){
				titleRedDot.setVisibility(View.INVISIBLE);
			}
			super.handleMessage(msg);
		}
	}

}
