/*
 * Lets the user pick product photos from a grid and returns the chosen image URLs to the caller. A
 * new pick is refused once the photos already added plus this page's picks reach 10. Each grid
 * cell is a Map in mapImge holding imgUrl and a selected flag. The click listener flips that flag,
 * updates num and listUrl, and the adapter redraws from mapImge. Confirming returns listUrl under
 * addimgUrl with result code 111, while the back key returns the same code with an empty list.
 */
package com.pelvavex.activity.publishpro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyGalleryActivity extends BaseActivity {

	private MyGridView gallery_view;
	/**
	 * Grid model shared by the adapter and the click listener; each Map holds imgUrl and selected,
	 * where selected is the string 0 or 1.
	 */
	private List<Map> mapImge = new ArrayList<Map>();
	private ProductPhotoAdaper adaper;
	private int num = 0;//本页选中的图片个数
	/**
	 * URLs picked on this page, in pick order; returned as addimgUrl.
	 */
	private ArrayList<String> listUrl = new ArrayList<String>();
	private Button ok_btn;
	private TextView selected_num;
	private int photoNum;//已添加的图片个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygallery);
		initView();
		initData();
	}

	/**
	 * 页面控件初始化
	 */

	private void initView() {
		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("");

		TextView title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);

		Button title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		gallery_view = (MyGridView) findViewById(R.id.gallery_view);
		adaper = new ProductPhotoAdaper(MyGalleryActivity.this);
		gallery_view.setAdapter(adaper);
		gallery_view.setOnItemClickListener(new MyItemClickListener());

		selected_num = (TextView) findViewById(R.id.selected_num);
		
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);

		Intent intUrl = getIntent();
		// Count of photos the caller already has, read from the photoNum extra with default 0. The
		// label shows this count plus this page's picks.
		photoNum = intUrl.getIntExtra("photoNum", 0);
		
		selected_num.setText("("+(photoNum+num)+")");
	}

	/**
	 * 数据初始化
	 */
	private void initData() {

		// Four unselected entries are added, then the adapter is notified so the grid draws them.
		Map map1 = new HashMap();
		map1.put(
				"imgUrl",
				"");
		map1.put("selected", "0");
		mapImge.add(map1);

		Map map2 = new HashMap();
		map2.put(
				"imgUrl",
				"");
		map2.put("selected", "0");
		mapImge.add(map2);

		Map map3 = new HashMap();
		map3.put(
				"imgUrl",
				"");
		map3.put("selected", "0");
		mapImge.add(map3);

		Map map4 = new HashMap();
		map4.put(
				"imgUrl",
				"");
		map4.put("selected", "0");
		mapImge.add(map4);
		adaper.notifyDataSetChanged();

	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			Map mapModel = mapImge.get(arg2);

			// Example: with photoNum 8 and two picks the total is 10, so tapping an unselected
			// cell only shows the toast. Tapping a selected cell still deselects it and drops the
			// total to 9.
			if((photoNum+num)==10 && "0".equals(mapModel.get("selected").toString())){
				Toast.makeText(
						MyGalleryActivity.this,
						"",
						2000).show();
			}else{
				
				if ("0".equals(mapModel.get("selected").toString())) {
					mapModel.put("selected", "1");
					num++;
					
					listUrl.add(mapModel.get("imgUrl").toString());
				} else {
					mapModel.put("selected", "0");
					num--;
					// Removing by value drops the first equal URL string from listUrl.
					listUrl.remove(mapModel.get("imgUrl").toString());
				}
				mapImge.set(arg2, mapModel);
				adaper.notifyDataSetChanged();
				selected_num.setText("("+(photoNum+num)+")");
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ok_btn:
			Intent intent_ok = new Intent();
			// 将选中的图片地址返回上一页
			intent_ok.putStringArrayListExtra("addimgUrl", listUrl);
			// Confirm and back both use result code 111, so the caller can tell them apart only by
			// the list contents.
			setResult(111, intent_ok);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// Back drops this page's picks by returning an empty list, then finishes.
			intent.putStringArrayListExtra("addimgUrl", new ArrayList<String>());
			setResult(111, intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads mapImge directly, so the click listener's changes appear after notifyDataSetChanged.
	 */
	class ProductPhotoAdaper extends BaseAdapter {

		private Context myContext;
		private LayoutInflater inflater;
		private List<Bitmap> bitmaps;
		private int clickNum;

		public ProductPhotoAdaper(Context context) {

			this.myContext = context;
			inflater = LayoutInflater.from(myContext);

		}

		@Override
		public int getCount() {
			return mapImge.size();
		}

		@Override
		public Object getItem(int position) {
			return mapImge.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, so both the image and the overlay are set again for the
			// current position.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.select_photo_item, null);
			}
			Map mapModel = mapImge.get(position);
			ImageView pro_photo_img = (ImageView) convertView
					.findViewById(R.id.pro_photo_img);
			ImageView selected = (ImageView) convertView
					.findViewById(R.id.selected);

			// A FinalBitmap is configured on every getView call with one loader thread and a disk
			// cache in the app's files directory sized 1024*1024*10 = 10,485,760 bytes.
			FinalBitmap fb = FinalBitmap.create(MyGalleryActivity.this);
			fb.configBitmapLoadThreadSize(1);
			fb.configDiskCachePath(getFilesDir().toString());
			fb.configDiskCacheSize(1024 * 1024 * 10);
			pro_photo_img.setScaleType(ImageView.ScaleType.FIT_XY);
			fb.display(pro_photo_img, mapModel.get("imgUrl").toString());

			// The check overlay shows only when selected is the string 1.
			if ("1".equals(mapModel.get("selected"))) {

				selected.setVisibility(View.VISIBLE);

			} else {
				selected.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

}
