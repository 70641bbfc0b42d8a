/*
 * Shows and manages one supplied product for its owner: a grid of product photos that can be
 * extended from the camera, the system picker or an in-app gallery, plus a title-bar menu for
 * taking the product off sale, putting it back, previewing it and sharing it. Photos live in
 * imageList, which the grid adapter reads directly; its last entry is normally a placeholder tile
 * whose tap opens the photo-source menu. At start a background thread downloads the first photo so
 * share actions can attach it, handing the bitmap to the UI thread through a Handler. Camera shots
 * pass through a crop screen whose result arrives on the same request code as picker results, so
 * both paths share one result branch.
 */
package com.pelvavex.activity.product;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.pelvavex.activity.publishpro.CourierEditActivity;
import com.pelvavex.activity.publishpro.MyGalleryActivity;
import com.pelvavex.activity.publishpro.TransactionInfoActivity;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.MyGridView;
import com.pelvavex.view.SelectPicPopupWindow;
import com.pelvavex.view.SharePopupWindow;
import com.pelvavex.view.product.UtilsPopWindow;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NewProductInfo extends BaseActivity{

	private TextView title_center,title_right,edit_tran_btn,product_name,couririnfo_btn;
	private Button title_left;
	private MyGridView pro_img_gridView;
	private List<ProductPhoto> imageList;
	private ProductPhotoAdaper adaper;
	private UtilsPopWindow popWindow;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Read from the launching intent; 1 means the product is off sale, so the title button relists
	 * it instead of opening the manage menu.
	 */
	private int isDownself;
	/**
	 * Target file for a camera shot, set before the capture intent so the result branch can pass
	 * it to the crop screen; cleared after a picked bitmap is saved.
	 */
	private File mCurrentPhotoFile;
	private SharePopupWindow sharePopupWindow;
	/**
	 * Image attached to most share targets; stays null until downloadRun's message is handled, and
	 * becomes null if the download or decode fails.
	 */
	private Bitmap sharebitBitmap;
	private String share_url;
	private String share_title;
	/**
	 * When "1", the title button gets no manage background and, unless the product is off sale,
	 * its tap opens no menu.
	 */
	private String ischeck;
	/**
	 * 供应产品id
	 */
	private String supplyid;
	private String memberId;
	/**
	 * Directory for camera shots and saved copies; created on demand before each use.
	 */
	private static final File PHOTO_DIR = new File(Contents.IMAGELINSHIPATHYASUO);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData fills the list the adapter was just
		// given and reads the product_name view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_product_info);
		initView();
		initData();
	}

	private void initView() {
		title_center = (TextView)findViewById(R.id.title_center);
		title_center.setText("");
		title_right = (TextView)findViewById(R.id.title_right);
		title_left = (Button)findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		// The extras are read before the title text is set, since the button's look depends on
		// them.
		isDownself = getIntent().getIntExtra("isDownself", 0);
		ischeck = getIntent().getStringExtra("ischeck");
		supplyid = getIntent().getStringExtra("");
		if ("1".equals(ischeck)) {
			title_right.setText("");
		}else {
			if (1==isDownself) {// 已下架状态
				title_right.setText("");
			}else {// 正常状态
				title_right.setText("");
				title_right.setBackgroundResource(R.drawable.h_manage_set_nor);
			}
		}
		popWindow=new UtilsPopWindow(NewProductInfo.this,topClick);
		imageList = new ArrayList<ProductPhoto>();
		pro_img_gridView = (MyGridView)findViewById(R.id.pro_img_gridView);
		adaper = new ProductPhotoAdaper(this);
		// The adapter holds this same list object, so later changes to imageList appear after
		// notifyDataSetChanged without handing the list over again.
		adaper.setPhList(imageList);
		pro_img_gridView.setAdapter(adaper);
		pro_img_gridView.setOnItemClickListener(new MyOnItemClickListener());
		edit_tran_btn = (TextView)findViewById(R.id.edit_tran_btn);
		edit_tran_btn.setOnClickListener(this);
		couririnfo_btn = (TextView) findViewById(R.id.couririnfo_btn);
		couririnfo_btn.setOnClickListener(this);
		product_name = (TextView) findViewById(R.id.product_name);
	}
	
	/**
	 * Seeds the grid with three URL-backed photos followed by the add-photo placeholder (isDefault
	 * true, bitmap from a drawable), then sets up share data if a saved user exists.
	 */
	private void initData() {
		ProductPhoto photo = new ProductPhoto();
		photo.setDefault(false);
		photo.setImgUrl("");
		imageList.add(photo);
		ProductPhoto photo1 = new ProductPhoto();
		photo1.setDefault(false);
		photo1.setImgUrl("");
		imageList.add(photo1);
		ProductPhoto photo2 = new ProductPhoto();
		photo2.setDefault(false);
		photo2.setImgUrl("http://www.58game.com/resource/uploads/content/20150819/55d42143c48cc.jpg");
		imageList.add(photo2);
		ProductPhoto photo3 = new ProductPhoto();
		photo3.setDefault(true);
		Drawable drawable = getResources().getDrawable(R.drawable.pro_add_img);
		BitmapDrawable bd = (BitmapDrawable)drawable;
		Bitmap bitmap = bd.getBitmap();
		photo3.setBitmap(bitmap);
		imageList.add(photo3);
		adaper.notifyDataSetChanged();
		// The logged-in user is stored as JSON under the USER key; without it memberId stays null
		// and no share URL or download is prepared.
		String userInfor = getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
		UserEntity user = null;
		if(userInfor != null){
			user =  JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		if(user==null){
			closeProgressDialog();
		}else{
			memberId = user.getMemberId()+"";
			share_url = "http://m.shop.example/product/detail?memberId="+memberId+"&productId="+supplyid;
			// Read once here, so later edits to the name view do not change the share title.
			share_title = product_name.getText().toString();
			// Network reads are not allowed on the UI thread on Android, so the first photo is
			// fetched on a plain thread.
			new Thread(downloadRun).start();
		}
	}
	private View.OnClickListener topClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each menu action dismisses the popup; down_pro sends the take-off request (type 1)
			// and brow_pro passes the supply and member ids to the preview screen.
			switch (v.getId()) {
			case R.id.reset_go:
				Toast.makeText(NewProductInfo.this, "", 2000).show();
				popWindow.dismiss();
				break;
			case R.id.down_pro:
				//开行下架接口得到相应的操作
				Toast.makeText(NewProductInfo.this, "", 2000).show();
				popWindow.dismiss();
				DownPro(1);
				break;
			case R.id.brow_pro:
				//跳转产品详情
				Intent intent = new Intent();
				intent.putExtra("supplyid", supplyid);
				intent.putExtra("memberid", memberId);
				intent.setClass(NewProductInfo.this, ProductPreviewActivity.class);
				startActivity(intent);
				popWindow.dismiss();
				break;
			case R.id.share_pro:
				showSharePopWindow();
				popWindow.dismiss();
			default:
				break;
			}
		}
	};
	/**
	 * Created on the thread that builds the activity, so posting runnable from share callbacks
	 * shows the success toast there.
	 */
	Handler shareHandler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(NewProductInfo.this, "", 2000).show();
		}
	};
	private void showSharePopWindow() {
		sharePopupWindow = new SharePopupWindow(NewProductInfo.this, new showImageUIListener());
		// The anchor view only supplies the window; the sheet is placed at the bottom centre of
		// the screen.
		sharePopupWindow.showAtLocation((View) NewProductInfo.this.findViewById(R.id.edit_tran_btn),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	Runnable downloadRun = new Runnable() {
		
		@Override
		public void run() {
			
			Bitmap bitmap = null;
			try {
				// On a malformed URL or I/O error bitmap stays null and is still sent below, so
				// sharebitBitmap is cleared rather than keeping an older image; decodeStream also
				// yields null for undecodable data.
				URL url = new URL(imageList.get(0).getImgUrl());
				InputStream is = url.openConnection().getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// What 1 matches the only case the handler acts on.
			handler.obtainMessage(1, bitmap).sendToTarget();  
		}
	};
	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and
	 * sharebitBitmap is written on the same thread that reads it for sharing.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bitmap bit = (Bitmap) msg.obj;
				sharebitBitmap = bit;
				break;
			default:
				break;
			}
		}
	
	};
	/**
	 * 分享
	 */
	class showImageUIListener implements View.OnClickListener {

		/**
		 * Most platform targets send share type 4 with the title, the downloaded bitmap and
		 * share_url; one target passes the first photo's URL instead, email goes through a
		 * chooser, and the shortmessage_click button shares through the QQ platform.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_product:
				// This button opens the photo-source menu rather than sharing.
				showImageUI();
				break;
			case R.id.sinaweibo_click:
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setText(share_title);
				Platform sinaWeibo = ShareSDK.getPlatform(NewProductInfo.this,
						SinaWeibo.NAME);
				// 执行图文分享
				sp.setShareType(4);
				// Null if the background download has not finished or failed.
				sp.setImageData(sharebitBitmap);// 分享的内容
				sp.setUrl(share_url);
				// 微博分享监听回调
				sinaWeibo.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action,
							Throwable t) {
						Throwable throwable = t;
						String res = throwable.getMessage();
						System.out.println(res);
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> hashMap) {
						// The success toast is posted to shareHandler instead of being shown from
						// the callback directly.
						shareHandler.post(runnable);
					}

					@Override
					public void onCancel(Platform platform, int action) {
					}

				});
				// 执行分享
				sinaWeibo.share(sp);
				sharePopupWindow.dismiss();
				break;
			case R.id.tencentweibo_click:
				Platform.ShareParams sp111 = new Platform.ShareParams();
				sp111.setText(share_title);
				Platform tencentWeibo = ShareSDK.getPlatform(NewProductInfo.this,
						TencentWeibo.NAME);
				// 执行图文分享
				sp111.setShareType(4);
				// This target receives the image by URL, so it does not wait on the background
				// download.
				sp111.setImageUrl(imageList.get(0).getImgUrl());
				sp111.setUrl(share_url);
				// 执行分享
				tencentWeibo.share(sp111);
				sharePopupWindow.dismiss();
				break;
			case R.id.wechat_click:
				Platform.ShareParams sp1 = new Platform.ShareParams();
				sp1.setTitle(share_title);
				sp1.setText("");
				Platform wechat = ShareSDK.getPlatform(NewProductInfo.this,
						Wechat.NAME);
				// 执行图文分享
				sp1.setShareType(4);
				sp1.setImageData(sharebitBitmap);// 分享的内容
				sp1.setUrl(share_url);
				// 执行分享
				wechat.share(sp1);
				sharePopupWindow.dismiss(); 
				 
				break;
			case R.id.wechatmoments_click:

				Platform.ShareParams sp2 = new Platform.ShareParams();
				sp2.setText("");
				sp2.setTitle(share_title);
				Platform wechatMoments = ShareSDK.getPlatform(NewProductInfo.this,
						WechatMoments.NAME);

				sp2.setShareType(4);
				sp2.setImageData(sharebitBitmap);// 分享的内容
				// 分享监听回调
				wechatMoments.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action,
							Throwable t) {
						Throwable throwable = t;
						String res = throwable.getMessage();
						System.out.println(res);
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> hashMap) {
						shareHandler.post(runnable);
					}

					@Override
					public void onCancel(Platform platform, int action) {
					}

				});
				// Share parameters are read when share is called, so setting the URL after
				// attaching the listener has the same effect.
				sp2.setUrl(share_url);
				wechatMoments.share(sp2);
				sharePopupWindow.dismiss();
				break;
			case R.id.email_click:
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("plain/text");

				// 设置邮件默认地址
				String[] emailReciver = {};

				// 设置邮件默认标题
				String emailSubject = "";
				// 设置要默认发送的内容
				String emailBody = product_name.getText()+"-"+share_url;
				// The body joins the product name and share_url with a hyphen.
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
				email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
				// The chooser lets the user pick which mail app handles the send intent.
				startActivity(Intent.createChooser(email,""));
				sharePopupWindow.dismiss();
				break;
			case R.id.shortmessage_click:
				Platform.ShareParams sp4 = new Platform.ShareParams();
				sp4.setTitle("");
				sp4.setText(share_title);
				
				Platform qq = ShareSDK.getPlatform(NewProductInfo.this,
						QQ.NAME);
				// 执行图文分享
				sp4.setShareType(4);
				sp4.setImageData(sharebitBitmap);// 分享的内容
				sp4.setUrl(share_url);
				// 执行分享
				qq.share(sp4);
				sharePopupWindow.dismiss();
				break;
			default:
				break;
			}

		}

	}
	public void showImageUI() {
		// Buttons in this menu are handled by click, which routes to camera, picker or in-app
		// gallery.
		menuWindow=new SelectPicPopupWindow(NewProductInfo.this,click);
		menuWindow.showAtLocation((View) findViewById(R.id.edit_tran_btn), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// title_right relists when the product is off sale (DownPro(0)); otherwise it drops the
		// manage menu below the button unless ischeck is "1".
		switch (v.getId()) {
		case R.id.title_right://设置按钮
			if (1 == isDownself) {// 已下架状态
				DownPro(0);
			}else {// 正常状态
				if (!"1".equals(ischeck)) {
					int[] xy=new int[2];
					title_right.getLocationOnScreen(xy);
					getWindowManager().getDefaultDisplay().getWidth();
					// The y offset is the button height minus 35 pixels; a 96-pixel button puts
					// the menu 61 pixels below the anchor's bottom edge.
					popWindow.showAsDropDown(title_right, 0, title_right.getHeight() - 35);
				}
			}
			break;
		case R.id.title_left://返回箭头
			finish();
			break;
		case R.id.edit_tran_btn://交易设置
			startAcitvity(TransactionInfoActivity.class, null);
			break;
		case R.id.couririnfo_btn://快递设置
			startAcitvity(CourierEditActivity.class, null);
			break;
		default:
			break;
		}
	}
	/**
	 * Path of the last JPEG written by bitmapChangeFile; assigned on that worker thread.
	 */
	private String filename;
	private View.OnClickListener click = new View.OnClickListener() {        

		public void onClick(View v) {
			// Camera results come back as request 0, picker results as 1 and in-app gallery
			// results as 111.
			switch (v.getId()) {
			case R.id.btn_take_photo:
				menuWindow.dismiss();
				getPicFromCapture();
				break;
			case R.id.btn_pick_photo:
				menuWindow.dismiss();
				getPicFromContent();
				break;
			case R.id.btn_cancel:
				menuWindow.dismiss();
				break;
			case R.id.btn_my_photo:
				Intent intent = new Intent();
				// Counts every entry except the last; with three photos and the placeholder it
				// passes 3.
				intent.putExtra("photoNum", imageList.size()-1);
				intent.setClass(NewProductInfo.this, MyGalleryActivity.class);
				startActivityForResult(intent, 111);
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 用户相机拍摄获取图片
	 */
  	private void getPicFromCapture() {
		// Without mounted external storage the camera option does nothing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// mkdir creates only the final directory level; its return value is ignored when the
			// directory already exists.
			PHOTO_DIR.mkdir();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, CommonUtil.getPhotoFileName("jpg"));// 给新照的照片文件命名
			
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri u=Uri.fromFile(mCurrentPhotoFile);
			// With EXTRA_OUTPUT the camera writes the image to this file, so the result branch
			// reads the file instead of intent data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
			startActivityForResult(intent, 0);
		}
	}
  	
  	/**
	 * 相册.
	 */
	private void getPicFromContent() {
		Intent intent;
        // Asks the picker for a square crop scaled to 200x200 and returned inline under the data
        // extra; the result arrives as request 1.
        intent = new Intent(Intent.ACTION_GET_CONTENT, null);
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
			// Request 0 is the camera, 1 is a crop or picker result, 111 is the in-app gallery.
			switch (requestCode) {
			case 0:
				try {
					// A successful shot goes to the crop screen, whose result comes back as
					// request 1 and joins the picker branch.
					if (resultCode == RESULT_OK)
						doCropPhoto(mCurrentPhotoFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 1:
				Bitmap bitmap;
				try {
					// If data is null this throws, the catch below skips the list change, and the
					// grid is still refreshed at the end.
					Bundle extras = data.getExtras();
					Uri originalUri = data.getData();//返回的图片Uri
					// A returned content URI is loaded as a full bitmap and scaled; without one,
					// the cropped bitmap is taken from the data extra.
					if(originalUri!=null){
						ContentResolver resolver = getContentResolver();
						Bitmap bitMap = MediaStore.Images.Media.getBitmap(resolver, originalUri);//Images.Media.getBitmap() 根据Uri 得到 bitmap
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = managedQuery(originalUri, proj, null, null, null); //根据Uri查询获得Cursor 
						int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA); //根据查询 Cursor 返回图片的索引
						 System.out.println("706-------------camera------"+column_index);
						cursor.moveToFirst(); //把游标移动到首位，因为这里的Uri是包含一个图片，所以这里的意思就是移动到第一个图片
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						//MediaStore.Images.Media.DATA 可以根据该图片返回一个真实的地址
						if (column_index >= 0)
							cursor.getString(column_index);
						// Both axes are scaled independently, so a 1000x500 image is shrunk by
						// 0.25 across and 0.5 down.
						Bitmap bitmapscale = scaleImg(bitMap,250,250);  //将图片设置固定大小250*250
						bitmapscale.compress(Bitmap.CompressFormat.JPEG, 25, out); //对图片进行压缩
						bitmap = bitmapscale;
					}else{
						bitmap = (Bitmap) extras.get("data");
					}
					
	                
					ProductPhoto  photo1 = new ProductPhoto();
					photo1.setBitmap(bitmap);
					photo1.setDefault(false);
					// Swaps the trailing placeholder for the new photo and re-adds one while the
					// list is under ten: with 9 photos plus placeholder (10), remove gives 9, add
					// gives 10, and no new placeholder appears, so 10 photos is the limit.
					imageList.remove(imageList.size()-1);
					imageList.add(photo1);
					if (imageList.size()<10) {
						ProductPhoto  photo2 = new ProductPhoto();
	                	photo2.setDefault(true);
	                	Drawable drawable = getResources().getDrawable(R.drawable.pro_add_img);
	                	BitmapDrawable bd = (BitmapDrawable)drawable;
	                	Bitmap bitmap1 = bd.getBitmap();
	                	photo2.setBitmap(bitmap1);
						imageList.add(photo2);
					}
					// A full-quality copy is saved to disk on a background thread.
					bitmapChangeFile(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 111:
				// A gallery closed without data leaves the list untouched.
				if (data == null) {
					break;
				}
				imageList.remove(imageList.size()-1);
				// Each returned URL becomes a URL-backed photo; with 3 photos plus placeholder and
				// 4 chosen, the list reaches 7 and the placeholder makes 8.
				ArrayList<String> listUrl = data.getStringArrayListExtra("addimgUrl");
				for (int i = 0; i < listUrl.size(); i++) {
					ProductPhoto photo2 = new ProductPhoto();
					photo2.setDefault(false);
					photo2.setImgUrl(listUrl.get(i));
					imageList.add(photo2);
				}
				if (imageList.size()<10) {
					ProductPhoto  photo111 = new ProductPhoto();
					photo111.setDefault(true);
					Drawable drawable = getResources().getDrawable(R.drawable.pro_add_img);
					BitmapDrawable bd = (BitmapDrawable)drawable;
					Bitmap bitmap1 = bd.getBitmap();
					photo111.setBitmap(bitmap1);
					imageList.add(photo111);
				}
			default:
				break;
		}
		// One refresh covers whichever branch ran.
		adaper.notifyDataSetChanged();
	}
	
	/**
	 * 打开裁剪图片界面
	 * @param f
	 */
	protected void doCropPhoto(File f) {
		// The crop result uses request code 1, the same branch as the picker.
		final Intent intent = getCropImageIntent(Uri.fromFile(f));
		startActivityForResult(intent, 1);
	}
	/**
	 * Constructs an intent for image cropping. 调用系统的裁剪功能
	 */
	public static Intent getCropImageIntent(Uri photoUri) {
		// Requests a 1:1 crop output at 200x200, returned inline in the result extras rather than
		// written to a file.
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
	 * 图片处理为jpg格式文件
	 */
	private void bitmapChangeFile(final Bitmap bitmap) {

		// Runs off the UI thread and writes nothing when external storage is not mounted.
		new Thread() {
			@Override
			public void run() {
				boolean sdcardExit = Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED);
				if (sdcardExit) {
					try {
						String filepath = Contents.IMAGELINSHIPATHYASUO;
						File file = new File(filepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						Calendar calendar = Calendar.getInstance(Locale.CHINA);
						String date = (String) DateFormat.format("", calendar);

						/**
						 * 保存文件
						 */
						String name = date + ".jpg";
						// The file name is DateFormat's output for the current time with .jpg
						// appended.
						filename = file.getPath() + "/" + name;
						FileOutputStream fout = new FileOutputStream(filename);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
						fout.flush();
						fout.close();
						// 保存成功重新初始化文件路径
						mCurrentPhotoFile = null;

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}
	
	/**
	 * 缩放图片到指定宽高
	 * @param bm
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		//获取图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		//计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Separate x and y factors ignore aspect ratio: 500x250 to 250x250 gives 0.5 and 1.0,
		// stretching the image vertically.
		float scaleHeight = ((float) newHeight) / height;
		//取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		//得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}
	
	/**
	 * Type 1 sends opper -1 to take the product off sale; any other value sends 1 to put it back.
	 * Requests time out after 3000 ms.
	 */
	private void DownPro(final int type) {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("memberid",memberId);
		params.put("supplyid",supplyid);
		if (type == 1) {
			params.put("opper", "-1");
		}else {
			params.put("opper", "1");
		}
		fh.get("http://dpt3.app.shop.example/goods/updateSupply", params, new AjaxCallBack<Object>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(NewProductInfo.this,
						"", 2000).show();
				}
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog opened here is closed in both the failure and success
				// callbacks.
				showProgressDialog("", "");
			}

			@Override
			public void onSuccess(Object t) {
				String result = t.toString();
				// Any response containing both substrings counts as success; other responses just
				// close the dialog and keep the screen open.
				if (result.contains("statusCode")
						&& result.contains("106")) {
					ExitApplication exitApplication = ExitApplication.getInstance();
					Message msg = new Message();
					msg.what = 1;
					// handleMessage is called directly, not sent, so the sell list handles what 1
					// immediately, before this screen finishes.
					exitApplication.getSellListHandler().handleMessage(msg);
					closeProgressDialog();
					finish();
				} else {
					closeProgressDialog();
				}
			}
		});
	}
	//图片多选
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the placeholder tile reacts; taps on real photos do nothing.
			ProductPhoto bitmap = imageList.get(position);
			if (bitmap.isDefault()) {
				showImageUI();
			}
		}
		
	}
	//商品图片gridview存储
	class ProductPhotoAdaper extends BaseAdapter{
		
		private int clickNum;

		private Context myContext;
		
		private LayoutInflater inflater;
		private List<Bitmap> bitmaps;
		
		/**
		 * The same list object as imageList; the delete listener removes from imageList directly
		 * and relies on this sharing.
		 */
		private List<ProductPhoto> phList;
		
		public ProductPhotoAdaper(Context context){
			myContext = context;
			inflater = LayoutInflater.from(myContext);
		}

		@Override
		public int getCount() {
			// setPhList must be called before the grid asks for a count; initView does so before
			// setAdapter.
			return phList.size();
		}

		@Override
		public Object getItem(int position) {
			return phList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Recycled cells are reused, so every field below is reset on each bind.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.pro_photo_img,
				null);
			}
			ProductPhoto photo = phList.get(position);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.pro_photo_img);
			final ImageView delImageView = (ImageView)convertView.findViewById(R.id.pro_photo_del);
			// A new listener is attached on each bind, so a recycled cell deletes the position it
			// currently shows.
			delImageView.setOnClickListener(new DelItemListener(position));
			if (photo.isDefault()) {
				// The placeholder has no delete button, so it cannot be removed from the grid.
				delImageView.setVisibility(View.GONE);
			}else {
				delImageView.setVisibility(View.VISIBLE);
			}
			// Entries with a bitmap and a null URL are drawn directly; the rest load through
			// FinalBitmap, showing their bitmap while loading or on error.
			if (photo.getBitmap()!= null&&photo.getImgUrl() == null) {
				imageView.setImageBitmap(photo.getBitmap());
			}else {
				// A loader is created per bind with one load thread and a disk cache in the app
				// files directory capped at 10*1024*1024 = 10485760 bytes.
				FinalBitmap fb = FinalBitmap.create(NewProductInfo.this);//初始化FinalBitmap模块
				fb.configBitmapLoadThreadSize(1);//设置加载线程开启1个线程 
				fb.configDiskCachePath(NewProductInfo.this.getFilesDir().toString());
				fb.configDiskCacheSize(10 * 1024 * 1024);// 设置缓存大小10M
				fb.configLoadingImage(photo.getBitmap());//加载中和加载错误后的图片
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				fb.display(imageView, photo.getImgUrl());//传入需要显示的imageView及路径
			}
			return convertView;
		}
		public void setBitmaps(List<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public void setPhList(List<ProductPhoto> phList) {
			this.phList = phList;
		}
		/**
		 * 删除图片
		 */
		class DelItemListener implements View.OnClickListener {

			/**
			 * Position captured at bind time; it stays correct because notifyDataSetChanged
			 * rebinds the cells with fresh listeners after each removal.
			 */
			private int position;

			public DelItemListener(int pos) {
				position = pos;
			}

			@Override
			public void onClick(View arg0) {
				try {
					// Removing shifts later entries down by one; the placeholder is not re-added
					// here.
					imageList.remove(position);
	    			ProductPhotoAdaper.this.notifyDataSetChanged();
				} catch (Exception e) {
					// A position no longer in the list shows a toast instead of crashing.
					Toast.makeText(NewProductInfo.this, "", 2000).show();
					e.printStackTrace();
				}
				
			}

		}
	}
}
