/*
 * Shows a line chart plus system analysis and suggestion text for the signed-in member, using
 * statistics fetched with type "1" from the pubOrCollect endpoint. onCreate binds the views and
 * calls initData, which gives the LineView empty lists, reads the member from the "USER"
 * preference and sends an asynchronous GET. onSuccess fills the texts, may hide the quick-promote
 * button, then replaces the chart labels and values. Each branch of onSuccess and onFailure closes
 * the progress dialog, and the button opens AddProductActivity.
 */
package com.pelvavex.activity.analysis;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
 * 其他统计曲线图
 */
public class ShopCollectLineActivity extends BaseActivity implements View.OnClickListener{

	private LineView lineView;
	/**
	 * 快速推广
	 */
	private Button fast_send;
	/**
	 *  系统分析
	 */
	private TextView sys_analysis_text;
	
	/**
	 * Receives the suggestion text from the response's "suggest" field.
	 */
	private TextView sys_ploy_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.line);
		fast_send=(Button) this.findViewById(R.id.fast_send);
		fast_send.setOnClickListener(this);
		this.sys_analysis_text=(TextView) this.findViewById(R.id.sys_analysis_text);
		this.sys_ploy_text=(TextView) this.findViewById(R.id.sys_ploy_text);
       // Called last, because the callback writes into the views bound above.
       initData(); 
	} 
	
	@SuppressLint("ResourceAsColor") public void initData(){

		lineView = (LineView)findViewById(R.id.line_view);
		lineView.setShowYCoordinate(true);
		lineView.setMyContext(this);
		lineView.setManage(this.getWindowManager());
		// Empty lists are set before the request, so the chart has lists to draw while waiting or
		// when no member is stored.
		List<String> bottomTextList=new ArrayList<String>();
		lineView.setBottomTextList(bottomTextList);
		List<Integer> dataList=new ArrayList<Integer>();
		lineView.setDataList(dataList);
		String temp=getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
		UserEntity user=null;
		if(temp!=null)
		{
			user=JsonUtil.json2Bean(temp, UserEntity.class);
		}
		// Without a stored member, the dialog is closed and no request is sent.
		if(user==null)
		{
			closeProgressDialog();
		}
		else
		{
			FinalHttp fh = new FinalHttp();
			// Timeout is in milliseconds, so 3000 is 3 seconds.
			fh.configTimeout(3000);
			AjaxParams params=new AjaxParams();
			params.put("memberid",String.valueOf(user.getMemberId()));
			params.put("type","1");
			params.put("siteId",user.getSiteId());
			fh.get("http://stats.example/statistics/pubOrCollect",params,new AjaxCallBack<Object>() {

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					closeProgressDialog();
				}


				@Override
				public void onStart() {
					super.onStart();
				}


				public void onSuccess(Object t) {
					String result=t.toString();
					// This is a substring test only: a body containing both words passes, and a
					// parse failure then goes to the catch block.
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
							// The status check runs before the chart is parsed, so a missing
							// "time" or "amount" array still lets "-1" or "0" hide the button,
							// keeping its space.
							if("-1".equals(jsonObject.getString("status"))||
									"0".equals(jsonObject.getString("status"))){
								fast_send.setVisibility(View.INVISIBLE);
							}
							/**
							 * 底部坐标
							 */
							JSONArray timeArray=jsonObject.getJSONArray("time");
							List<String> bottomTextList=new ArrayList<String>();
							for (int i = 0; i < timeArray.length(); i++) {
								bottomTextList.add(timeArray.getString(i));
							}
							// Labels are replaced before the amounts are read, so a bad "amount"
							// array leaves new labels with the old values.
							lineView.setBottomTextList(bottomTextList);
							/**
							 * 曲线数据
							 */
							JSONArray amountArray=jsonObject.getJSONArray("amount");
							List<Integer> dataList=new ArrayList<Integer>();
							for (int i = 0; i < amountArray.length(); i++) {
								// getInt throws on a non-numeric entry, which skips setDataList.
								dataList.add(amountArray.getInt(i));
							}
							lineView.setMinimumWidth(getWallpaperDesiredMinimumWidth());
							lineView.setDataList(dataList);
						}catch (Exception e) {
							e.printStackTrace();
						}finally{
							// Closes the dialog after both a full parse and an exception.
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
		switch (v.getId()) {
		// Only the quick-promote button starts AddProductActivity; other ids fall through.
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
		 
		// Paired with the onPause call below, so the analytics agent can measure time on this
		// screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause(); 
		MobclickAgent.onPause(this);
	}
}
