/*
 * Runs a form screen where a logged-in user builds a product listing and uploads it. The form
 * holds name, category, unit, stock, freight, up to three quantity/price tiers and a grid of
 * photos. A tap on the grid records the position and whether it was the trailing add tile, and a
 * popup offers camera or gallery. onActivityResult inserts or replaces the bitmap in phList for
 * display, then bitmapChangeFile writes a JPEG on a background thread into fileList. sendPro posts
 * every field and each file of fileList as multipart. initData must run before initUI, because it
 * replaces phList and the adapter is bound to whatever list exists at that moment.
 */
package com.pelvavex.activity.product;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.AddProSpinnerAdaper;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.cache.ImageFileCache;
import com.pelvavex.util.cache.ImageGetFromHttp;
import com.pelvavex.util.cache.ImageMemoryCache;
import com.pelvavex.view.MyGridView;
import com.pelvavex.view.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ProductCheckUpdate extends BaseActivity implements
		OnClickListener {
	private TextView textView;
	private TextView title_right;
	private Button title_left;
	private EditText add_product_name;
	private EditText add_product_type;
	private ImageButton select_protype;
	private MyGridView showPhoto;
	private LinearLayout add_update_pic_two;
	private LinearLayout add_update_pic_three;
	/**
	 * Member id taken from the stored user JSON and sent as "memberid"; it stays null when no user
	 * is stored.
	 */
	private String memberId;
	private ProductPhotoAdaper adaper;
	private TextView add_pro_mart_pic_unit;
    // 单位
    private static final String[] units = { "", "\ufffd\ufffd", "", "\ufffd\ufffd",
		"\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd", "", "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd",
		"\ufffd\ufffd", "", "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd", "",
		"\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd" };
	// 单位
	private Spinner select_unit;
	private SelectPicPopupWindow menuWindow;
	private EditText add_pro_num_one;
	private EditText add_pro_num_two;
	private EditText add_pro_num_three;
	private EditText add_pro_pic_one;
	private EditText add_pro_pic_two;
	private EditText add_pro_pic_three;
	private AddProSpinnerAdaper spinner_adapter;
	/**
	 * Stays null until a non-empty spinner entry is chosen; sendPro refuses to post while it is
	 * null or empty.
	 */
	private String unit;
	private EditText add_pro_stocknum; // 存货数量
	private EditText fare_direction; // 运费模板
	private Button send_pro_button;
	private TextView add_pro_stock_unit;
	private LinearLayout add_update_pic_one;
	private ImageView add_pro_pic_two_img;
	private ImageView add_pro_pic_three_img;
	private RelativeLayout add_pro_pic_lay;
	private EditText add_pro_stock;
	/**
	 * Tier-row state used by onClick, from 0 (no row shown) up to 3 (all three rows shown).
	 */
	private int pic_num = 0; // 商品规格价格层数
	private TextView add_pro_pic_unit_two;
	private TextView add_pro_pic_unit_three;
	private TextView add_pro_pic_unit_one;
	private TextView add_pro_num_unit_two;
	private TextView add_pro_num_unit_three;
	private TextView add_pro_num_unit_one;
	private EditText add_pro_mart_pic;
	/**
	 * Reused for every send and cleared first, so repeated sends do not accumulate tiers.
	 */
	private StringBuffer pricSB;
	/**
	 * Category code sent as "ptype"; it is set only by CataHandleForProduct and is null until
	 * then.
	 */
	private String cataCode;
	/**
	 * Target file the camera writes into; it is read back when request code 0 returns.
	 */
	private File mCurrentPhotoFile;
	private static final File PHOTO_DIR = new File(
			Contents.IMAGELINSHIPATHYASUO);
	/**
	 * Display list for the grid, shared by reference with the adapter; after initData it ends with
	 * one default add tile.
	 */
	private List<ProductPhoto> phList = new ArrayList<ProductPhoto>(); // 相册图片
	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;
	/**
	 * Upload files, kept at the same indexes as the real photos in phList so that deletes can
	 * remove both together.
	 */
	private List<File> fileList; // 截图图片路径
	/**
	 * Count of real photos, so grid positions below it are photos and the position equal to it is
	 * the add tile.
	 */
	private int addImgNum; // 商品
	private String filename;
	/**
	 * Grid position of the last tap, used as the insert or replace index for both lists.
	 */
	private int replaceNum=0;
	/**
	 * True when the last tap was on the add tile (insert), false when it hit an existing photo
	 * (replace).
	 */
	private boolean clickjia=true;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_product);
		textView = (TextView) findViewById(R.id.title_center);
		textView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		// Starts at zero to match the single default tile that initData puts in phList.
		addImgNum = 0;
		ExitApplication exit = ExitApplication.getInstance();
		exit.addActivity(this);
		fileList = new ArrayList<File>();

		pricSB = new StringBuffer();
		// Must precede initUI: initData swaps in the list holding the default tile, and initUI
		// hands that list to the adapter.
		initData();
		initUI();

	}

	private void initUI() {
		add_product_name = (EditText) findViewById(R.id.add_product_name);

		add_product_type = (EditText) findViewById(R.id.add_product_type);

		select_protype = (ImageButton) findViewById(R.id.select_protype);

		showPhoto = (MyGridView) findViewById(R.id.showPhoto);
		// The adapter keeps this same list object, so edits made in onActivityResult appear after
		// notifyDataSetChanged.
		adaper = new ProductPhotoAdaper(this);
		adaper.setPhList(phList);
		showPhoto.setAdapter(adaper);
		/**
		 * 添加图片
		 */
		showPhoto.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				replaceNum=position;
				// Example: with two photos the list is [p0, p1, add] and addImgNum is 2; tapping
				// position 2 gives 3 > 2, so this is an insert; tapping 1 gives 2 > 2 false, so it
				// is a replace.
				if((position+1)>addImgNum){ //结尾+
					clickjia=true;

				}
				else{ //非结尾+
					clickjia=false;
				}
				// The SD card is checked before the popup because both picture paths write files
				// to external storage.
				if (CommonUtil.sdCardIsAvailable()) {

					showImageUI();
				} else {
					Toast.makeText(getBaseContext(), "",
							400).show();
				}
			}
		});

		// 设置商品单位
		select_unit = (Spinner) findViewById(R.id.select_unit);

		// 将可选内容与ArrayAdapter连接起来
		spinner_adapter = new AddProSpinnerAdaper(this);
		// Entry 0 of units is empty, so the default selection leaves unit unset until the user
		// picks an entry.
		spinner_adapter.setUnits(units);
		select_unit.setAdapter(spinner_adapter);
		select_unit.setOnItemSelectedListener(new SpinnerSelectedListener());

		// 设置默认值
		select_unit.setSelection(0, false);

		add_update_pic_one = (LinearLayout) findViewById(R.id.add_update_pic_one);
		add_update_pic_three = (LinearLayout) findViewById(R.id.add_update_pic_three);
		add_update_pic_two = (LinearLayout) findViewById(R.id.add_update_pic_two);
		// Tier rows two and three and their delete icons start hidden; the add control reveals
		// them step by step.
		add_update_pic_three.setVisibility(View.GONE);
		add_update_pic_two.setVisibility(View.GONE);

		add_pro_pic_three_img = (ImageView) findViewById(R.id.add_pro_pic_three_img);
		add_pro_pic_three_img.setVisibility(View.GONE);
		add_pro_pic_two_img = (ImageView) findViewById(R.id.add_pro_pic_two_img);
		add_pro_pic_two_img.setVisibility(View.GONE);
		add_pro_pic_lay = (RelativeLayout) findViewById(R.id.add_pro_pic_lay);
		add_pro_pic_lay.setOnClickListener(this);
		add_pro_pic_two_img.setOnClickListener(this);
		add_pro_pic_three_img.setOnClickListener(this);

		add_pro_stocknum = (EditText) findViewById(R.id.add_pro_stocknum); // 存货数量

		fare_direction = (EditText) findViewById(R.id.fare_direction); // 运费方式
		send_pro_button = (Button) findViewById(R.id.send_pro_button); // 确认
		send_pro_button.setOnClickListener(this);

		select_protype.setOnClickListener(this); // 选择商品列表

		// 商品规格
		add_pro_num_one = (EditText) findViewById(R.id.add_pro_num_one);

		add_pro_num_two = (EditText) findViewById(R.id.add_pro_num_two);

		add_pro_num_three = (EditText) findViewById(R.id.add_pro_num_three);

		add_pro_pic_one = (EditText) findViewById(R.id.add_pro_pic_one);

		add_pro_pic_two = (EditText) findViewById(R.id.add_pro_pic_two);

		add_pro_pic_three = (EditText) findViewById(R.id.add_pro_pic_three);

	}

	/**
	 * Anchors the camera/gallery popup at the bottom centre; its buttons are handled by the click
	 * listener below.
	 */
	public void showImageUI() {

		menuWindow = new SelectPicPopupWindow(this, click);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.add__pro_center),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	/**
	 * Handles the popup buttons; the popup is dismissed before the camera or gallery activity is
	 * launched.
	 */
	private OnClickListener click = new OnClickListener() {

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
			case R.id.title_left:

				finish();
				break;
			default:
				break;
			}
		}

	};

	 /**
	  * Writes the bitmap as a quality-100 JPEG into the temporary image directory on a new thread.
	  * It reads clickjia and replaceNum when the thread runs, so these decide whether the file is
	  * appended or replaces an entry.
	  */
	 private void bitmapChangeFile(final Bitmap bitmap){
		  new Thread(){
		    public void run(){
		     try {
		    	 boolean sdcardExit;
		         sdcardExit = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
				if (sdcardExit) {
					 File file=new File(Contents.IMAGELINSHIPATHYASUO);
				     if(!file.exists()){
				      file.mkdirs();
				     }
				     String name=DateFormat.format("", Calendar.getInstance(Locale.CHINA))+".jpg";
				     filename=file.getPath()+"/"+name;
				     FileOutputStream fout=new FileOutputStream(filename);
				     bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				     fout.flush();
				     fout.close();
				     // An add-tile tap appends the file; a tap on a photo overwrites the file at
				     // the same grid index.
				     if(clickjia) fileList.add(new File(filename));
				     else fileList.set(replaceNum, new File(filename));
				     
				    mCurrentPhotoFile = null;
				}
		     	
			} catch (Exception e) {
				e.printStackTrace();
			}	    
		    }
		  }.start();
		 }

	// 从相机获取图片
	private void getPicFromCapture() {
		// 判断存储卡是否可用，存储照片文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// mkdir creates only the last directory level, and it does so only when the card is
			// mounted.
			PHOTO_DIR.mkdir();
			mCurrentPhotoFile = new File(PHOTO_DIR, CommonUtil
					.getPhotoFileName("jpg"));
			// EXTRA_OUTPUT makes the camera write the full image into mCurrentPhotoFile rather
			// than return it, and request code 0 routes the result to the crop step.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri fromFile = Uri.fromFile(mCurrentPhotoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
			startActivityForResult(intent, 0);
		}

	}

	/**
	 * Opens an image picker that asks for a 1:1 crop of 200x200 returned inline; request code 1 is
	 * shared with the crop step, so both results are handled by the same branch.
	 */
	private void getPicFromContent() {
		// 调用Gallery
		/* 取得相片后返回本画面 */
		Intent it = new Intent(Intent.ACTION_GET_CONTENT, null);
		// 设置数据类型
		it.setType("image/*");

		it.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		it.putExtra("outputX", 200);
		it.putExtra("outputY", 200);
		it.putExtra("return-data", true);
		startActivityForResult(it, 1);
	}

	/**
	 * Code 0 means the camera finished and a crop of its file is launched; code 1 receives a
	 * gallery pick or a crop result and turns it into a grid photo plus an upload file.
	 */
	@Override
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Bitmap newBit = null;
		switch (requestCode) {
		case 0: // 截图

			try {
				// A cancelled capture launches no crop, so nothing is added.
				if (resultCode == RESULT_OK)
					doCropPhoto(mCurrentPhotoFile);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:

			// Any exception in this branch is printed, and nothing further in the branch runs.
			try {
				Bundle extras = data.getExtras();
				Uri mUri = data.getData();
		
				// When a content Uri comes back, the full image is loaded and scaled; otherwise
				// the inline "data" bitmap from the crop is used as it is.
				if (mUri != null) { // 通过相册选择的图片

					ContentResolver cr = this.getContentResolver();
					Bitmap bitMap = MediaStore.Images.Media.getBitmap(
							cr, mUri);
					
					String[] proj = { MediaStore.Images.Media.DATA };

					// 获的游标
					Cursor cursor = managedQuery(mUri, proj, null, null,
							null);
					// getColumnIndex gives -1 when the DATA column is absent, and in that case the
					// path is left null rather than read.
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// 移动到开始行
					System.out.println("706-------------camera------"
							+ column_index);
					cursor.moveToFirst();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					// 最后根据索引值获取图片路径

					String path = column_index >= 0 ? cursor.getString(column_index) : null;
					// Forces 250x250 whatever the source shape.
					newBit=scaleImg(bitMap,250,250);
					newBit.compress(Bitmap.CompressFormat.JPEG, 25, baos);
									
				} else {
					newBit = (Bitmap) extras.get("data");

				}
			
				BitmapDrawable bd = new BitmapDrawable(newBit);
				ProductPhoto photo = new ProductPhoto();
				photo.setBitmap(newBit);
				photo.setDefault(false);

				// Inserting at the add tile's index pushes the add tile one step right and raises
				// the photo count; a replace keeps the count the same.
				if(clickjia){ //+.点击添加
					phList.add(replaceNum, photo); // 选择图片后添加
					addImgNum++;
					
				}
				else{//非+点击
					phList.set(replaceNum, photo);
				}
				
				// Redraws the grid from the shared list.
				adaper.notifyDataSetChanged();
				
				/**
				 * 保存为待上传的图片文件
				 * */
				bitmapChangeFile(newBit);


			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}
	/* 
	   * 根据输入的参数缩放bitmap 
	   * */  
	  protected Bitmap scaleImg(Bitmap bm, int newWidth,int newHeight){  
	    //获得图片的宽高  
	    int width = bm.getWidth();  
	    int height = bm.getHeight();  
	    //计算缩放比例  
	    float scaleWidth = ((float) newWidth) / width;  
	    // Independent factors per axis, so aspect ratio is not kept: 1000x500 to 250x250 gives
	    // 0.25 and 0.5.
	    float scaleHeight= ((float) newHeight) / height;  
	      
	    //取得想要缩放的Matrix参数  
	    Matrix matrix = new Matrix();  
	    // The filter flag passed to createBitmap below smooths the scaled pixels.
	    matrix.postScale(scaleWidth, scaleHeight);  
	    //得到新的图片  
	    Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);  
	    return newbm;  
	  }

	/**
	 * Sends the camera file to the crop screen with request code 1, so the cropped bitmap arrives
	 * in the same branch as a gallery pick.
	 */
	protected void doCropPhoto(File f) {
		// 启动gallery去剪辑这个照片
		Intent intent = getCropImageIntent(Uri.fromFile(f));
		startActivityForResult(intent, 1);
	}

	public static Intent getCropImageIntent(Uri photoUri) {

		// Builds an intent for the camera app's crop action with the same 1:1, 200x200,
		// return-data extras as the gallery picker.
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
	 * Loads the stored user JSON from the "USER" preferences. With no user, or when json2Bean
	 * gives null, it only closes the progress dialog, so memberId, both caches and the initialized
	 * empty phList stay as they are.
	 */
	private void initData() {
		SharedPreferences sp = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String userInfor = sp.getString("USER", null);
		UserEntity user = null;
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		if (user == null) {
			closeProgressDialog();
		} else {
			memberId = user.getMemberId() + "";
			// A fresh list replaces the field's initial one, which is why the adapter must be
			// bound after this call.
			phList = new ArrayList<ProductPhoto>();
			memoryCache = new ImageMemoryCache(this);
			fileCache = new ImageFileCache();
			// Runs once, giving the single add tile at the end of the grid.
			for (int i = 0; i < 1; i++) { // 默认商品图片,添加PHLIST

				ProductPhoto productPhoto = new ProductPhoto();
				// The default flag makes the adapter hide the delete icon for this tile.
				productPhoto.setDefault(true);
				Drawable drawable = this.getResources().getDrawable(
						R.drawable.pro_add_img);
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap bitmap = bd.getBitmap();

				productPhoto.setBitmap(bitmap);
				phList.add(productPhoto);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the category picker; the chosen category reaches this screen only as a message to
		// CataHandleForProduct.
		case R.id.select_protype: // 选择类目
			ExitApplication.getInstance();

			Intent intent = new Intent();
			intent.setClass(this, CategoryActivity.class);
			startActivity(intent);

			break;
		// Removing row two returns the state to a single tier row.
		case R.id.add_pro_pic_two_img: // 删除二层
			add_update_pic_two.setVisibility(View.GONE);
			add_pro_pic_two_img.setVisibility(View.GONE);
			pic_num = 1;
			break;
		// Removing row three shows row two's delete icon and the add control again, so only the
		// last visible row can be removed.
		case R.id.add_pro_pic_three_img: // 删除三层
			add_update_pic_three.setVisibility(View.GONE);
			add_pro_pic_three_img.setVisibility(View.GONE);
			add_pro_pic_two_img.setVisibility(View.VISIBLE);
			add_pro_pic_lay.setVisibility(View.VISIBLE);
			pic_num = 2;
			break;
		// Each press moves one step: 0 shows row one, 1 shows row two, 2 shows row three and hides
		// the add control and row two's delete icon.
		case R.id.add_pro_pic_lay: // 添加
			if (pic_num == 1) {
				add_update_pic_two.setVisibility(View.VISIBLE);
				add_pro_pic_two_img.setVisibility(View.VISIBLE);
				add_pro_pic_two_img.setBackgroundResource(R.drawable.del_pic);
				pic_num = 2;
			} else if (pic_num == 2) {
				add_update_pic_three.setVisibility(View.VISIBLE);
				add_pro_pic_three_img.setVisibility(View.VISIBLE);
				add_pro_pic_three_img.setBackgroundResource(R.drawable.del_pic);
				add_pro_pic_two_img.setVisibility(View.GONE);
				add_pro_pic_lay.setVisibility(View.GONE);
				pic_num = 3;
			} else if (pic_num == 0) {
				add_update_pic_one.setVisibility(View.VISIBLE);
				pic_num = 1;
			}

			break;
		case R.id.send_pro_button: // 发布商品
			sendPro();
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 发布商品
	 */
	private void sendPro() {
		// 判断非空
		if (!"".equals(add_product_type.getText().toString())) {// 商品类别
		} else {
			Toast.makeText(ProductCheckUpdate.this, "",
					2000).show();
			return;
		}

		// 商品单位
		if (unit == null || "".equals(unit)) {
			Toast.makeText(ProductCheckUpdate.this, "",
					2000).show();
			return;
		}

		FinalHttp fh = new FinalHttp();
		// Timeout of 3000 ms.
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("memberid", memberId);
		params.put("name", add_product_name.getText().toString());
		params.put("unit", unit);
		params.put("store_num", add_pro_stocknum.getText().toString()); // 存货数量
		if ("".equals(fare_direction.getText().toString())) {
			params.put("freight_id", "");
		} else {
			params.put("freight_id", fare_direction.getText().toString());
		}
		params.put("ptype", cataCode);

		// 拼接规格价格区间
		pricSB.setLength(0);
		pricSB.append("[");
		if (!"".equals(add_pro_num_one.getText().toString())
				&& !"".equals(add_pro_pic_one.getText().toString())) {

			pricSB.append("{number:" + add_pro_num_one.getText().toString());
			pricSB.append(",price:" + add_pro_pic_one.getText().toString() + "}");

		}
		if (add_pro_num_two != null && !"".equals(add_pro_num_two.getText().toString())
				&& !"".equals(add_pro_pic_two.getText().toString())) {

			pricSB.append(",{" + "number:" + add_pro_num_two.getText().toString());
			pricSB.append(",price:" + add_pro_pic_two.getText().toString() + "}");

		}
		if (add_pro_num_three != null && !"".equals(add_pro_num_three.getText().toString())
				&& !"".equals(add_pro_pic_three.getText().toString())) {

			pricSB.append(",{" + "number:" + add_pro_num_three.getText().toString());
			pricSB.append(",price:" + add_pro_pic_three.getText().toString() + "}");
		}
		pricSB.append("]");

		params.put("price_interval", pricSB.toString());
		// Each file is sent under its index as the key ("0", "1", ...); a file that cannot be
		// opened is printed and left out.
		for (int i = 0; i < fileList.size(); i++) {
			File file = fileList.get(i);
			try {
				params.put("" + i, file);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
		String cataCodeURL;
		cataCodeURL = "http://192.168.1.87:8090/goods/publishOrModifyProSupply";

		// onStart shows the progress dialog, and both onFailure and onSuccess close it.
		fh.post(cataCodeURL, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();

			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "");
			}

			@Override
			public void onSuccess(Object t) {
				String result = t.toString();
				closeProgressDialog();
				// A body containing "statusCode" or "106" counts as success and closes the screen;
				// any other body leaves the form open.
				if (result.contains("statusCode")
						|| result.contains("106")) {
					Toast.makeText(ProductCheckUpdate.this, "",
							200).show();
					finish();
				} else {
					Toast.makeText(ProductCheckUpdate.this, "",
							200).show();
				}
			}

		});

	}

	/**
	 * 接收类目
	 */
	public final class CataHandleForProduct extends Handler {

		/**
		 * Expects a "name#code" string under "data": "Shoes#0301" shows Shoes in the type field
		 * and sets cataCode to 0301. Text without '#' changes nothing, and a missing string ends
		 * in the catch.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String origin = null;
			String cateName;
			try {
				origin = msg.getData().getString("data");
				if (origin.contains("#")) {
					int indexof = origin.indexOf("#");
					// Only the first two parts are used; any later '#' segments are ignored.
					String[] strs = origin.split("#");
					cateName = strs[0];
					add_product_type.setText(cateName);
					cataCode = strs[1];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	class SpinnerSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Empty entries are ignored, so unit keeps its previous value when one of them is
			// selected.
			if (!"".equals(units[arg2]))
				unit = units[arg2];

		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Looks in the memory cache, then the file cache, then downloads. A download is stored in both
	 * caches, a file hit is copied into memory, and the result is null when all three fail.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap result = null;
		result = memoryCache.getBitmapFromCache(url);
		if (result == null) {
			result = fileCache.getImage(url);
			if (result == null) {
				result = ImageGetFromHttp.downloadBitmap(url);
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}

	class ProductPhotoAdaper extends BaseAdapter {

		private Context myContext;
		private LayoutInflater inflater;
		private List<Bitmap> bitmaps;
		private int clickNum;
		/**
		 * The same list object as the activity's phList, set through setPhList.
		 */
		private List<ProductPhoto> phList; // 相册图片

		public ProductPhotoAdaper(Context context) {
			myContext = context;
			inflater = LayoutInflater.from(myContext);
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled views are reused, so listener and visibility are reset on every bind below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pro_photo_img, null);
			}

			ProductPhoto photo = phList.get(position);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.pro_photo_img);
			ImageView delImageView = (ImageView) convertView
					.findViewById(R.id.pro_photo_del);
			// A new listener is made on each bind so it holds the position currently shown by this
			// view.
			delImageView.setOnClickListener(new DelItemListener(position));

			// The default add tile gets no delete icon; every real photo shows one.
			if (photo.isDefault()) {
				delImageView.setVisibility(View.GONE);

			} else {
				delImageView.setVisibility(View.VISIBLE);
			}
			imageView.setImageBitmap(photo.getBitmap());

			return convertView;
		}

		class DelItemListener implements OnClickListener {
			private int position;

			public DelItemListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Removes the same index from both lists to keep photos and upload files aligned,
				// and addImgNum is kept from going below zero.
				phList.remove(position);
				fileList.remove(position); // 由于添加图片和删除同步，fileList做相对应的处理bitmaps
				if (addImgNum > 0) {
					addImgNum--;
				}
				adaper.notifyDataSetChanged();
			}

		};

		public void setBitmaps(List<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public void setPhList(List<ProductPhoto> phList) {
			this.phList = phList;
		}

	}

	/**
	 * ==================下面两个方法用于友盟统计...=========================
	 */
	@Override
	public void onResume() {
		// Starts the analytics session for this screen; it is paired with the call in onPause.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends the analytics session that onResume started.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
