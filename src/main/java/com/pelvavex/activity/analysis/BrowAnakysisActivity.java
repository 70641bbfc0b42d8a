/*
 * Fetches the signed-in member's product-view statistics and shows them as an analysis text, a
 * suggestion text and a two-series line chart. onCreate binds the views and then calls initData.
 * initData reads the stored user, requests the statistics with type "1", and fills the widgets
 * from the JSON response inside the callback. A progress dialog opens when the request starts and
 * is closed on failure, on a rejected response, and after parsing. The fast_send button, shown
 * only when status is "1", opens AddProductActivity.
 */
package com.pelvavex.activity.analysis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
 * 数据分析-产品浏览
 */
public class BrowAnakysisActivity extends BaseActivity implements View.OnClickListener{

	private Button i_want_tui;
	
	private MoreLineView lineView;
	
	private TextView sys_analysis_text,sys_ploy_text;
	
	private Button fast_send;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brow_analysis);
		i_want_tui = (Button)findViewById(R.id.i_want_tui);
		i_want_tui.setOnClickListener(this);
		sys_analysis_text = (TextView)findViewById(R.id.sys_analysis_text);
		sys_ploy_text=(TextView)findViewById(R.id.sys_ploy_text);
		fast_send=(Button)findViewById(R.id.fast_send);
		fast_send.setOnClickListener(this);
		// initData must run after the views are bound, because the response callback writes into
		// sys_analysis_text, sys_ploy_text and fast_send.
		initData();
	}

	
	public void initData() {
		lineView = (MoreLineView) findViewById(R.id.more_line_view);
		lineView.setShowPopup(1);
		lineView.setMyContext(BrowAnakysisActivity.this);
		lineView.setManage(getWindowManager());
		lineView.setmShowYCoordinate(true);
		// Starts the chart with an empty bottom label list; the time array from the response
		// replaces it.
		ArrayList<String> strList = new ArrayList<String>();
		lineView.setBottomTextList(strList);

		SharedPreferences sp = BrowAnakysisActivity.this.getSharedPreferences(
				"USER", Context.MODE_PRIVATE);
		// The user is stored as a JSON string under key "USER" in the "USER" preferences file;
		// null means no user has been saved.
		String use = sp.getString("USER", null);
		UserEntity ut = null;
		if (use != null) {
			ut = JsonUtil.json2Bean(use, UserEntity.class);
		}
		// With no user there is no member id to send, so no request is made and only the dialog is
		// closed.
		if (ut == null) {
			closeProgressDialog();
		} else {
			FinalHttp fh = new FinalHttp();
			fh.configTimeout(3000);
			
			AjaxParams params = new AjaxParams();
			params.put("memberid", String.valueOf(ut.getMemberId()));
			// Type "1" selects this page's statistic; InquiryAnalusisActivity queries the same
			// endpoint with "0".
			params.put("type", "1");
			
			fh.get("http://stats.app.example/statistics/quoteOrPv", params, new AjaxCallBack<Object>(){

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(BrowAnakysisActivity.this, "产品浏览量请求失败",2000).show();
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
					// The raw text is only searched for the substrings "statusCode" and "106"
					// before parsing; any other body just closes the dialog.
					if(result.contains("statusCode") && result.contains("106"))
					{
						// 解析status 跟 返回内容
						try{
							JSONObject jsonObject = new JSONObject(result);
							
							// getString throws if a key is missing, jumping to the catch and
							// leaving later widgets unchanged.
							sys_analysis_text.setText(jsonObject.getString("analyze"));
							sys_ploy_text.setText(jsonObject.getString("suggest"));
							
							// Status "1" reveals fast_send; "0" or any other value leaves the
							// visibility the layout gave it.
							if("1".equals(jsonObject.getString("status"))){
								fast_send.setVisibility(View.VISIBLE);
							}else if("0".equals(jsonObject.getString("status"))){
							}
							
							JSONArray timeArray = jsonObject.getJSONArray("time");
							
							ArrayList<String> strList = new ArrayList<String>();
							for(int i=0;i<timeArray.length();i++){
								strList.add(timeArray.getString(i));
							}
							
							lineView.setBottomTextList(strList);
							
							// Series 0 holds the member's own values from "self" and series 1
							// holds "ind"; getInt throws on a non-numeric entry.
							ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
							JSONArray selfArray = jsonObject.getJSONArray("self");
							ArrayList<Integer> dataList1 = new ArrayList<Integer>();
							
							for(int i=0;i<selfArray.length();i++){
								dataList1.add(selfArray.getInt(i));
							}
							dataLists.add(dataList1);
							
							
							JSONArray indArray = jsonObject.getJSONArray("ind");
							ArrayList<Integer> dataList2 = new ArrayList<Integer>();
							
							for(int j=0;j<indArray.length();j++){
								dataList2.add(indArray.getInt(j));
							}
							dataLists.add(dataList2);
							
							lineView.setDataList(dataLists);
						}catch(Exception ex){
							ex.printStackTrace();
						}finally{
							// Runs whether parsing succeeds or throws, so the dialog never stays
							// open after a response that passed the check.
							closeProgressDialog();
						}
					}else{
						closeProgressDialog();
					}
				}
				
			});
			
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only fast_send is handled; clicks from any other view do nothing.
		switch(v.getId()){
		case R.id.fast_send:
			Intent intentadd = new Intent();
			intentadd.setClass(this,AddProductActivity.class);
			startActivity(intentadd);
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls are paired so the analytics session covers only
		// the time this screen is visible.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
