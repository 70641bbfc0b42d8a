/*
 * Collects two document images, a numeric serial number, a signer name and a start and end date.
 * It keeps them as a JSON draft under the "YONGJIN" preferences key and posts them, with both
 * image files, to a save or update endpoint. Tapping an image slot sets tag and opens a popup; the
 * camera route goes through a crop intent and both routes end in onActivityResult case 1. There,
 * bitmapChangeFile writes the picture to a file, records its path in yong and re-saves the draft.
 * onClick re-reads every input before acting, and the draft is dropped on back unless it was
 * saved.
 */
package com.pelvavex.activity.account.qualification;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.entity.YongStatusEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.JsonUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * yong is the in-memory draft shared by every method; the String fields below are snapshots
 * refreshed at the start of each onClick.
 */
public class YongUploadActivity extends BaseActivity {

	private String TITLE = "佣金协议";
	private static final int DATE_DIALOG = 0;
	/**
	 * Values stored in tag to pick which image slot the next picture fills; the switches in
	 * onActivityResult and bitmapChangeFile only compare them.
	 */
	private static final int CONTRACT = 0x37;
	private static final int YINGYE = 0x42;
	private ImageView yong_contract_img;
	/**
	 * Path of the first image file, taken from yong.getDeal_id(), or null when that is blank.
	 */
	private String contactStr;
	private ImageView yong_yingye_img;
	private String yingStr;
	private EditText yong_no_ed;
	private String noStr;
	private EditText yong_name_ed;
	private String nameStr;
	private EditText yong_startdate_ed;
	private EditText yong_enddate_ed;
	private String startStr;
	private String endStr;
	/**
	 * 0 makes the date listener fill the start field, 1 the end field.
	 */
	private int FLAG;
	private String startDate;
	private String endDate;
	private String filename = "";
	private Calendar c = null;
	private LinearLayout yong_start_date_ll;
	private LinearLayout yong_end_date_ll;
	private UserEntity user;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private YongStatusEntity yong;
	/**
	 * Read from the launching intent; when true, submitInfo posts to the update URL instead of the
	 * save URL.
	 */
	private boolean REUPLOAD = false;
	private SelectPicPopupWindow menuWindow;
	private int tag;
	/**
	 * File the camera writes into; case 0 of onActivityResult hands it to the crop step, and it is
	 * cleared once a picture has been written.
	 */
	private File mCurrentPhotoFile;
	private final static File PHOTO_DIR = new File(
			Contents.IMAGELINSHIPATHYASUO);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yong_upload);
		// user stays null when no "USER" entry exists; submitInfo later reads its member id.
		SharedPreferences pref = getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor = pref.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		// initUI must run first because initData writes into the views it finds and may replace
		// yong.
		initUI();
		initData();
	}

	private void initUI() {
		// An empty draft, so clicks work even when no saved draft exists.
		yong = new YongStatusEntity();
		REUPLOAD = getIntent().getBooleanExtra("REUPLOAD", false);
		titleCenter = (TextView) this.findViewById(R.id.title_center);
		titleCenter.setText("上传复印件");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		yong_contract_img = (ImageView) findViewById(R.id.yong_contract_img);
		yong_contract_img.setOnClickListener(this);
		yong_yingye_img = (ImageView) findViewById(R.id.yong_yingye_img);
		yong_yingye_img.setOnClickListener(this);
		yong_no_ed = (EditText) findViewById(R.id.yong_no_ed);
		yong_name_ed = (EditText) findViewById(R.id.yong_name_ed);
		yong_startdate_ed = (EditText) findViewById(R.id.yong_startdate_ed);
		yong_enddate_ed = (EditText) findViewById(R.id.yong_enddate_ed);
		yong_start_date_ll = (LinearLayout) findViewById(R.id.yong_start_date_ll);
		yong_end_date_ll = (LinearLayout) findViewById(R.id.yong_end_date_ll);
		yong_end_date_ll.setOnClickListener(this);
		yong_start_date_ll.setOnClickListener(this);
		yong_startdate_ed.setOnClickListener(this);
		yong_enddate_ed.setOnClickListener(this);
		findViewById(R.id.yong_save_btn).setOnClickListener(this);
		findViewById(R.id.yong_submit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Snapshot the inputs before the switch so save and submit see current text.
		noStr = yong_no_ed.getText().toString().trim();
		nameStr = yong_name_ed.getText().toString().trim();
		startStr = yong_startdate_ed.getText().toString().trim();
		endStr = yong_enddate_ed.getText().toString().trim();
		// Image paths come from yong rather than the image views, so a slot counts as filled only
		// after bitmapChangeFile stored a path.
		if (isNull(yong.getDeal_id())) {
			contactStr = null;
		} else {
			contactStr = yong.getDeal_id();
		}
		if (isNull(yong.getBusiness_license())) {
			yingStr = null;
		} else {
			yingStr = yong.getBusiness_license();
		}
		Intent intent = new Intent();
		intent.putExtra("TITLE", TITLE);
		getResources().getDrawable(R.drawable.shiming_tupian);
		switch (v.getId()) {
		case R.id.title_left:
			// if_saveinfo is set only by saveInfo, so a draft that was never saved is deleted on
			// leaving.
			if (!yong.isIf_saveinfo()) {
				editor.remove("YONGJIN").commit();
			}
			finish();
			break;
		case R.id.yong_contract_img:
			tag = CONTRACT;
			showImageUI();
			
			break;
		case R.id.yong_yingye_img:
			tag = YINGYE;
			showImageUI();
			break;
		// The row and the text field open the same picker; FLAG tells its listener which field to
		// fill.
		case R.id.yong_start_date_ll:
		case R.id.yong_startdate_ed:
			FLAG = 0;
			showDialog(DATE_DIALOG);
			break;
		case R.id.yong_end_date_ll:
		case R.id.yong_enddate_ed:
			FLAG = 1;
			showDialog(DATE_DIALOG);
			break;
		case R.id.yong_save_btn:
			if (saveInfo()) {
				showMsg("保存成功");
			}
			break;
		case R.id.yong_submit_btn:
			if (cheackIsNull()) {
				submitInfo(contactStr, yingStr, noStr, nameStr, startStr, endStr);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one message; true only
	 * when all pass. For example, with both images set and the serial empty, the serial prompt is
	 * shown. The serial must pass CommonUtil.isNumber, and a one-character name fails the length
	 * check.
	 */
	private boolean cheackIsNull() {
		if (isNull(contactStr)) {
			showMsg("请上传佣金合同复印件");
		} else if (isNull(yingStr)) {
			showMsg("请上传营业执照复印件");
		} else if (isNull(noStr)) {
			showMsg("请输入佣金协议序列号");
		} else if(!CommonUtil.isNumber(noStr)){
			showMsg("请输入正确格式的佣金协议序列号");
		} else if (isNull(nameStr)) {
			showMsg("请输入佣金合同签约人");
		} else if (nameStr.length() < 2) {
			showMsg("合同签约人姓名格式不正确");
		} else if (isNull(startStr)) {
			showMsg("请输入佣金合同签约时间");
		} else if (isNull(endStr)) {
			showMsg("请输入佣金合同到期时间");
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
					// month is zero-based and nothing is zero-padded; year Y, month index 2, day 5
					// gives "Y-3-5 00:00:00".
					String dateStr = year + "-" + (month + 1) + "-" + dayOfMonth + " 00:00:00";
					if (FLAG == 0) {
						startDate = dateStr;
						yong_startdate_ed.setText(startDate);
					} else if (FLAG == 1) {
						endDate = dateStr;
						yong_enddate_ed.setText(endDate);
					}
				}
			}, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)
					);
			break;
		}
		return dialog;
	}

	/**
	 * Sends a multipart POST with the member id, the four text fields and both images as pro_imgs0
	 * and pro_imgs1.
	 */
	private void submitInfo(String contactStr, String yingStr, String noStr, String nameStr, String startStr, String endStr) {
		AjaxParams params = new AjaxParams();
		params.put("memberId", user.getMemberId() + "");
		params.put("brokerageNo", noStr);
		params.put("signPeople", nameStr);
		params.put("signTime", startStr);
		params.put("signExpirTime", endStr);
		// Adding a file throws FileNotFoundException when the path does not exist, for example a
		// draft pointing at a deleted image; the request is then not sent.
		try {
			params.put("pro_imgs0", new File(contactStr));
			params.put("pro_imgs1", new File(yingStr));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showMsg("图片文件不存在 请重新上传");
			return;
		}
		String URL = "http://api.example/member/saveBrokerage";
		if (REUPLOAD) {
			URL = "http://api.example/member/updateBrokerage";
		}
		FinalHttp fh = new FinalHttp();
		// onStart shows the progress dialog; onSuccess and onFailure both close it.
		fh.post(URL, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "正在加载...");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				try {
					// Expects a JSON object whose "jsonValue" array has a first element with a
					// "flag" string; any other shape ends in the catch with a generic error
					// message.
					JSONObject flagEntity = new JSONObject(t.toString()).getJSONArray("jsonValue").getJSONObject(0);
					// Success needs the raw text to contain both "statusCode" and "106" anywhere,
					// plus flag "true"; only then is the draft deleted and MainActivity opened.
					if (t.toString().contains("statusCode") && t.toString().contains("106")) {
						if (flagEntity.getString("flag").equals("true")) {
							editor.remove("YONGJIN");
							editor.commit();
							showMsg("申请成功 请等待审核");
							startAcitvity(MainActivity.class, null);
							finish();
						} else {
							showMsg("服务器异常 请稍后重试");
						}
					} else {
						showMsg("服务器异常 请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMsg("服务器异常 请稍后重试");
				}
			}
		});
	}

	/**
	 * Copies the current text into yong; image paths are already there from bitmapChangeFile. When
	 * all six values are empty nothing is written, and the return value is whatever if_saveinfo
	 * already was, so it is still true after an earlier save.
	 */
	private boolean saveInfo() {
		yong.setBrokerage_no(noStr);
		yong.setSignPeople(nameStr);
		yong.setSign_time(startStr);
		yong.setSign_expir_time(endStr);
		if (isNull(noStr) && isNull(nameStr) && isNull(startStr) && isNull(endStr) && isNull(contactStr) && isNull(yingStr)) {
			showMsg("您还没有填写信息");
		} else {
			yong.setIf_saveinfo(true);
			String str = JsonUtil.bean2Json(yong);
			editor.putString("YONGJIN", str);
			editor.commit();
		}
		return yong.isIf_saveinfo();
	}
	
	/**
	 * The popup is anchored to the first image view for both slots; tag, set by the caller,
	 * decides which slot receives the result.
	 */
	public void showImageUI() {
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation((View) this.findViewById(R.id.yong_contract_img), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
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
	 * Does nothing when external storage is not mounted. mkdir creates only the last directory
	 * level. The camera output goes into the file, and the result arrives as request 0.
	 */
	private void getPicFromCapture() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PHOTO_DIR.mkdir();
			mCurrentPhotoFile = new File(PHOTO_DIR, CommonUtil.getPhotoFileName("jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(mCurrentPhotoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Asks the picker for a 1:1 crop of 200x200 returned inline; the result is handled as request
	 * 1, the same code as the crop step.
	 */
	private void getPicFromContent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0: 
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				doCropPhoto(mCurrentPhotoFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				Bundle extras = data.getExtras();
				Uri uri = data.getData();
				Bitmap bm = null;
				// With a content URI the full bitmap is loaded and scaled to 250x250; without one,
				// the inline "data" bitmap from the crop or picker is used.
				if (uri != null) {
					ContentResolver cr = this.getContentResolver();
					bm = MediaStore.Images.Media.getBitmap(cr, uri);
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					if (column_index >= 0)
						cursor.getString(column_index);
					bm = scaleImg(bm, 250, 250);
					bm.compress(Bitmap.CompressFormat.JPEG, 25, baos);
				}else{
					bm = (Bitmap) extras.get("data");
				}
				BitmapDrawable bm1 = new BitmapDrawable(bm);
				ProductPhoto photo = new ProductPhoto();
				photo.setBitmap(bm);
				photo.setDefault(false);
				// Both slots show the bitmap and then persist it; an unrecognised tag leaves both
				// slots untouched.
				switch (tag) {
				case CONTRACT:
					yong_contract_img.setImageDrawable(bm1);
					bitmapChangeFile(bm, CONTRACT);
					
					break;
				case YINGYE:
					yong_yingye_img.setImageDrawable(bm1);
					bitmapChangeFile(bm, YINGYE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Skipped entirely when storage is not mounted. The file name has one-second resolution, so
	 * two pictures taken in the same second share a path, and the second write overwrites the
	 * first file.
	 */
	private void bitmapChangeFile(Bitmap bitmap, int contract) {
		boolean status = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (status) {
			try {
				File dir = new File(Contents.IMAGELINSHIPATHYASUO);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// Android DateFormat's "kk" gives hours 1-24.
				String name = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				filename = dir.getPath() + "/" + name;
				switch (contract) {
				case CONTRACT:
					yong.setDeal_id(filename);
					contactStr = filename;
					break;
				case YINGYE:
					yong.setBusiness_license(filename);
					yingStr = filename;
					break;
				default:
					break;
				}
				// The draft is saved before the image file is written, which also sets
				// if_saveinfo, so a later back press keeps the draft.
				saveInfo();
				FileOutputStream out = new FileOutputStream(filename);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				mCurrentPhotoFile = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scales to exactly the requested size and ignores aspect ratio: 1000x500 to 250x250 uses
	 * factors 0.25 and 0.5.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		int newWidth1 = newWidth;
		int newHeight1 = newHeight;
		float scaleWidth = ((float) newWidth1) / width;
		float scaleHeight = ((float) newHeight1) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}

	/**
	 * Reuses request code 1, so the cropped result is handled like a gallery pick.
	 */
	protected void doCropPhoto(File f) {
		Intent intent = getCropImageIntent(Uri.fromFile(f));
		startActivityForResult(intent, 1);
	}

	public static Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * True for null, for "" and for the literal text "null".
	 */
	private boolean isNull(String str) {
		return TextUtils.isEmpty(str) || TextUtils.equals(str, "") || TextUtils.equals(str, null) || str.equals("null") ? true : false;
	}

	/**
	 * Creates editor, which onClick, saveInfo and onKeyDown use, so it must run before any of
	 * them. It restores the draft into yong and the views. An image whose stored path no longer
	 * exists leaves its view unchanged, while a blank path shows the placeholder.
	 */
	private void initData() {
		sharedPreferences = getSharedPreferences("YONGJIN", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		String json = sharedPreferences.getString("YONGJIN", null);
		if (!isNull(json)) {
			yong = JsonUtil.json2Bean(json, YongStatusEntity.class);
			if (yong.isIf_saveinfo()) {
				yong.setIf_saveinfo(true);
			} else if (!yong.isIf_saveinfo()) {
				yong.setIf_saveinfo(false);
			} else {
				yong.setIf_saveinfo(false);
			}
			if (isNull(yong.getDeal_id())) {
				yong_contract_img.setImageResource(R.drawable.shiming_tupian);
			} else {
				File file = new File(yong.getDeal_id());
				if (file.exists()) {
					Bitmap bmw = BitmapFactory.decodeFile(yong.getDeal_id());
					yong_contract_img.setImageBitmap(bmw);
				}
			}
			if (isNull(yong.getBusiness_license())) {
				yong_yingye_img.setImageResource(R.drawable.shiming_tupian);
			} else {
				File file = new File(yong.getBusiness_license());
				if (file.exists()) {
					Bitmap bmw = BitmapFactory.decodeFile(yong.getBusiness_license());
					yong_yingye_img.setImageBitmap(bmw);
				}
			}
			// Text fields are refilled from the draft, so edits made since the last save are
			// replaced whenever this runs again.
			yong_no_ed.setText(yong.getBrokerage_no());
			yong_name_ed.setText(yong.getSignPeople());
			yong_startdate_ed.setText(yong.getSign_time());
			yong_enddate_ed.setText(yong.getSign_expir_time());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!yong.isIf_saveinfo()) {
				editor.remove("YONGJIN").commit();
			}
			onBackPressed();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs again when returning from the camera or picker, before onActivityResult applies the
		// new picture.
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		  // Page tracking is paired with onPageEnd in onPause under the same page name.
		  MobclickAgent.onResume(this);
		  MobclickAgent.onPageStart("佣金协议-上传复印件"); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		  MobclickAgent.onPause(this);
		  MobclickAgent.onPageEnd("佣金协议-上传复印件"); 
	}
}
