/*
 * Runs the publish-product screen, with a grid of up to ten product photos and rows that open
 * sub-screens for category, basic, transaction and logistics details. The grid is driven by
 * phList, which is shared with ProductPhotoAdaper; in add mode a default "add" tile is seeded and
 * kept at the end. Tapping a tile records replaceNum and clickjia, then a popup offers the camera,
 * the device gallery or the in-app gallery, and each answer returns through onActivityResult under
 * request code 0, 1 or 111. Camera shots go through a crop step that also returns as code 1, so
 * camera and gallery share one branch that inserts or replaces a photo and then writes its bitmap
 * to a JPEG on a background thread.
 */
package com.pelvavex.activity.publishpro;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.view.MyGridView;
import com.pelvavex.view.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

/**
 * 发布商品
 * 
 */
public class AddNewProductActivity extends BaseActivity {

	private Button title_left;
	/** 标题文字 */
	private TextView textView;
	/** 右上角按钮 */
	private TextView title_right;

	private RelativeLayout chooseTypeRl;// 类目选择
	/** 已选择商品类目 */
	private TextView proTypeTv;
	private RelativeLayout basicInforRl;// 基础信息
	private RelativeLayout dealInforRl;// 交易信息
	private RelativeLayout logisticsInforRl;// 物流信息
	private RelativeLayout detailInfoRl;// 详细信息

	private SelectPicPopupWindow menuWindow; // 自定义的弹出框类

	/**
	 * Number of photos added through the camera or gallery branch; onItemClick compares it with
	 * the tapped position to choose between insert and replace, and deletion lowers it but not
	 * below zero.
	 */
	private int addImgNum;

	/** 10张图片 */
	private MyGridView showPhoto;
	/**
	 * Grid adapter that receives this same phList object, so changes made here show once
	 * notifyDataSetChanged is called.
	 */
	private ProductPhotoAdaper adapter;
	/**
	 * JPEG files written by bitmapChangeFile, appended on its worker thread; the delete listener
	 * removes entries by grid position.
	 */
	private List<File> fileList;
	/**
	 * Path of the most recently written JPEG, overwritten by each bitmapChangeFile run.
	 */
	private String filename;
	private List<ProductPhoto> phList;
	/**
	 * File the camera is told to write to; result code 0 hands it to the crop step, and it is
	 * cleared after a successful file write.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Created lazily when the first photo is inserted, and trimmed by position when a grid item is
	 * deleted.
	 */
	private List<String> photoIds;
	/**
	 * Read from the "isUpdate" extra; 1 selects the edit branch, which skips seeding the default
	 * add tile.
	 */
	private int isUpdate;
	private TextView mixnumTv;

