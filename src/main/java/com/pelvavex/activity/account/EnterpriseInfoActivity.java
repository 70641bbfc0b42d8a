/*
 * Shows the logged-in user's company profile and lets the user edit and save it. onCreate parses
 * the user from the "USER" shared preference, and initUI fills the views from it, turning stored
 * ids into labels through paired string arrays. Tapping type, model or address opens a picker
 * activity whose result URI carries "label#id". Tapping the logo opens a popup to take a photo
 * (then crop it) or pick a cropped image, and the resulting bitmap is written to a JPEG whose path
 * is kept in filename. Save checks the registration number, posts the ids plus the logo file, and
 * on success rewrites the stored user and finishes.
 */
package com.pelvavex.activity.account;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.UserEntity;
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

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 *企业信息
 */
public class EnterpriseInfoActivity extends BaseActivity {
	private TextView company_name_text;//单位名称
	private TextView enterprise_type_text;//企业类型
	private TextView business_model_text;//经销模式
	private TextView company_address_text;//注册地址
	private EditText registration_code_edit;//工商注册号
	/**
	 * Parsed in onCreate from the "USER" preference JSON, read by initUI, and updated and written
	 * back after a successful save.
	 */
	private UserEntity user;
	private String userInfor;
	private ImageView logo_image;//头像图片
	/**
	 * Set from trimmed view text on save; of these four, only registration_code is sent to the
	 * server.
	 */
	private String registration_code;//保存信息
	private String enterprise_type;
	private String business_model;
	private String company_address;
	/**
	 * dealInId_array and model are parallel arrays, as are enrollId_array and type: the id at
	 * index i matches the label at index i.
	 */
	private String[] dealInId_array;//经销模式数组1
	private String[] enrollId_array;//企业类型数组2
	private String[] model;
	private String[] type;
	/**
	 * The three ids start from the stored user and are replaced by picker results; saveInfo sends
	 * these ids, not the visible labels.
	 */
	private String addressCode;
	private String enrollId;
	private String dealInId;
	/**
	 * Address label from the province picker; when set, it is preferred over the view text when
	 * the stored user is updated.
	 */
	private String textShow;
	private FinalBitmap fb;
	private TextView hint_text;
	/**
	 * Path of the last JPEG written by bitmapChangeFile; while it stays empty, save sends an empty
	 * logo value.
	 */
	private String filename = "";
	private SelectPicPopupWindow menuWindow;
	/**
	 * Target file for the camera; request 0 checks that it exists before cropping it.
	 */
	private File mCurrentPhotoFile;
	private static final File PHOTO_DIR = new File(Contents.IMAGELINSHIPATHYASUO);
	private String TAG = "EnterpriseInfoActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_info);
		SharedPreferences preferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
		userInfor = preferences.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		initUI();
	}
	private void initUI() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("企业信息");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.save_btn).setOnClickListener(this);
		company_name_text = (TextView) findViewById(R.id.company_name_text);
		company_name_text.setText(user.getCorporationName());
		enterprise_type_text = (TextView) findViewById(R.id.enterprise_type_text);
		enterprise_type_text.setOnClickListener(this);
		business_model_text = (TextView) findViewById(R.id.business_model_text);
		business_model_text.setOnClickListener(this);
		company_address_text= (TextView) findViewById(R.id.company_address_text);
		company_address_text.setOnClickListener(this);
		registration_code_edit=(EditText) findViewById(R.id.registration_code_edit);
		logo_image = (ImageView) findViewById(R.id.logo_image);
		logo_image.setOnClickListener(click);
		hint_text= (TextView) findViewById(R.id.hint_text);
		hint_text.setOnClickListener(click);
		dealInId_array = getResources().getStringArray(R.array.dealInId_array);
		enrollId_array = getResources().getStringArray(R.array.enrollId_array);
		model = getResources().getStringArray(R.array.dealInId);
		type = getResources().getStringArray(R.array.enrollId);
		registration_code_edit.setText(user.getRegNumber());
		registration_code_edit.setSelection(registration_code_edit.getText().length());
		company_address_text.setText(user.getCompanyAddress());//注册地址
		Log.d("jindan","address==="+user.getCompanyAddress());
		addressCode = user.getDealInAreaCode();
		enrollId = user.getEnrollId();
		dealInId = user.getDealInId();
		// The logo loads only when the stored URL is non-empty, and the hint is hidden so it does
		// not sit over the image.
		if(!"".equals(user.getLogo())&&user.getLogo()!=null){
			fb = 	FinalBitmap.create(getApplicationContext());	
			fb.display(logo_image, user.getLogo());
			hint_text.setVisibility(View.INVISIBLE);
		}
		// Linear scan from id to label; if no id matches, the view keeps its layout text. A
		// missing or empty id shows "其他" and sets the default id "qt".
		if(!("".equals(enrollId))&&enrollId!=null){
			for(int i = 0 ;i<enrollId_array.length;i++){
				if(enrollId_array[i].equals(enrollId)){
					enterprise_type_text.setText(type[i]);
				}
			}
		}else{
			enterprise_type_text.setText("其他");
			enrollId = "qt";
		}
		// Same lookup for the dealer model, defaulting to "other".
		if(!("".equals(dealInId))&&dealInId!=null){
			for(int j = 0 ;j<dealInId_array.length;j++){
				if(dealInId_array[j].equals(dealInId)){
					business_model_text.setText(model[j]);
				}
			}
		}else{
			business_model_text.setText("其他");
			dealInId = "other";
		}
	}
	/**
	 * Serves the logo, the hint and both popup buttons, because showImageUI passes this same
	 * listener to the popup.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// 拍照
			case R.id.btn_take_photo:
				// menuWindow is set in showImageUI, which always runs before the popup's buttons
				// can be tapped.
				menuWindow.dismiss();
				getPicFromCapture();
				break;
			// 从相册中获取
			case R.id.btn_pick_photo:
				menuWindow.dismiss();
				getPicFromContent();
				break;
			case R.id.hint_text:
			case R.id.logo_image:
				// 判断是否有SDK卡
				if (CommonUtil.sdCardIsAvailable()) {
					showImageUI();
				} else {
					Toast.makeText(getBaseContext(), "您的手机没有sdk，不能更改头像", 400).show();
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * 显示修改头像的对话框
	 */
	public void showImageUI() {
		// Built anew on each tap, so dismiss acts on the popup currently shown.
		menuWindow = new SelectPicPopupWindow(EnterpriseInfoActivity.this,click);
		// 显示窗口
		menuWindow.showAtLocation((View) this.findViewById(R.id.logo_image), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * 从相机获取
	 */
	private void getPicFromCapture() {
		// 判断是否挂载了SD卡
		String storageState = Environment.getExternalStorageState();
		// When storage is not mounted, nothing happens and no message is shown.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// 这里保存拍照图片的路径
			PHOTO_DIR.mkdir();// 创建照片的存储目录
			// Kept in a field so onActivityResult can find the photo once the camera returns.
			mCurrentPhotoFile = new File(PHOTO_DIR, CommonUtil.getPhotoFileName("jpg"));// 给新照的照片文件命名
			// 跳转到相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(mCurrentPhotoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Request 0 leads to doCropPhoto when the result arrives.
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 从相册获取
	 */
	private void getPicFromContent() {
		// Asks the picker for a 1:1 crop of 200x200 and for the bitmap in the "data" extra; the
		// result arrives as request 1.
		Intent sintent = new Intent(Intent.ACTION_GET_CONTENT,null);
		   sintent.setType("image/*");
		   sintent.putExtra("crop", "true");
		   sintent.putExtra("aspectX", 1);
		   sintent.putExtra("aspectY", 1);
		   sintent.putExtra("outputX", 200);
		   sintent.putExtra("outputY", 200);
		   sintent.putExtra("return-data", true);
		   startActivityForResult(sintent, 1);
	}

	/**
	 * The crop result also uses request 1, so camera photos and gallery picks share one result
	 * path.
	 */
	protected void doCropPhoto(File file) {
		Intent intent = getCropImageIntent(Uri.fromFile(file));
		startActivityForResult(intent, 1);
	}

	/**************************** 拍照剪切 ***************************************/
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
	 * Writes the bitmap at JPEG quality 100 into the temp directory under a timestamp name with
	 * seconds resolution and records the path in filename. Errors are only printed. The camera
	 * file reference is cleared once the write completes.
	 */
	private void bitmapChangeFile(Bitmap bitmap) {
		boolean sdcardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdcardExit) {
			try {
				File file = new File(Contents.IMAGELINSHIPATHYASUO);
				if (!file.exists()) {
					file.mkdirs();
				}
				String name = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				filename = file.getPath() + "/" + name;
				FileOutputStream fout = new FileOutputStream(filename);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				fout.flush();
				fout.close();
				mCurrentPhotoFile = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Built on every click, but only the type and model cases use it.
		Intent intent = new Intent(this,TypeAndModelActivity.class);
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.enterprise_type_text://企业类型
			// isWho picks the list the picker shows (1 for type, 2 for model), and the request
			// code routes the result back.
			intent.putExtra("isWho", 1);
			startActivityForResult(intent, 1000);
			break;
		case R.id.business_model_text://经销模式
			intent.putExtra("isWho", 2);
			startActivityForResult(intent, 2000);
			break;
		case R.id.company_address_text://省市
			Intent ntent = new Intent();
			ntent.setClass(this, ProvinceActivity.class);
			startActivityForResult(ntent, 3000);
			break;
		case R.id.save_btn:
			registration_code =registration_code_edit.getText().toString().trim();
			enterprise_type = enterprise_type_text.getText().toString().trim();
			business_model=business_model_text.getText().toString().trim();
			company_address=company_address_text.getText().toString().trim();
			// Accepts 13 to 16 characters, digits only. For example, 12 digits are rejected and
			// the text kept, while 17 characters or a non-digit are rejected and the field is
			// cleared.
			if(registration_code.length()<13){
				Toast.makeText(this, "工商注册号不能少于13个字符",400).show();
				return ;
			}else if(registration_code.length()>16){
				Toast.makeText(this, "工商注册号不能超过16个字符",400).show();
				registration_code_edit.setText("");
				return;
			}else if(!CommonUtil.isNumber(registration_code)){
				Toast.makeText(this, "工商注册号只允许输入数字",400).show();
				registration_code_edit.setText("");
				return;
			}
			// The ids are stored fields set by initUI or the pickers.
			saveInfo(enrollId,dealInId,addressCode,registration_code);
			break;
		}
	}
	// 保存基本信息
	private void saveInfo(String enrollId, String dealInId, String dealInAreaCode, String regNumber) {
		AjaxParams params = new AjaxParams();
		params.put("memberId", String.valueOf(user.getMemberId()));
		// A new logo file is attached only after an image has been written; otherwise an empty
		// value is posted.
		if (!("".equals(filename)) && filename != null) {
			try {
				params.put("logo", new File(filename));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			params.put("logo", "");
		}
		params.put("enrollId", enrollId);
		params.put("dealInId", dealInId);
		params.put("dealInAreaCode", dealInAreaCode);
		params.put("regNumber", regNumber);

		FinalHttp fh = new FinalHttp();
		fh.post("http://app.service.example/account/editCorp", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(EnterpriseInfoActivity.this,
						"网络异常，请稍后重试", 400).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "保存中···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				UserEntity baseJsonStrObj = JsonUtil.json2Bean(t.toString(),
						UserEntity.class);
				// Success is judged by the status code containing "106", and a code containing
				// "100" is shown as a server error. Anything else gets the network message.
				if (baseJsonStrObj.getStatusCode().contains("106")) {
					Toast.makeText(EnterpriseInfoActivity.this, "保存成功",
							400).show();
					SharedPreferences sharedPreferences = EnterpriseInfoActivity.this.getSharedPreferences("USER",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// The stored value is read only to check that it is there. The old entry is
					// removed and the updated user is put back under the same key.
					String userInfor = sharedPreferences.getString("USER", null);
					if (userInfor != null) {
						editor.remove("USER");
						user.setEnrollId(enrollId);
						user.setDealInId(dealInId);
						user.setDealInAreaCode(dealInAreaCode);
						user.setRegNumber(regNumber);
						// Prefer the label from the province picker, and fall back to what the
						// address view shows.
						if(!(EnterpriseInfoActivity.this.textShow==null)&&!(EnterpriseInfoActivity.this.textShow.equals(""))){
							user.setCompanyAddress(EnterpriseInfoActivity.this.textShow);
						}else{
							user.setCompanyAddress(company_address_text.getText().toString().trim());
						}
						// The logo URL comes from the server reply, not from the local file.
						user.setLogo(baseJsonStrObj.getLogo());
					}
					editor.putString("USER", JsonUtil.bean2Json(user));
					editor.commit();
					EnterpriseInfoActivity.this.finish();
				} else if (baseJsonStrObj.getStatusCode().contains("100")) {
					Toast.makeText(EnterpriseInfoActivity.this,
							"服务器异常，请稍后重试", 400).show();
				} else {
					Toast.makeText(EnterpriseInfoActivity.this,
							"网络异常，请稍后重试", 400).show();
				}
			}
		});
	}

	/**
	 * 缩放Bitmap图片
	 * width
	 * height
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽，高
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Each axis is scaled on its own, so aspect ratio is not kept: 1000x500 to 250x250 gives
		// factors 0.25 and 0.5.
		float scaleHeight = ((float) newHeight) / height;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);// 创建新的Bitmap图像
		return newbm;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			try {
				// Crop only when the camera reported success and actually wrote the file.
				if (resultCode == RESULT_OK && mCurrentPhotoFile != null && mCurrentPhotoFile.exists()) {
					doCropPhoto(mCurrentPhotoFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				Bitmap bitmap;
				// A result with a content URI loads the full image through the resolver and scales
				// it to 250x250. A result without one uses the bitmap the crop returned in "data".
				Bundle extras = data.getExtras();
				Uri originalUri = data.getData();
				
				if(originalUri!=null){
					ContentResolver resolver = getContentResolver();
					Bitmap bitMap = MediaStore.Images.Media.getBitmap(resolver,originalUri); 
					//从相册里面取照片的绝对地址             
					String[] proj ={ MediaStore.Images.Media.DATA };    

					Cursor cursor = managedQuery(originalUri,proj,null,null,null);         
					// The column index is -1 when the query returns no cursor or lacks the column,
					// and hasRow then guards moveToFirst.
					int column_index = cursor != null ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
					System.out.println("706-------------camera------" + column_index);         
					boolean hasRow = column_index >= 0 && cursor.moveToFirst();

					  // 接下来可以对此照片bit进行大小转换         
					  ByteArrayOutputStream baos = new ByteArrayOutputStream();         
					  if (hasRow) {
						  cursor.getString(column_index);
					  }
					  bitmap = scaleImg(bitMap, 250,250);
					  bitmap.compress(Bitmap.CompressFormat.JPEG , 25, baos);
				}else{
					bitmap = (Bitmap) extras.get("data");

				}
				
				// The chosen bitmap is shown as the logo at once and written to a file so that
				// save can upload it.
				BitmapDrawable bitmapD = new BitmapDrawable(bitmap);
				ProductPhoto photo = new ProductPhoto();
				photo.setBitmap(bitmap);
				photo.setDefault(false);
				logo_image.setImageDrawable(bitmapD);
				bitmapChangeFile(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1000://企业类型
			if (data != null) {
				// Result URI text has the form "label#id", split at the first '#'. For example,
				// "A#12" shows "A" and stores id "12".
				Uri uri=data.getData();
				String msg = uri.toString();		
				int i = msg.indexOf("#");
				String enterprise_type = msg.substring(0, i);
				enterprise_type_text.setText(enterprise_type);
				enrollId = msg.substring(i+1, msg.length());
			}
			break;
		case 2000://经销模式
			if (data != null) {
				Uri uris=data.getData();
				String msgs=uris.toString();
				int starts=msgs.indexOf("#");
				String business_model=msgs.substring(0,starts); 
				business_model_text.setText(business_model);
				dealInId = msgs.substring(starts+1, msgs.length());
			}
			break;
		case 3000://省市
			if (data != null) {
				Uri uriss = data.getData();
				String msgss = uriss.toString();
				int startss = msgss.indexOf("#");
				textShow = msgss.substring(0, startss);
				// The code goes to saveInfo, and the label is kept in textShow for updating the
				// stored user.
				addressCode = msgss.substring(startss + 1, msgss.length());
				company_address_text.setText(textShow);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session and page tracking, paired with the calls in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("企业信息");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("企业信息");
	}
}
