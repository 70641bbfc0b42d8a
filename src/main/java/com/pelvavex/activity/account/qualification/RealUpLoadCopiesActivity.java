/*
 * Collects four document photos (business licence, authorization proof, ID front and ID back) and
 * keeps their local file paths in a RealNameStatusEntity, which is stored as JSON under "SHIMING"
 * in SharedPreferences. Tapping an image records which slot it is in tag and opens a picker popup.
 * Taking a photo goes from the camera (request 0) to the crop screen (request 1); choosing from
 * the gallery returns as request 1 directly. onActivityResult shows the bitmap, and
 * bitmapChangeFile writes it as a JPEG and saves the path. onResume rebuilds shi and the four
 * images from the stored JSON.
 */
package com.pelvavex.activity.account.qualification;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.RealNameStatusEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

/**
 * 上传复印件
 */
public class RealUpLoadCopiesActivity extends BaseActivity {
	/**
	 * The "SHIMING" preferences file holds the JSON of shi; saveUserInfo writes it, clearFile
	 * removes it and initData reads it back.
	 */
	private SharedPreferences sharedPreferences;
	private Editor editor;
	private TextView titleCenter;
	/**
	 * Holds the four photo paths; initUI creates it, initData replaces it with a freshly parsed
	 * copy each time the stored JSON is non-empty, and bitmapChangeFile fills in one path per
	 * saved photo.
	 */
	private RealNameStatusEntity shi;
	private String TITLE = "上传复印件";
	private UserEntity user;
	private ImageView upload_yingye,upload_shouquan;
	private ImageView upload_card_zheng,upload_card_fan;
	// 显示上传营业执照照片
	public static final int UPLOAD_YIN_JIAN = 11;
	// 显示上传授权证明照片
	public static final int UPLOAD_SHOU_QUAN = 22;
	// 显示上传身份证正面照片
	public static final int UPLOAD_CARD_ZHENG = 33;
	// 显示上传身份证反面照片
	public static final int UPLOAD_CARD_FAN = 44;
	private FinalBitmap fb;
	/**
	 * Which of the four UPLOAD_* slots the next picture belongs to; set by onClick before the
	 * popup opens and read when the result comes back in onActivityResult.
	 */
	private int tag;