	/** 拍照图片保存目录 */
	private static final File PHOTO_DIR = new File(
			Contents.IMAGELINSHIPATHYASUO);
		/** gridView 选中位置*/  
    private int replaceNum=0;
	/** true：当点击“＋”号 false 点击图是替换图 */
	private boolean clickjia = true;

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		// Handles the popup buttons. "My photo" passes photoNum as phList.size() - 1, the entry
		// count minus the add tile (3 photos plus the tile gives 3), and waits for request 111.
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
			case R.id.btn_my_photo:
				Intent intent = new Intent();
				intent.putExtra("photoNum", phList.size() - 1);
				intent.setClass(AddNewProductActivity.this,
						MyGalleryActivity.class);
				startActivityForResult(intent, 111);
				menuWindow.dismiss();
				break;
			case R.id.title_left:
				finish();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_product);
		ExitApplication exit = ExitApplication.getInstance();
		exit.addActivity(this);

		textView = (TextView) findViewById(R.id.title_center);
		textView.setText("");
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setText("\ufffd\ufffd\ufffd");

		title_left = (Button) findViewById(R.id.title_left);
		// The activity is its own click listener; the taps reach onClick below, which first calls
		// BaseActivity's onClick.
		title_left.setOnClickListener(this);
		// 类目选择
		chooseTypeRl = (RelativeLayout) findViewById(R.id.pro_choose_typr_rl);
		// 基础信息
		basicInforRl = (RelativeLayout) findViewById(R.id.pro_basic_information_rl);
		// 交易信息
		dealInforRl = (RelativeLayout) findViewById(R.id.pro_deal_infor_rl);
		// 物流信息
		logisticsInforRl = (RelativeLayout) findViewById(R.id.pro_logistics_infor_rl);

		proTypeTv = (TextView) findViewById(R.id.pro_choose_type);

		chooseTypeRl.setOnClickListener(this);
		basicInforRl.setOnClickListener(this);
		dealInforRl.setOnClickListener(this);
		logisticsInforRl.setOnClickListener(this);

		mixnumTv = (TextView) findViewById(R.id.mixnum_ten);

		addImgNum = 0;
		isUpdate = getIntent().getIntExtra("isUpdate", 0);

		showPhoto = (MyGridView) findViewById(R.id.showPhoto);

		fileList = new ArrayList<File>();

		phList = new ArrayList<ProductPhoto>();
		// 判断是否显示修改宝贝界面
		if (isUpdate == 1) {// 显示修改界面
			getIntent().getStringExtra("");
			getIntent().getStringExtra("name");
			getIntent().getStringExtra("unit");

		} else {// 显示添加商品界面
			// Add mode seeds phList with a single default tile built from pro_add_img; isDefault
			// true makes the adapter hide its delete button.
			ProductPhoto productPhoto = new ProductPhoto();
			productPhoto.setDefault(true);
			Drawable drawable = getResources().getDrawable(
					R.drawable.pro_add_img);
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bitmap = bd.getBitmap();
			productPhoto.setBitmap(bitmap);
			phList.add(productPhoto);
		}

		// initUI has to run after phList exists, because it hands the list to the adapter.
		initUI();
		initData();
	}

	private void initUI() {

		

		// The CategoryStr extra must be present, since toString is called on it. Names longer than
		// 10 characters are cut, e.g. a 12-character name shows its first 10 characters plus
		// "...".
		String cateStr = getIntent().getStringExtra("CategoryStr").toString();
		if (cateStr.length() <= 10) {
			proTypeTv.setText(cateStr);
		} else {
			cateStr = (cateStr.substring(0, 10)) + "...";
			proTypeTv.setText(cateStr);
		}
		adapter = new ProductPhotoAdaper(this);
		adapter.setPhList(phList);
		showPhoto.setAdapter(adapter);

		showPhoto
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// position 10 or more only shows a toast. Otherwise, a tapped slot beyond the
					// added-photo count means insert: with addImgNum 2, tapping index 2 gives 3 >
					// 2, so clickjia is true; tapping index 1 gives 2 > 2, false, so replace.
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						mixnumTv.setVisibility(View.GONE);
						replaceNum=position;
						if (position >= 10) {
							Toast.makeText(getBaseContext(), "", 400).show();
						} else {
							if ((position + 1) > addImgNum) {
								clickjia = true;
							} else {
								clickjia = false;
							}
							// The picker opens only when the last entry is tapped; taps on earlier
							// tiles update replaceNum and clickjia but open nothing.
							if (position + 1 >= phList.size()) {
								if (CommonUtil.sdCardIsAvailable()) {
									showImageUI();
								} else {
									Toast.makeText(getBaseContext(),
											"", 400).show();
								}

							}
						}
					}

				});

	}

	private void initData() {

	}

	/**
	 * Routes taps on the title bar and info rows. The transaction and logistics screens start for
	 * results 10010 and 10020, which reach the default branch of onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_right:
			Toast.makeText(AddNewProductActivity.this, "\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.title_left:
			finish();
			break;
		// The category row opens ProductCategoryActivity without waiting for a result.
		case R.id.pro_choose_typr_rl:
			intent = new Intent(AddNewProductActivity.this,
					ProductCategoryActivity.class);
			startActivity(intent);
			break;

		case R.id.pro_basic_information_rl:
			Toast.makeText(AddNewProductActivity.this, "",
					Toast.LENGTH_SHORT).show();
			startAcitvity(BasicInforActivity.class, null);
			break;
		case R.id.pro_deal_infor_rl:
			intent = new Intent();
			intent.setClass(AddNewProductActivity.this,
					TransactionInfoActivity.class);
			startActivityForResult(intent, 10010);
			break;

		case R.id.pro_logistics_infor_rl:
			intent = new Intent();
			intent.setClass(AddNewProductActivity.this,
					CourierEditActivity.class);
			startActivityForResult(intent, 10020);
			break;
		
		default:
			break;
		}

	}

	/**
	 * A new popup is built on every call with the shared click listener and anchored at the bottom
	 * centre of the pro_infor_sl layout.
	 */
	public void showImageUI() {
		menuWindow = new SelectPicPopupWindow(AddNewProductActivity.this, click);

		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.pro_infor_sl),
				Gravity.BOTTOM | Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	

	/**
	 * 从相机取图片
	 * 
	 */

	private void getPicFromCapture() {
		// 获取sdcard状态
		String status = Environment.getExternalStorageState();
		// 判断sdcard是否存在
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// 创建文件夹
			PHOTO_DIR.mkdir();
			// 生成图片文件名
			mCurrentPhotoFile = new File(PHOTO_DIR,
					CommonUtil.getPhotoFileName("jpg"));
			// 调用相机所用到的Intent
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 设置路径和文件名
			Uri u = Uri.fromFile(mCurrentPhotoFile);
			// EXTRA_OUTPUT makes the camera write the full image to mCurrentPhotoFile rather than
			// returning it, which is why result 0 reads that file. Nothing is launched when
			// external storage is not mounted.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 从相册选取图片
	 * 
	 */
	private void getPicFromContent() {
		// Asks for a square 200x200 crop with return-data and uses request code 1, the same code
		// as the crop step, so both land in one branch.
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		innerIntent.setType("image/*");
		innerIntent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
		innerIntent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
		innerIntent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
		innerIntent.putExtra("outputX", 200);// 输出图片大小
		innerIntent.putExtra("outputY", 200);
		innerIntent.putExtra("return-data", true);
		startActivityForResult(innerIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on request code: 0 is a camera shot to crop, 1 is a cropped or picked image
		// to add, 111 is a list of image URLs from MyGalleryActivity.
		switch (requestCode) {
		// 如果是直接从相机获取
		case 0:
			try {
				// The crop step starts only on RESULT_OK; its result comes back later as request
				// code 1.
				if (resultCode == RESULT_OK)
					doCropPhoto(mCurrentPhotoFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Exceptions in this branch are caught and printed, so phList is left as it was if one
		// occurs before the add.
		case 1:
			try {
				
				Bundle extras = data.getExtras();
				Bitmap bitmap = null;
				Uri originalUri = data.getData(); // 获得图片的uri

				// When a URI comes back, the full image is loaded through the ContentResolver and
				// scaled; otherwise the cropped bitmap is read from the extras under "data".
				if (originalUri != null) {
					ContentResolver resolver = getContentResolver();
					Bitmap bitMap = MediaStore.Images.Media.getBitmap(
							resolver, originalUri);

					// 显得到bitmap图片
					// 这里开始的第二部分，获取图片的路径：
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					// 获得图片路径所在列的索引
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					System.out
							.println("706-------------camera------"
									+ column_index);
					// 将光标移至开头 ，，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// 最后根据索引值获取图片路径
					if (column_index >= 0)
						cursor.getString(column_index);
					// Stretched to exactly 250x250 whatever its aspect ratio; see scaleImg.
					bitmap = scaleImg(bitMap, 250, 250);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 25, out);
				} else {
					bitmap = (Bitmap) extras.get("data");
				}
						
				new BitmapDrawable(bitmap);
				ProductPhoto photo = new ProductPhoto();
				photo.setBitmap(bitmap);
				photo.setDefault(false);
				// Inserting at replaceNum pushes the add tile and later entries one place to the
				// right and raises addImgNum, while replacing keeps the count unchanged.
				if (clickjia) {
					phList.add(replaceNum, photo);
					if (photoIds == null) {
						photoIds = new ArrayList<String>();
					}
					addImgNum++;
				} else {
					phList.set(replaceNum, photo);
				}
				adapter.notifyDataSetChanged();
				// The grid refreshes first; writing to disk happens later on a separate thread.
				bitmapChangeFile(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 111:
			// 未选择图片直接返回时没有数据
			if (data == null) {
				break;
			}

			// Drops the trailing add tile, appends one URL-only photo per returned entry, then
			// adds a fresh add tile so it stays last. addImgNum is not changed here.
			phList.remove(phList.size() - 1);
			ArrayList<String> listUrl = data
					.getStringArrayListExtra("addimgUrl");
			for (int i = 0; i < listUrl.size(); i++) {
				ProductPhoto photo = new ProductPhoto();
				photo.setDefault(false);
				photo.setImgUrl(listUrl.get(i));
				phList.add(photo);
			}
			ProductPhoto productPhoto = new ProductPhoto();
			productPhoto.setDefault(true);
			Drawable drawable = getResources().getDrawable(R.drawable.pro_add_img);
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bitmap1 = bd.getBitmap();
			productPhoto.setBitmap(bitmap1);
			phList.add(productPhoto);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;

		}
	}

	/**
	 * 裁剪图片
	 * 
	 */
	protected void doCropPhoto(File f) {
		// The crop result comes back under request code 1 and joins the gallery branch.
		final Intent intent = getCropImageIntent(Uri.fromFile(f));
		startActivityForResult(intent, 1);
	}

	/**
	 * Builds the system crop intent for a 1:1, 200x200 crop with return-data, so the bitmap
	 * arrives in the "data" extra.
	 */
	public static Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
		intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
		intent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
		intent.putExtra("outputX", 200);// 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 按指定宽高缩放图片
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// Scales each axis on its own, e.g. 1000x500 to 250x250 gives factors 0.25 and 0.5.
		// createBitmap applies the matrix with filtering, so the output is close to the target
		// size.
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * On a new thread, only when storage is mounted: ensures the directory exists, names the file
	 * with DateFormat on the current China-locale calendar plus ".jpg", writes a quality-100 JPEG,
	 * adds it to fileList and clears mCurrentPhotoFile.
	 */
	private void bitmapChangeFile(final Bitmap bitmap) {
		new Thread() {
			public void run() {
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					try {
						File file = new File(Contents.IMAGELINSHIPATHYASUO);
						if (!file.exists()) {
							file.mkdirs();
						}
						String name = DateFormat.format("", Calendar
								.getInstance(Locale.CHINA))
								+ ".jpg";
						filename = file.getPath() + "/" + name;
						FileOutputStream fout = new FileOutputStream(filename);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
						fout.flush();
						fout.close();
						fileList.add(new File(filename));
						mCurrentPhotoFile = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/**
	 * Renders the shared phList as grid tiles and attaches a delete listener to each tile.
	 */
	class ProductPhotoAdaper extends BaseAdapter {

		private LayoutInflater inflater;
		private Context myContext;
		private List<Bitmap> bitmaps;
		/**
		 * The activity's own list, assigned through setPhList; it must be set before the adapter
		 * is attached, since getCount reads it directly.
		 */
		private List<ProductPhoto> phList;

		public ProductPhotoAdaper(Context context) {
			this.myContext = context;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, and the delete listener is replaced on every bind so it
			// always targets the current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pro_photo_img, null);
			}
			ProductPhoto photo = phList.get(position);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.pro_photo_img);

			ImageView delImageView = (ImageView) convertView
					.findViewById(R.id.pro_photo_del);
			delImageView.setOnClickListener(new DelItemListener(position));
			if (photo.isDefault()) {
				delImageView.setVisibility(View.GONE);
			} else {
				delImageView.setVisibility(View.VISIBLE);
			}
			// A local bitmap with no URL is shown directly. Otherwise FinalBitmap loads the URL
			// with one thread and a 10 MB disk cache (1024*1024*10 bytes) in the files directory,
			// showing the photo's bitmap while it loads.
			if (photo.getBitmap() != null && photo.getImgUrl() == null) {
				imageView.setImageBitmap(photo.getBitmap());
			} else {
				FinalBitmap fb;
				fb = FinalBitmap.create(AddNewProductActivity.this);
				fb.configBitmapLoadThreadSize(1);
				fb.configDiskCachePath(AddNewProductActivity.this.getFilesDir()
						.toString());
				fb.configDiskCacheSize(1024 * 1024 * 10);
				fb.configLoadingImage(photo.getBitmap());
				fb.display(imageView, photo.getImgUrl());
			}
			return convertView;
		}

		public void setBitmaps(List<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public void setPhList(List<ProductPhoto> phList) {
			this.phList = phList;
		}

		class DelItemListener implements View.OnClickListener {

			private int position;

			public DelItemListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Removes the same position from fileList, phList and photoIds, each only when
				// that list is long enough, then lowers addImgNum. Any exception shows a toast and
				// is printed.
				try {
					if (fileList.size() > position) {
						fileList.remove(position);
					}
					if (addImgNum > 0) {
						addImgNum--;
					}
					if (phList != null && phList.size() > 0) {
						phList.remove(position);
					}
					if (photoIds != null && photoIds.size() > 0) {
						photoIds.remove(position);
					}
					ProductPhotoAdaper.this.notifyDataSetChanged();
				} catch (Exception e) {
					Toast.makeText(AddNewProductActivity.this, "", 2000)
							.show();
					e.printStackTrace();
				}
			}

		}
	}

}
