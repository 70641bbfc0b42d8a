/*
 * Fetches the signed-in member's inquiry statistics and shows them as an analysis text, a
 * suggestion text and a two-series line chart. onCreate binds the views and then calls initData,
 * which reads the stored user, requests the same endpoint as BrowAnakysisActivity with type "0",
 * and fills the widgets inside the response callback. The fast_send button is hidden when status
 * is "-1" or "0", and clicking it opens AddProductActivity.
 */
package com.pelvavex.activity.analysis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.product.AddProductActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.analysis.MoreLineView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据分析-询盘分析
 */
public class InquiryAnalusisActivity extends BaseActivity implements
		View.OnClickListener {

	private MoreLineView lineView;

	private Button fast_send;

	private TextView sys_analysis_text, sys_ploy_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_analysis);
		fast_send = (Button) findViewById(R.id.fast_send);
		fast_send.setOnClickListener(this);
		sys_analysis_text = (TextView) findViewById(R.id.sys_analysis_text);
		sys_ploy_text = (TextView) findViewById(R.id.sys_ploy_text);
		// Views must be bound first, because the response callback writes into them.
		initData();
	}

	public void initData() {

		lineView = (MoreLineView) findViewById(R.id.more_line_view);
		lineView.setShowPopup(1);
		lineView.setMyContext(InquiryAnalusisActivity.this);
		lineView.setManage(getWindowManager());
		lineView.setmShowYCoordinate(true);

		ArrayList<String> strList = new ArrayList<String>();
		// An empty label list is set first; the response's time array replaces it.
		lineView.setBottomTextList(strList);

		SharedPreferences sp = InquiryAnalusisActivity.this
				.getSharedPreferences("USER", Context.MODE_PRIVATE);
		// The user JSON is read from key "USER" in the "USER" preferences file; null when none is
		// stored.
		String use = sp.getString("USER", null);
		UserEntity ut = null;
		if (use != null) {
			ut = JsonUtil.json2Bean(use, UserEntity.class);
		}
		// Without a user there is no member id, so no request is sent.
		if (ut == null) {
			closeProgressDialog();
		} else {
			FinalHttp fh = new FinalHttp();
			fh.configTimeout(3000);

			AjaxParams params = new AjaxParams();
			params.put("memberid", String.valueOf(ut.getMemberId()));
			// Type "0" selects inquiry data; the product-view screen sends "1".
			params.put("type", "0");

			fh.get("http://stats.app.example/statistics/quoteOrPv", params, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// On failure the dialog is closed and no message is shown.
					closeProgressDialog();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(Object t) {
					// 解析status 和 返回内容
					String result = t.toString();
					// Accepts the body only if the raw text contains both "statusCode" and "106";
					// it is not parsed before this test.
					if (result.contains("statusCode")
							&& result.contains("106")) {

						try {
							JSONObject jsonObject = new JSONObject(result);

							sys_analysis_text.setText(jsonObject
									.getString("analyze"));
							sys_ploy_text.setText(jsonObject
									.getString("suggest"));

							// INVISIBLE keeps the button's space in the layout; other status
							// values leave it as the layout set it.
							if ("-1".equals(jsonObject.getString("status"))
									|| "0".equals(jsonObject.getString("status"))) {
								fast_send.setVisibility(View.INVISIBLE);
							}

							JSONArray timeArray = jsonObject.getJSONArray("time");

							ArrayList<String> strList = new ArrayList<String>();
							for (int i = 0; i < timeArray.length(); i++) {
								strList.add(timeArray.getString(i));
							}

							lineView.setBottomTextList(strList);

							// Series 0 is "self" and series 1 is "ind", in that order.
							ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
							JSONArray selfArray = jsonObject
									.getJSONArray("self");
							ArrayList<Integer> dataList1 = new ArrayList<Integer>();

							for (int i = 0; i < selfArray.length(); i++) {
								dataList1.add(selfArray.getInt(i));
							}
							dataLists.add(dataList1);

							JSONArray indArray = jsonObject.getJSONArray("ind");
							ArrayList<Integer> dataList2 = new ArrayList<Integer>();
							for (int j = 0; j < indArray.length(); j++) {
								dataList2.add(indArray.getInt(j));
							}
							dataLists.add(dataList2);

							lineView.setDataList(dataLists);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						closeProgressDialog();
					}

				}

			});
		}

	}

	@Override
	public void onClick(View v) {
		// Only fast_send is handled.
		switch (v.getId()) {
		case R.id.fast_send:
			Intent intentadd = new Intent();
			intentadd.setClass(this, AddProductActivity.class);
			startActivity(intentadd);
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause to bound the analytics session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
