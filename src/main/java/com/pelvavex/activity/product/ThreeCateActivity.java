/*
 * Lists the sub-categories under a category code from the previous screen and reports the chosen
 * one to AddProductActivity's CataHandleForProduct, held by ExitApplication. onCreate binds an
 * empty list to ThreeCateAdapter, and initData sends a GET with the code. Depending on the status,
 * the callback fills that list and refreshes the adapter, or reports the incoming name and code at
 * once and finishes. Tapping a row reports that row's name and code and finishes. The progress
 * dialog opens in the request's onStart, and the callback closes it whichever status comes back.
 */
package com.pelvavex.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.ThreeCateAdapter;
import com.pelvavex.entity.CateType;
import com.pelvavex.util.ExitApplication;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeCateActivity extends BaseActivity {

	private ListView three_cate_list;
	private ThreeCateAdapter adapter;
	/**
	 * Shared by reference with the adapter through setList. onSuccess appends rows to it, and the
	 * item click indexes into it, so list positions match adapter positions.
	 */
	private List<CateType> list;
	private TextView title_right;
	private Button title_left;
	private String codestr;
	private String cateName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_cate);

		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);

		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		three_cate_list = (ListView) findViewById(R.id.three_cate_list);
		adapter = new ThreeCateAdapter(this);
		list = new ArrayList<CateType>();
		adapter.setList(list);
		three_cate_list.setAdapter(adapter);

		// The request is asynchronous, so the list is still empty when the click listener below is
		// attached; rows appear after notifyDataSetChanged.
		initData();

		three_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ExitApplication exitApplication = ExitApplication.getInstance();
				AddProductActivity.CataHandleForProduct cataHandle = exitApplication
						.getCataHandle();
				Message msg = new Message();
				Bundle data = new Bundle();
				CateType cateType = list.get(position);
				// The row is sent as name and code joined by "#"; for example, name "Shoes" with
				// code "0101" gives "Shoes#0101". msg.what is left at 0.
				data.putString("data", cateType.getName() + "#"
						+ cateType.getCode());
				msg.setData(data);
				cataHandle.handleMessage(msg);
				ThreeCateActivity.this.closeProgressDialog();
				ThreeCateActivity.this.finish();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		}
	}

	private void initData() {
		Intent intent = getIntent();
		String code = intent.getStringExtra("code");
		String cateName = intent.getStringExtra("cataName");
		codestr = code;
		// Kept in fields so the 107 branch, which runs later inside the callback, can report the
		// category that was opened.
		this.cateName = cateName;

		FinalHttp fh = new FinalHttp();
		// The timeout is in milliseconds; a request that fails lands in onFailure, which shows a
		// toast and closes the dialog.
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("code", code);

		fh.get("http://catalog.example/category/getcategory", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(ThreeCateActivity.this,
								"", 2000)
								.show();
						ThreeCateActivity.this.closeProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						ThreeCateActivity
								.this
								.showProgressDialog(
										"",
										"");
					}

					@Override
					public void onSuccess(Object t) {
						String result = t.toString();
						try {
							// The response body must be a JSON object; any other text throws
							// JSONException, which is caught below and only closes the dialog.
							JSONObject json = new JSONObject(result);
							// 106: sub-categories follow; 107: this is a leaf category
							if (json.getInt("statusCode") == 106) {
								JSONArray array = json.getJSONArray("jsonValue");
								// Each element must carry "code" and "name". cataCodeLen is set to
								// 0 for every row, and rows are appended to whatever the list
								// already holds.
								for (int i = 0; i < array.length(); i++) {
									JSONObject cateJson = array
											.getJSONObject(i);
									CateType cateType = new CateType();
									cateType.setCode(cateJson
											.getString("code"));
									cateType.setName(cateJson
											.getString("name"));
									cateType.setCataCodeLen(0);
									list.add(cateType);
								}
								adapter.notifyDataSetChanged();
								ThreeCateActivity.this.closeProgressDialog();
							} else if (json.getInt("statusCode") == 107) {
								ExitApplication exitApplication = ExitApplication
										.getInstance();
								AddProductActivity.CataHandleForProduct cataHandle = exitApplication
										.getCataHandle();
								Message msg = new Message();
								Bundle data = new Bundle();
								// String.valueOf writes "null" for a missing extra instead of
								// throwing; for example, no cataName with code "0101" gives
								// "null#0101".
								data.putString("data", String.valueOf(ThreeCateActivity.this.cateName)
										+ "#" + String.valueOf(codestr));
								msg.setData(data);
								cataHandle.handleMessage(msg);
								ThreeCateActivity.this.closeProgressDialog();
								ThreeCateActivity.this.finish();
							} else {
								// Any other statusCode leaves the list empty and only closes the
								// dialog.
								ThreeCateActivity.this.closeProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ThreeCateActivity.this.closeProgressDialog();
						}
					}
				});
	}

}