	private Button title_left;
	private TextView title_right, download_template_tv;
	private SelectPicPopupWindow menuWindow;
	// 定义目录
	private static final File PHOTO_DIR = new File(
			Contents.IMAGELINSHIPATHYASUO);
	// 定义拍照时保存其地址
	private File mCurrentPhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shi_upload_copies);
		// The logged-in user is read from the "USER" preferences as JSON; user stays null when
		// nothing is stored.
		SharedPreferences pref1 = getSharedPreferences("USER",
				MODE_PRIVATE);
		String userInfor = pref1.getString("USER",
				null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor,
					UserEntity.class);
		}
		initUI();
	}

	private void initUI() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText(TITLE);
		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("下一步");
		title_right.setOnClickListener(this);
		upload_yingye = (ImageView) findViewById(R.id.upload_yingye);
		upload_shouquan = (ImageView) findViewById(R.id.upload_shouquan);
		upload_card_zheng = (ImageView) findViewById(R.id.upload_card_zheng);
		upload_card_fan = (ImageView) findViewById(R.id.upload_card_fan);
		upload_yingye.setOnClickListener(this);
		upload_shouquan.setOnClickListener(this);
		upload_card_zheng.setOnClickListener(this);
		upload_card_fan.setOnClickListener(this);
		download_template_tv=(TextView) findViewById(R.id.download_template_tv);
		download_template_tv.setOnClickListener(this);
		sharedPreferences = getSharedPreferences("SHIMING",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// With no stored JSON a blank entity is used, so the later setters and saveUserInfo always
		// have an object to work on.
		if (TextUtils.isEmpty(sharedPreferences.getString("SHIMING", null))
				|| TextUtils.equals(sharedPreferences.getString("SHIMING",
						null), "")) {
			shi = new RealNameStatusEntity();
		} else {
			shi = JsonUtil.json2Bean(
					sharedPreferences.getString("SHIMING", null),
					RealNameStatusEntity.class);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		getResources().getDrawable(R.drawable.shiming_tupian);
		Intent intent = new Intent();
		intent.putExtra("TITLE", TITLE);
		switch (v.getId()) {
		case R.id.title_right:
			// 保存文件
			saveUserInfo();
			// shi is written to preferences first, so the current paths are stored before the next
			// screen starts.
			startAcitvity(RealCompInfoActivity.class, null);
			break;
		case R.id.title_left:
			// 清除文件
			if (!shi.equals("") && (shi.getIsDelete() == null || shi.getIsDelete().equals("true"))) {
				clearFile();
			}
			finish();
			break;
		case R.id.upload_yingye:
			tag = UPLOAD_YIN_JIAN;
			showImageUI();
			break;
		case R.id.upload_shouquan:
			tag = UPLOAD_SHOU_QUAN;
			showImageUI();
			break;
		case R.id.download_template_tv:
			startAcitvity(DownloadTempleActivity.class, null);
			break;
		case R.id.upload_card_zheng:
			tag = UPLOAD_CARD_ZHENG;
			showImageUI();
			break;
		case R.id.upload_card_fan:
			tag = UPLOAD_CARD_FAN;
			showImageUI();
			break;
		}
	}
	private void clearFile() {
		editor.remove("SHIMING");
		editor.commit();
	}

	private void saveUserInfo() {
		// 将RealNameStatusEntity对象转换成json字符串
		String str = JsonUtil.bean2Json(shi);
		if (!TextUtils.isEmpty(str)) {
			editor.putString("SHIMING", str);
			editor.commit();
		} else {
			showMsg("您还没有填写信息");
		}
	}

	@SuppressLint("InlinedApi")
	public void showImageUI() {
		// The popup is always anchored at the bottom centre relative to the licence image view,
		// whichever image was tapped; its buttons are handled by the click listener below.
		menuWindow = new SelectPicPopupWindow(this, click);
		menuWindow.showAtLocation(
				(View) RealUpLoadCopiesActivity.this
						.findViewById(R.id.upload_yingye),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * 为弹出窗口实现监听类
	 */
	private OnClickListener click = new OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// This entry reopens the picker popup, but only when CommonUtil reports an SD card;
			// otherwise only a toast is shown.
			case R.id.click_upload_layout:
				if (CommonUtil.sdCardIsAvailable()) {
					showImageUI();

				} else {
					Toast.makeText(getBaseContext(),
							"您的手机没有SD卡", 400).show();
				}
				break;
			case R.id.btn_take_photo:
				menuWindow.dismiss();
				getPicFromCapture(tag);
				break;
			case R.id.btn_pick_photo:
				menuWindow.dismiss();
				getPicFromContent();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 拍照获取相片
	 */
	private void getPicFromCapture(int tag) {
		// When external storage is not mounted, nothing is launched and no result comes back.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 指定调用相机拍照后照片的存储路径
			PHOTO_DIR.mkdir();
			// The target file is kept in a field so that the request 0 result can pass the same
			// file to the crop screen.
			mCurrentPhotoFile = new File(PHOTO_DIR, CommonUtil.getPhotoFileName("jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri fromFile = Uri.fromFile(mCurrentPhotoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 从图库获取图片
	 */
	private void getPicFromContent() {
		// The gallery is asked for a square 200 by 200 crop with return-data set, so when no Uri
		// comes back the bitmap arrives in the "data" extra read by onActivityResult.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both flows end on request code 1: the camera result (0) is handed to the crop screen,
		// which also returns as 1, like the gallery picker. Only the camera result checks resultCode.
		switch (requestCode) {

		case 0:
			// 从相机返回的数据，交给裁剪
			try {
				if (resultCode == RESULT_OK) {
					doCropPhoto(mCurrentPhotoFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 1:
			// 从相册或裁剪返回的数据
			try {
				// If the intent has no data, the null access throws and the catch below swallows
				// it, leaving the images unchanged.
				Bundle extras = data.getExtras();
				Uri originalUri = data.getData();
				Bitmap bitmap = null;
				if (originalUri != null) {
					ContentResolver resolver = getContentResolver();
					Bitmap bitMap = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					// A null cursor gives index -1, and hasRow is then false, so imgPath stays
					// null instead of failing.
					int column_index = cursor == null ? -1 : cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					boolean hasRow = column_index >= 0 && cursor.moveToFirst();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					String imgPath = hasRow ? cursor.getString(column_index) : null;
					// 图片比例压缩
					bitmap = scaleImg(bitMap, 250, 250);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 25, out);

				} else {
					// Without a Uri, the cropped thumbnail from the "data" extra is used as it is,
					// with no rescaling.
					bitmap = (Bitmap) extras.get("data");
				}
				// 把图片设定到imageview
				BitmapDrawable bitmapD = new BitmapDrawable(bitmap);
				ProductPhoto photo = new ProductPhoto();
				photo.setBitmap(bitmap);
				photo.setDefault(false);
				// tag picks both the view that shows the picture and the entity field that
				// receives the file path.
				switch (tag) {
				// 上传营业执照照片
				case UPLOAD_YIN_JIAN:
					upload_yingye.setImageDrawable(bitmapD);
					bitmapChangeFile(bitmap, UPLOAD_YIN_JIAN);
					break;
				// 上传授权证明照片
				case UPLOAD_SHOU_QUAN:
					upload_shouquan.setImageDrawable(bitmapD);
					bitmapChangeFile(bitmap, UPLOAD_SHOU_QUAN);
					break;
				// 上传身份证正面照片
				case UPLOAD_CARD_ZHENG:
					upload_card_zheng.setImageDrawable(bitmapD);
					bitmapChangeFile(bitmap, UPLOAD_CARD_ZHENG);
					break;
				// 上传身份证反面照片
				case UPLOAD_CARD_FAN:
					upload_card_fan.setImageDrawable(bitmapD);
					bitmapChangeFile(bitmap, UPLOAD_CARD_FAN);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}
	private String filename="";
	private void bitmapChangeFile(Bitmap bitmap, int tag) {
		// With no mounted storage, nothing is written and shi keeps its old path.
		boolean sdcardExit = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExit) {// 判断sd卡是否存在
			try {

				File file = new File(Contents.IMAGELINSHIPATHYASUO);// 判断文件夹是否存在

				if (!file.exists()) {
					file.mkdirs();
				}
				// 设置时间格式
				String name = DateFormat.format("yyyyMMdd_kkmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				filename = file.getPath() + "/" + name;
				switch (tag) {
				case UPLOAD_YIN_JIAN:
					shi.setBusiness_license(filename); // 营业执照照片存储路径
					break;
				case UPLOAD_SHOU_QUAN:
					shi.setAuthorization(filename); // 授权证明照片存储路径
					break;
				case UPLOAD_CARD_ZHENG:
					shi.setCard_positive(filename); // 身份证正面照片存储路径
					break;
				case UPLOAD_CARD_FAN:
					shi.setCard_reverse(filename); // 身份证反面照片存储路径
					break;
				}
				// The path is stored before the JPEG is written; if writing then fails, initData
				// finds no file and leaves that image as it is.
				saveUserInfo();
				// 往文件里面写图片
				FileOutputStream fout = new FileOutputStream(filename);
				// The bitmap is written at full JPEG quality 100, unlike the quality 25 copy
				// above.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				fout.flush();

				fout.close();

				// The camera file reference is cleared once its picture has been saved under the
				// timestamped name.
				mCurrentPhotoFile = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/***
	 * 
	 * 图片的收缩
	 * 
	 * @param bm
	 *            要转换的bitmap
	 * @param newWidth
	 *            新的宽
	 * @param newHeight
	 *            新的高
	 * @return 收缩后的图片
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽，高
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
	 * 裁剪图片方法实现
	 * 
	 * @param f
	 */
	protected void doCropPhoto(File f) {
		// Request code 1 makes the crop result take the same path in onActivityResult as a gallery
		// pick.
		Intent intent = getCropImageIntent(Uri.fromFile(f));
		startActivityForResult(intent, 1);
	}

	public static Intent getCropImageIntent(Uri photoUri) {
		// Uses the crop action with the same 1:1, 200 by 200 and return-data extras as the gallery
		// request, so both flows return a bitmap in the same form.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 页面获取焦点执行的方法
	 */
	private void initData() {
		// When the stored JSON is empty, shi and the images are left as they are. Otherwise each
		// slot with a path decodes its file if it exists; an empty path shows the placeholder, and
		// a path whose file is missing leaves the current image.
		String json = sharedPreferences.getString("SHIMING", null);
		if (!TextUtils.isEmpty(json)&&!json.equals("")) {
			shi = JsonUtil.json2Bean(json, RealNameStatusEntity.class);
			if(!TextUtils.isEmpty(shi.getBusiness_license())&&!TextUtils.equals("", shi.getBusiness_license())){
				File file = new File(shi.getBusiness_license());
				if (file.exists()) {
					Bitmap bmw = BitmapFactory.decodeFile(shi.getBusiness_license());
					upload_yingye.setImageBitmap(bmw);
				}
			}else{
				upload_yingye.setImageResource(R.drawable.shiming_tupian);
			}
			if(!TextUtils.isEmpty(shi.getAuthorization())&&!TextUtils.equals("", shi.getAuthorization())){
				File file = new File(shi.getAuthorization());
				if (file.exists()) {
					Bitmap bmw = BitmapFactory.decodeFile(shi.getAuthorization());
					upload_shouquan.setImageBitmap(bmw);
				}
			}else{
				upload_shouquan.setImageResource(R.drawable.shiming_tupian);
			}
			if(!TextUtils.isEmpty(shi.getCard_positive())&&!TextUtils.equals("", shi.getCard_positive())){
				File file = new File(shi.getCard_positive());
				if (file.exists()) {
					Bitmap bmw = BitmapFactory.decodeFile(shi.getCard_positive());
					upload_card_zheng.setImageBitmap(bmw);
				}
			}else{
				upload_card_zheng.setImageResource(R.drawable.shiming_tupian);
			}
			if(!TextUtils.isEmpty(shi.getCard_reverse())&& !TextUtils.equals("", shi.getCard_reverse())){
				File file = new File(shi.getCard_reverse());
				if (file.exists()) {
					Bitmap bmw = BitmapFactory.decodeFile(shi.getCard_reverse());
					upload_card_fan.setImageBitmap(bmw);
				}
			}else{
				upload_card_fan.setImageResource(R.drawable.shiming_tupian);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including after the camera, crop or next screen, so the images
		// follow whatever bitmapChangeFile last saved.
		initData();
		MobclickAgent.onResume(this);
		// Starts Umeng page timing for this screen; onPause ends it under the same page name.
		MobclickAgent.onPageStart("实名认证-上传复印件");    
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("实名认证-上传复印件");    
	}

}
