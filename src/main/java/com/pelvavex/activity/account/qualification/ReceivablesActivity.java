/*
 * Runs the screen where a user binds or updates a bank account for receiving payments. It fills
 * the form from a saved draft and takes one image, either from the camera and then a crop step or
 * from the gallery, writes it to a JPEG file and shows a preview. On submit it checks every field
 * and posts the form either with that file or with an existing picId. Shared state (filename,
 * picId, isReBind, province, city) links picking, saving and submitting, and a response that
 * passes the check updates the stored user and clears the draft.
 */
package com.pelvavex.activity.account.qualification;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.account.ProvinceActivity;
import com.pelvavex.entity.BindInfoBody;
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.FileSave;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.cache.ImageFileCache;
import com.pelvavex.util.cache.ImageMemoryCache;
import com.pelvavex.view.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 收款账户绑定
 */
public class ReceivablesActivity extends BaseActivity implements
		OnClickListener {
	
	private String flag;
	private ImageFileCache fileCache;
	private ImageMemoryCache memoryCache;
	private UserEntity user;
	private SharedPreferences sharedPreferences;
	public RelativeLayout suozaidilay;
	public RelativeLayout xukezhenglay;
	public RelativeLayout xukezhenglay_img_rl;
	public ImageView xukezhenglay_img;
	private SelectPicPopupWindow menuWindow; // 弹出
	public TextView titleCenter;
	public Button submitbtn;
	public TextView toptip;

	/**
	 * Camera output directory; bitmapChangeFile writes the saved JPEG to the same path, creating
	 * missing parents there.
	 */
	private static final File PHOTO_DIR = new File(
			Contents.IMAGELINSHIPATHYASUO);
	/**
	 * Set just before the camera starts and read back in onActivityResult request 0; nulled once a
	 * bitmap has been saved.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * areaId holds the text after '#' in the area picker's result, split by '%' into province,
	 * city and district.
	 */
	private String addressCode, areaId;
	private NothingBody nothingbody;
	public ImageView xukezhengimg;
	/**
	 * TOBEBIG is the path of the last saved JPEG and is handed to the large image viewer.
	 */
	private String TOBEBIG, textShow;
	private String province;
	private String city;
	private String district;
	public TextView suozaiditv;
	/**
	 * Drawable of the last chosen image, shown again when the viewer returns without deleting it.
	 */
	private BitmapDrawable bitmapD;
	private EditText humingEt;
	private EditText zhanghuEt;
	private EditText yinhangEt;
	private EditText zhihangEt;
	private EditText lianxirenEt;
	private EditText lianxidianhuaEt;

	private String TITLE = "绑定账户页面";
	/**
	 * bindId and picId come from the intent only in update mode; picId lets submit reuse an image
	 * already on the server.
	 */
	private String bindId;
	private String picId;
	/**
	 * Path of a newly saved image; "" means no new image, so submit falls back to picId.
	 */
	private String filename = "";

	// 为true时更新已绑定的账户，否则新绑定
	private Boolean isReBind = false;

	/**
	 * The user must load here before submit dereferences it, and initView must run before
	 * initData, which writes into the EditTexts it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receivables_main);
		sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// 获取user对象
		String userInfor = sharedPreferences.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		flag = getIntent().getStringExtra("flag");
		// A bindId extra alone switches to update mode; without it picId stays null.
		if (getIntent().getStringExtra("bindId") != null) {
			bindId = getIntent().getStringExtra("bindId");
			picId = getIntent().getStringExtra("picId");
			isReBind = true;
		}else{
			isReBind = false;
		}
		memoryCache = new ImageMemoryCache(this);
		fileCache = new ImageFileCache();
		initView();
		initData();
	}

	/**
	 * The image "add" layout gets photoclick instead of this activity's listener, so tapping it
	 * opens the camera/gallery popup.
	 */
	public void initView() {
		
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("收款账户绑定");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		submitbtn = (Button) findViewById(R.id.submitbtn);
		suozaidilay = (RelativeLayout) findViewById(R.id.suozaidilay);
		xukezhenglay = (RelativeLayout) findViewById(R.id.xukezhenglay);
		xukezhengimg = (ImageView) findViewById(R.id.xukezhengimg);
		xukezhenglay_img_rl = (RelativeLayout) findViewById(R.id.xukezhenglay_img_rl);
		xukezhenglay_img = (ImageView) findViewById(R.id.xukezhenglay_img);
		suozaiditv = (TextView) findViewById(R.id.suozaiditv);
		toptip = (TextView) findViewById(R.id.toptip);
		humingEt = (EditText) findViewById(R.id.humingEt);
		zhanghuEt = (EditText) findViewById(R.id.zhanghuEt);
		yinhangEt = (EditText) findViewById(R.id.yinhangEt);
		zhihangEt = (EditText) findViewById(R.id.zhihangEt);
		lianxidianhuaEt = (EditText) findViewById(R.id.lianxidianhuaEt);
		lianxirenEt = (EditText) findViewById(R.id.lianxirenEt);
		toptip.setText("为了您能正常收款，此银行账户一定是对公账户");
		submitbtn.setOnClickListener(this);
		suozaidilay.setOnClickListener(this);
		xukezhenglay.setOnClickListener(photoclick);
		xukezhenglay_img_rl.setOnClickListener(this);
	}

	/**
	 * Request codes 3000 and 1000 started here are handled in onActivityResult.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.suozaidilay:// 所在地
			// The fast-click guard keeps a double tap from opening the area picker twice.
			if (!CommonUtil.isFastClick()) {
				Intent ntent = new Intent();
				ntent.setClass(this, ProvinceActivity.class);
				startActivityForResult(ntent, 3000);
			}
			break;
		// Opens the viewer on the saved file (TOBEBIG); its reply about deletion returns as
		// request 1000.
		case R.id.xukezhenglay_img_rl:
			intent.putExtra("WHICH", 77);
			intent.putExtra("TITLE", TITLE);
			intent.putExtra("TOBEBIG", TOBEBIG);
			intent.setClass(this, BigImageActiivty.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.submitbtn:
			// Checks run in order and stop at the first failure, so only one toast shows. The
			// contact must be at least two characters after trim and contain no space, e.g. "A B"
			// is rejected.
			if (humingEt.getText().toString().trim().equals("")) {
				Toast.makeText(ReceivablesActivity.this, "请输入银行开户户名", Toast.LENGTH_SHORT)
						.show();
			} else if (zhanghuEt.getText().toString().trim().equals("")) {
				Toast.makeText(ReceivablesActivity.this, "请输入银行账户", Toast.LENGTH_SHORT)
						.show();
			} else if (yinhangEt.getText().toString().trim().equals("")) {
				Toast.makeText(ReceivablesActivity.this, "请输入开户银行", Toast.LENGTH_SHORT)
						.show();
			} else if (zhihangEt.getText().toString().trim().equals("")) {
				Toast.makeText(ReceivablesActivity.this, "请输入支行名称", Toast.LENGTH_SHORT)
						.show();
			} else if (lianxirenEt.getText().toString().trim().equals("")) {
				Toast.makeText(ReceivablesActivity.this, "请输入联系人", Toast.LENGTH_SHORT)
						.show();
			}else if (lianxirenEt.getText().toString().trim().length()<2) {
				Toast.makeText(ReceivablesActivity.this, "请输入正确格式的联系人", Toast.LENGTH_SHORT)
						.show();
			}else if (lianxirenEt.getText().toString().trim().contains(" ")) {
				Toast.makeText(ReceivablesActivity.this, "请输入正确格式的联系人", Toast.LENGTH_SHORT)
						.show();
			} else if (lianxidianhuaEt.getText().toString().trim().equals("")) {
				Toast.makeText(ReceivablesActivity.this, "请输入联系电话",
						Toast.LENGTH_SHORT).show();
			} else if (suozaiditv.getText().toString().trim().equals("")) {
				Toast.makeText(ReceivablesActivity.this, "请输入开户银行所在地",
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(filename) && !(isReBind && !TextUtils.isEmpty(picId))) {
				Toast.makeText(ReceivablesActivity.this, "请上传开户许可证图片",
						Toast.LENGTH_SHORT).show();
			}else {
				submit();
			}

			break;

		default:
			break;
		}
	}

	// 来自照相机
	private void getPicFromCapture() {
		// Without mounted external storage nothing is launched and no message shows.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			PHOTO_DIR.mkdir();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, CommonUtil
					.getPhotoFileName("jpg"));// 给新照的照片文件命名
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the photo to mCurrentPhotoFile, so request 0
			// reads that file rather than the returned intent.
			Uri fromFile = Uri.fromFile(mCurrentPhotoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
			startActivityForResult(intent, 0);
		}
	}

	// 来自本地
	private void getPicFromContent() {
		// Asks the picker for a square crop of 200x200 returned as a bitmap in the extras; the
		// result arrives as request 1.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");// 是否裁剪盒子
		intent.putExtra("aspectX", 1);// 比例x
		intent.putExtra("aspectY", 1);// 比例y
		intent.putExtra("outputX", 200);// 最终图片宽度
		intent.putExtra("outputY", 200);// 最终图片高度
		intent.putExtra("return-data", true); // 是否有返回值
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes: 0 camera, 1 gallery or crop, 1000 image viewer, 3000 area picker.
		switch (requestCode) {
		case 0:// 相机
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				// The camera file is sent to the crop activity, whose result also comes back as
				// request 1, so both sources end in the same branch.
				doCropPhoto(mCurrentPhotoFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:// 相册
			Bitmap bitmap;
			try {
				Bundle extras = data.getExtras();
				Uri originalUri = data.getData();
				// With a content Uri the full image is loaded and stretched to 250x250; otherwise
				// the bitmap comes from the "data" extra put there by return-data.
				if (originalUri != null) {
					ContentResolver resolver = getContentResolver();
					Bitmap bitMap = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("static-access")
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					ByteArrayOutputStream out = new ByteArrayOutputStream();

					String img_path = column_index >= 0 ? cursor.getString(column_index) : null;
					bitmap = scaleImg(bitMap, 250, 250);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} else {
					bitmap = (Bitmap) extras.get("data");
				}

				// Swaps the "add" layout for the preview, then saves the bitmap to disk, which
				// sets filename and TOBEBIG.
				bitmapD = new BitmapDrawable(bitmap);
				ProductPhoto photo = new ProductPhoto();
				photo.setBitmap(bitmap);
				photo.setDefault(false);
				xukezhenglay_img_rl.setVisibility(View.VISIBLE);
				xukezhenglay.setVisibility(View.GONE);
				xukezhenglay_img.setImageDrawable(bitmapD);
				bitmapChangeFile(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1000:
			// "false" keeps the preview, "true" shows the add layout again; only visibility
			// changes here.
			String ISDELETE = data.getStringExtra("ISDELETE");
			if (ISDELETE.equals("false")) {
				xukezhenglay_img_rl.setVisibility(View.VISIBLE);
				xukezhenglay.setVisibility(View.GONE);
				xukezhenglay_img.setImageDrawable(bitmapD);
			} else if (ISDELETE.equals("true")) {
				xukezhenglay_img_rl.setVisibility(View.GONE);
				xukezhenglay.setVisibility(View.VISIBLE);
			}
			break;

		// The picker's Uri string has the form "label#p%c%d". Example: "X#11%22%33" shows "X" and
		// sets province "11", city "22", district "33".
		case 3000:
			if (data != null) {
				Uri uri = data.getData();
				String msg = uri.toString();
				int j = msg.indexOf("#");
				String textShow = msg.substring(0, j);
				areaId = msg.substring(j + 1, msg.length());
				String[] temp = areaId.split("%");
				province = temp[0];
				city = temp[1];
				district = temp[2];
				suozaiditv.setText(textShow);
			}
			break;
		default:
			break;
		}

	}

	/*
	 * 将图片bm缩放为newWidth x newHeight大小，返回缩放后的图片
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

		int width = bm.getWidth();
		int height = bm.getHeight();

		int newWidth1 = newWidth;
		int newHeight1 = newHeight;

		float scaleWidth = (float) newWidth1 / width;
		float scaleHeight = (float) newHeight1 / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Uses request code 1 so the cropped result goes through the same handling as a gallery pick.
	 */
	protected void doCropPhoto(File f) {
		final Intent intent = getCropImageIntent(Uri.fromFile(f));
		startActivityForResult(intent, 1);
	}

	/**
	 * 获取剪切图片的intent<br>
	 * 输入参数：Uri photoUri<br>
	 * 返回类型：Intent
	 */

	public static Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Saves the bitmap as a quality-100 JPEG named from the current time in yyyyMMdd_hhmmss form,
	 * then records the path in filename and TOBEBIG.
	 */
	private void bitmapChangeFile(Bitmap bitmap) {
		boolean sdcardExit = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// If storage is not mounted nothing is written and filename keeps its prior value.
		if (sdcardExit) {
			try {
				File file = new File(Contents.IMAGELINSHIPATHYASUO);
				if (!file.exists()) {
					file.mkdirs();
				}
				CharSequence now = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				filename = file.getPath() + "/" + now;
				TOBEBIG = filename;
				FileOutputStream fout = new FileOutputStream(filename);
				try {
					/* 把位图输出到指定的文件中 */
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					fout.flush();
				} finally {
					fout.close();
				}
				mCurrentPhotoFile = null;
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write resets filename, so submit needs a new image again unless a
				// rebind picId exists.
				filename = "";
			}
		}
	}

	// 点击弹出
	public void showImageUI() {
		menuWindow = new SelectPicPopupWindow(ReceivablesActivity.this, click);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.xukezhenglay),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	// 为弹出窗口实现监听类
	private OnClickListener click = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				menuWindow.dismiss();
				getPicFromCapture();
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
	 * Handles the popup's buttons as well as the add layout, and opens the popup only when the SD
	 * card is available.
	 */
	private OnClickListener photoclick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				menuWindow.dismiss();
				getPicFromCapture();
				break;
			case R.id.btn_pick_photo:
				menuWindow.dismiss();
				getPicFromContent();
				break;
			case R.id.xukezhenglay:
				if (CommonUtil.sdCardIsAvailable()) {
					showImageUI();
				} else {
					Toast.makeText(getBaseContext(),
							"您的手机没有sdk，不能更改头像", 400).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A new image is sent as the headPortrait file part with an empty picId; otherwise the stored
	 * picId is sent with an empty headPortrait. Values come trimmed from the fields, which onClick
	 * has already checked.
	 */
	public void submit() {
		AjaxParams params = new AjaxParams();
		params.put("memberId", String.valueOf(user.getMemberId()));
		if ((!"".equals(filename) && filename != null)) {
			try {
				params.put("picId", "");
				params.put("headPortrait", new File(filename));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(ReceivablesActivity.this, "请上传开户许可证图片",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			params.put("picId", picId);
			params.put("headPortrait", "");
		}

		params.put("linkMan", lianxirenEt.getText().toString().trim());
		params.put("branchCorpName", humingEt.getText().toString().trim());
		params.put("branchBankaccount", zhanghuEt.getText().toString().trim());
		params.put("branchBankAddr", yinhangEt.getText().toString().trim());
		params.put("subBranchBankAddr", zhihangEt.getText().toString().trim());
		params.put("phone", lianxidianhuaEt.getText().toString().trim());
		params.put("province", province);
		params.put("city", city);
		String url = "";
		// Update mode adds bindId and posts to the update endpoint; otherwise the bind endpoint is
		// used.
		if(isReBind){
			url = "http://server.example//account/updateBindCollectionAccount";
			params.put("bindId", bindId);
		}else{
			url = "http://server.example//account/bindCollectionAccount";
		}

		Log.d("bindCollectionAccount", "url==" + url+"?"+params);
		FinalHttp fh = new FinalHttp();
		// onStart shows the progress dialog; onFailure and onSuccess both close it.
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(ReceivablesActivity.this, "网络异常，请稍后重试",
						400).show();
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
				// Success means the response text contains both "statusCode" and "106"; any other
				// body shows the failure toast. On success the stored user is marked with
				// IsBindUnionpay "0", the draft in FileSave slot 1 is cleared, and the submit page
				// opens with flag "0".
				if (t.toString().contains("statusCode")
						&& t.toString().contains("106")) {
					Intent intent = new Intent();
					intent.setClass(ReceivablesActivity.this, ReceivablesSubmitActivity.class);
					intent.putExtra("flag", "0");
					Editor editor = sharedPreferences.edit();
					user.setIsBindUnionpay("0");
					editor.putString("USER", JsonUtil.bean2Json(user));
		            editor.commit();
					FileSave fileSave = new FileSave(ReceivablesActivity.this,1);
					fileSave.clear();
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(ReceivablesActivity.this, "提交失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Reads the draft stored in FileSave slot 1; a non-empty JSON string fills the six text
	 * fields. The area and image are not restored, and filename is reset to "".
	 */
	private void initData(){
		FileSave fileSave = new FileSave(this,1);
		String str = fileSave.readSDcard();
		if (str.length() > 0 && !TextUtils.isEmpty(str)
				&& !TextUtils.equals(str, "")) {
			BindInfoBody bindInfoBody = JsonUtil.json2Bean(str, BindInfoBody.class);
			
			humingEt.setText(bindInfoBody.getBranchCorpName());
	 		zhanghuEt.setText(bindInfoBody.getBranchBankaccount());
	 		yinhangEt.setText(bindInfoBody.getBranchBankAddr());
	 		zhihangEt.setText(bindInfoBody.getSubBranchBankAddr());
	 		lianxidianhuaEt.setText(bindInfoBody.getPhone());
	 		lianxirenEt.setText(bindInfoBody.getLinkman());
	 		filename = "";
		}
	}

	/**
	 * Starts the analytics page under TITLE; onPause ends it under the same name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TITLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TITLE);
	}
}
