/*
 * Shows the logged-in shop's QR code image and lets the user save it to the device gallery.
 * onCreate reads the saved user JSON from the "USER" preferences, and FinalBitmap loads that
 * user's QR image URL into the ImageView. The save button captures the ImageView's drawing cache
 * as a bitmap and passes it to saveImage. saveImage writes a JPEG under the DCIM folder and then
 * asks the media scanner to index the file.
 */
package com.pelvavex.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class ShowShopQrcode extends BaseActivity implements View.OnClickListener {

	private TextView title_center, title_right, title_left;
	private FinalBitmap fb;
	private ImageView shop_qrcode;
	private Button save_qrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showshopcode);

		title_center = (TextView) findViewById(R.id.title_center);
		title_right = (TextView) findViewById(R.id.title_right);
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		title_center.setText("");
		title_right.setVisibility(View.INVISIBLE);

		save_qrcode = (Button) findViewById(R.id.save_qrcode);
		save_qrcode.setOnClickListener(this);
		shop_qrcode = (ImageView) findViewById(R.id.shop_qrcode);
		fb = FinalBitmap.create(this);

		SharedPreferences spf = getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor = spf.getString("USER", null);
		// With no saved user the image view stays empty, and the rest of the screen still works.
		if (userInfor != null) {
			UserEntity user = JsonUtil.json2Bean(userInfor,
					UserEntity.class);
			fb.display(shop_qrcode, user.getShopQr());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.save_qrcode:
			// 得到当前显示的图片信息
			shop_qrcode.setDrawingCacheEnabled(true);
			Bitmap bitmap = shop_qrcode.getDrawingCache();
			saveImage(bitmap);
			break;
		}
	}

	@SuppressLint({ "ShowToast", "SimpleDateFormat" })
	private void saveImage(Bitmap bm) {
		SimpleDateFormat sdf = new SimpleDateFormat("");
		String picName = "" + sdf.format(new Date()) + ".jpg";
		File filex = new File("/sdcard/DCIM/SUK");
		if (!filex.exists()) {
			filex.mkdir();
		}
		File f = new File("/sdcard/DCIM/SUK", picName);
		// An existing file with the same name is removed first, so the new JPEG takes its place.
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// JPEG quality is 90 on a 0 to 100 scale.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			Toast.makeText(ShowShopQrcode.this,
					"",
					2000).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(ShowShopQrcode.this, "", 2000)
					.show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(ShowShopQrcode.this, "", 2000)
					.show();
		}
		// The scan broadcast sits after the try block, so it is sent on both the success and the
		// failure paths. It is what makes the new file visible to gallery apps.
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + f.getAbsolutePath()));
		sendBroadcast(intent);
	}

}
