/*
 * Shows one qualification or receipt photo full screen and lets the user delete it. onCreate
 * builds the caches and views, then initData picks an image path by the integer WHICH extra. Codes
 * 11 to 44 read the real-name record through FileSave slot 3, 55 and 66 read the user record
 * through slot 2, and 77 takes the path straight from the TOBEBIG extra. Deleting blanks the
 * matching field and writes the record back. For 77 nothing is written; the choice goes back with
 * result code 1000 and an ISDELETE extra, which the back button and back key also send as false.
 */
package com.pelvavex.activity.account.qualification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.RealNameEntity;
import com.pelvavex.entity.YongUserInfoEntity;
import com.pelvavex.util.FileSave;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.cache.ImageFileCache;
import com.pelvavex.util.cache.ImageGetFromHttp;
import com.pelvavex.util.cache.ImageMemoryCache;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BigImageActiivty extends BaseActivity
{
	private Button titleleft;
	private ImageView titleRight;
	private TextView titleCenter;
	private String titleStr;
	private String url = null;
	private FileSave fileSave;
	private ImageView bigImg;
	private YongUserInfoEntity yong;
	private RealNameEntity shi;
	/**
	 * Screen selector taken from the WHICH extra; onClick and onKeyDown read the extra again from
	 * the intent instead of using this field.
	 */
	private int WHICH;

	/**
	 * Both caches are read and filled only by getBitmap, which checks memory before file.
	 */
	private ImageFileCache fileCache;
	private ImageMemoryCache memoryCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_img);
		
		memoryCache = new ImageMemoryCache(this);
		fileCache = new ImageFileCache();
		
		initUI();
		initData();
	}

	/**
	 * 读取实名认证数据
	 */
	private void initSHIEntity()
	{
		// Replaces the shared fileSave field, so a later writeSDcard in onClick goes back to slot
		// 3, the one just read.
		fileSave = new FileSave(this, 3);
		String shiJson = fileSave.readSDcard();
		shi = JsonUtil.json2Bean(shiJson, RealNameEntity.class);
	}
	
	private void initYongEntity()
	{
		// Same pattern as initSHIEntity but with slot 2; whichever init ran last decides where
		// onClick writes.
		fileSave = new FileSave(this, 2);
		String yongJson = fileSave.readSDcard();
		yong = JsonUtil.json2Bean(yongJson, YongUserInfoEntity.class);
	}

	private void initData()
	{
		// Codes 11 to 66 each map to one stored image field, while 77 maps to a path the caller
		// passed in.
		WHICH = getIntent().getIntExtra("WHICH", 0);

		switch (WHICH)
		{
			case 11:// 营业执照
			{
				initSHIEntity();
				url = shi.getYingyeImg();
			}
			break;

			case 22:// 业务授权书
			{
				initSHIEntity();
				url = shi.getShouquanImg();
			}
			break;

			case 33:// 负责人正面
			{
				initSHIEntity();
				url = shi.getCardzImg();
			}
			break;

			case 44:// 负责人反面
			{
				initSHIEntity();
				url = shi.getCardfImg();
			}
			break;
			case 55:// 用户合同
			{
				initYongEntity();
				url = yong.getYongContract();
			}
			break;

			case 66:// 营业执照
			{
				initYongEntity();
				url = yong.getYongYingYe();
			}
			break;
			case 77:// 收款照片
			{
				url = getIntent().getStringExtra("TOBEBIG");
			}
			break;
		}
		// The value is used as a local file path: the bitmap is decoded straight from disk, and
		// the view stays empty when no file exists at that path.
		File file = new File(url);
		if (file.exists())
		{
			Bitmap bitmap = BitmapFactory.decodeFile(url);
			bigImg.setImageBitmap(bitmap);
		}

	}

	/**
	 * 初始化UI
	 */
	private void initUI()
	{
		titleStr = getIntent().getStringExtra("TITLE");
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText(titleStr);

		titleleft = (Button) findViewById(R.id.title_left);
		titleleft.setOnClickListener(this);

		titleRight = (ImageView) findViewById(R.id.title_right);
		titleRight.setOnClickListener(this);

		bigImg = (ImageView) findViewById(R.id.iv_big_img);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		Intent intent = new Intent();
		switch (v.getId())
		{
			case R.id.title_left:// 返回
			{
				// Only the receipt case (77) sends a result; every other code closes without one.
				if (getIntent().getIntExtra("WHICH", 0) == 77)
				{
					intent.putExtra("ISDELETE", "false");
					intent.setClass(BigImageActiivty.this, ReceivablesActivity.class);
					setResult(1000, intent);
				}
				finish();
			}
			break;

			case R.id.title_right:// 删除照片
			{
				// Opens the confirm dialog; the deletion itself runs later under the R.id.left_btn
				// case of this method.
				showDialog("\u662f\u5426\u5220\u9664\u7167\u7247\uff1f", "", "\u662f", "\u5426", null, 1);
			}
			break;

			case R.id.left_btn:// 确认删除照片
			{
				// Each record case re-reads the file before clearing one field, so the other
				// fields written back are the current ones; the write must follow the init call
				// because that call sets fileSave.
				switch (getIntent().getIntExtra("WHICH", 0))
				{
					case 11:// 营业执照
					{
						initSHIEntity();
						shi.setYingyeImg("");
						String shiJson = JsonUtil.bean2Json(shi);
						fileSave.writeSDcard(shiJson);
					}
					break;

					case 22:// 业务授权书
					{
						initSHIEntity();
						shi.setShouquanImg("");
						String shiJson = JsonUtil.bean2Json(shi);
						fileSave.writeSDcard(shiJson);
					}
					break;

					case 33:// 负责人正面
					{
						initSHIEntity();
						shi.setCardzImg("");
						String shiJson = JsonUtil.bean2Json(shi);
						fileSave.writeSDcard(shiJson);
					}
					break;

					case 44:// 负责人反面
					{
						initSHIEntity();
						shi.setCardfImg("");
						String shiJson = JsonUtil.bean2Json(shi);
						fileSave.writeSDcard(shiJson);
					}
					break;

					case 55:// 用户合同
					{
						initYongEntity();
						yong.setYongContract("");
						String yongJson = JsonUtil.bean2Json(yong);
						fileSave.writeSDcard(yongJson);
					}
					break;

					case 66:// 营业执照
					{
						initYongEntity();
						yong.setYongYingYe("");
						String yongJson = JsonUtil.bean2Json(yong);
						fileSave.writeSDcard(yongJson);
					}
					break;
					case 77:// 收款照片
					{
						// No stored file is touched for 77; the caller learns of the deletion only
						// through this ISDELETE extra.
						intent.putExtra("ISDELETE", "true");
						intent.setClass(BigImageActiivty.this, ReceivablesActivity.class);
						setResult(1000, intent);
					}
					break;
				}
				// finish runs for every code, so the screen closes after a confirmed deletion
				// whether or not a record was written.
				finish();
			}
			break;

			case R.id.right_btn:
			{
				// The other dialog button only dismisses it and keeps the photo.
				closeDialog();
			}
			break;

			default:
			{}
			break;
		}

	}

	/**
	 * 得到缓存图片
	 */
	public Bitmap getBitmap(String url)
	{
		// Looks in memory, then the file cache, then downloads. A download is saved to both caches
		// and a file hit is copied into memory, so the next call for the same url is served from
		// memory. Returns null when all three fail.
		Bitmap result = memoryCache.getBitmapFromCache(url);
		if (result == null)
		{
			result = fileCache.getImage(url);
			if (result == null)
			{
				result = ImageGetFromHttp.downloadBitmap(url);
				if (result != null)
				{
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}
			}
			else
			{
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}

	/**
	 * 按下返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (getIntent().getIntExtra("WHICH", 0) == 77)
			{
				Intent intent = new Intent();
				intent.putExtra("ISDELETE", "false");
				intent.setClass(BigImageActiivty.this, ReceivablesActivity.class);
				setResult(1000, intent);
			}

			onBackPressed();
			finish();
			return true;
		}
		// Only the back key is handled here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same page name so the analytics
		// library can pair them.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("\u5927\u56fe\u6d4f\u89c8");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("\u5927\u56fe\u6d4f\u89c8");
	}
}
