/*
 * Looks up one supply item by the "supplyid" extra and shows its name, its price range with unit,
 * and its first picture. The request is sent from onCreate through the inherited fh client. A
 * failed request, or an answer without both "statusCode" and "106" in its text, closes the screen,
 * while a JSON error leaves the fields unchanged.
 */
package com.pelvavex.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品预览：按 supplyid 读取商品详情，显示名称、价格区间和首图
 */
public class ProductPreviewActivity extends BaseActivity {

	private TextView preview_name, preview_price;
	private ImageView preview_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_preview);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(this);
		preview_name = (TextView) findViewById(R.id.preview_name);
		preview_price = (TextView) findViewById(R.id.preview_price);
		preview_img = (ImageView) findViewById(R.id.preview_img);
		AjaxParams params = new AjaxParams();
		params.put("supplyid", getIntent().getStringExtra("supplyid"));
		fh.get("http://api.sales.example/goods/getProSupplyDetail", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						finish();
					}

					@Override
					public void onSuccess(Object t) {
						String result = t.toString();
						if (!result.contains("statusCode") || !result.contains("106")) {
							finish();
							return;
						}
						try {
							// Fields are read from the top-level object, not from a "jsonValue"
							// wrapper.
							JSONObject json = new JSONObject(result);
							preview_name.setText(json.getString("name"));
							// Example: maxminPrice "10-20" with unit "kg" is shown as "10-20/kg".
							preview_price.setText(json.getString("maxminPrice") + "/"
									+ json.getString("unit"));
							JSONArray pic = json.getJSONArray("pic");
							// An empty pic array leaves the image view showing whatever its layout
							// gives it.
							if (pic.length() > 0) {
								// FinalBitmap loads the first picture's imageUrl into the preview
								// image view.
								FinalBitmap.create(ProductPreviewActivity.this).display(
										preview_img, pic.getJSONObject(0).getString("imageUrl"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}

}
