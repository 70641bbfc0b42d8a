/*
 * Shows a product-data line chart plus system analysis and suggestion text for the signed-in
 * member, using statistics fetched with type "0" from the pubOrCollect endpoint. onCreate binds
 * the views and calls initAnalysis, which gives the LineView empty lists, reads the member from
 * the "USER" preference and sends an asynchronous GET. The request's onStart opens a progress
 * dialog. onFailure shows a toast, and onSuccess fills the texts, chart labels and values and may
 * hide the quick-promote button. Each of these paths closes the dialog, and the button opens
 * AddProductActivity.
 */
package com.pelvavex.activity.analysis;

import android.content.Intent;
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
import com.pelvavex.view.analysis.LineView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品数据曲线图
 */
public class ProDataLineActivity extends BaseActivity implements View.OnClickListener{

	private LineView lineView;
	/**
	 * 快速推广
	 */
	private Button fast_send;
	/**
	 * 系统分析
	 */
	private TextView sys_analysis_text;
	/**
	 * 系统分析建议
	 */
	private TextView sys_ploy_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pro_data_line);
		fast_send=(Button) this.findViewById(R.id.fast_send);
		fast_send.setOnClickListener(this);
		
		this.sys_analysis_text=(TextView) this.findViewById(R.id.sys_analysis_text);
		this.sys_ploy_text=(TextView) this.findViewById(R.id.sys_ploy_text);
		
		// Must follow the view lookups above, since the callbacks write into those fields.
		initAnalysis();
	} 
	/**
	 * 初始化数据
	 */
	private void initAnalysis(){
		lineView = (LineView)findViewById(R.id.pro_data_line_view);
		lineView.setShowYCoordinate(true);
		// Empty lists are set first, so the chart has lists to draw before any response arrives.
		List<String> bottomTextList=new ArrayList<String>();
		lineView.setBottomTextList(bottomTextList);
		lineView.setMyContext(this);
		lineView.setManage(this.getWindowManager());
		List<Integer> dataList=new ArrayList<Integer>();
		lineView.setDataList(dataList);
		String temp=getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
		UserEntity user=null;
		if(temp!=null)
		{
			user=JsonUtil.json2Bean(temp, UserEntity.class);
		}
		// With no stored member, nothing is requested and no dialog is opened.
		if(user!=null){
			FinalHttp fh = new FinalHttp();
			// Timeout is in milliseconds, so 3000 is 3 seconds.
			fh.configTimeout(3000);
			AjaxParams params=new AjaxParams();
			params.put("memberid",String.valueOf(user.getMemberId()));
			params.put("type","0");
			params.put("siteId",user.getSiteId());
			fh.get("http://stats.example/statistics/pubOrCollect",params,new AjaxCallBack<Object>() {

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The failure toast appears before the dialog is closed.
					Toast.makeText(ProDataLineActivity.this, "产品数据信息请求失败", 2000).show();
					closeProgressDialog();
				}


				@Override
				public void onStart() {
					super.onStart();
					// The dialog is opened only when the request starts, and is closed by
					// onFailure or onSuccess.
					showProgressDialog("", "");
				}


				public void onSuccess(Object t) {
					String result=t.toString();
					// Both words only have to appear somewhere in the body; a body that passes but
					// is not valid JSON lands in the catch block.
					if(result.contains("statusCode")&&result.contains("106")){
						try{
							JSONObject jsonObject = new JSONObject(result);
							/**
							 * 系统分析
							 */
							sys_analysis_text.setText(jsonObject.getString("analyze"));
							/**
							 * 系统分析建议
							 */
							sys_ploy_text.setText(jsonObject.getString("suggest"));
							/**
							 * 底部坐标
							 */
							JSONArray timeArray=jsonObject.getJSONArray("time");
							List<String> bottomTextList=new ArrayList<String>();
							for (int i = 0; i < timeArray.length(); i++) {
								bottomTextList.add(timeArray.getString(i));
							}
							// Labels are applied before the status check, so a missing "status"
							// key still leaves the new labels in place but the old data values.
							lineView.setBottomTextList(bottomTextList);
							// Status "-1" or "0" makes the button INVISIBLE (space kept); for
							// example, "1" leaves it shown.
							if("-1".equals(jsonObject.getString("status"))||
									"0".equals(jsonObject.getString("status"))){
								fast_send.setVisibility(View.INVISIBLE);
							}
							/**
							 * 发布商品数总数
							 */
							JSONArray amountArray=jsonObject.getJSONArray("amount");
							List<Integer> dataList=new ArrayList<Integer>();
							for (int i = 0; i < amountArray.length(); i++) {
								// A non-numeric entry throws here, so setDataList is skipped.
								dataList.add(amountArray.getInt(i));
							}
							lineView.setMinimumWidth(getWallpaperDesiredMinimumWidth());
							lineView.setDataList(dataList);
						}catch (Exception e) {
							e.printStackTrace();
						}finally{
							// Closes the dialog whether parsing succeeded or threw.
							closeProgressDialog();
						}
					}else{
						closeProgressDialog();
						}
				}
			});
		}
	}
	
	
	public void onClick(View v) {
		Intent intent=new Intent();
		// Only the quick-promote id opens AddProductActivity; other ids do nothing.
		switch (v.getId()) {
		case R.id.fast_send:
			intent.setClass(this, AddProductActivity.class);
			startActivity(intent);
            break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 
		// Paired with the onPause call below, so the analytics agent tracks this screen's visible
		// time.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause(); 
		MobclickAgent.onPause(this);
	}
}
