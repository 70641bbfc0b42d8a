/*
 * Records the result of a follow-up visit for a quote, with the quote id and a count arriving in
 * the intent. Each of the four options maps to a status from 1 to 4, and any other click id falls
 * back to 5. A click hands the status to the enquiry-list handler from the ExitApplication
 * singleton and posts it to the server with the current time. The screen then finishes at once.
 * The back key is blocked so the user has to pick an option.
 */
package com.pelvavex.activity.enquiry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.util.ExitApplication;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowEnquiryActivity extends BaseActivity implements View.OnClickListener{
	private TextView visit_true,visit_qianzai,visit_xujia,visit_notdo;
	/**
	 * This field is set only inside the success callback. onClick uses a local variable of the
	 * same name.
	 */
	ExitApplication exitApplication;
	private String quoteId;
	private int num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);
		visit_true = (TextView) findViewById(R.id.visit_true);
		visit_qianzai = (TextView) findViewById(R.id.visit_qianzai);
		visit_xujia = (TextView) findViewById(R.id.visit_xujia);
		visit_notdo = (TextView) findViewById(R.id.visit_notdo);
		
		visit_true.setOnClickListener(this);
		visit_qianzai.setOnClickListener(this);
		visit_xujia.setOnClickListener(this);
		visit_notdo.setOnClickListener(this);
		
		Intent intent = getIntent();
		quoteId = intent.getStringExtra("quoteId");
		num = intent.getIntExtra("num", 0);
	}
	@Override
	public void onClick(View v) {
		// The default "5" is kept when the clicked view is none of the four options.
		String status = "5";
		switch (v.getId()) {
		case R.id.visit_true:
			status = "1";
			break;
		case R.id.visit_qianzai:
			status = "2";
			break;
		case R.id.visit_xujia:
			status = "3";
			break;
		case R.id.visit_notdo:
			status = "4";
			break;
		default:
			break;
		}
		ExitApplication exitApplication = ExitApplication.getInstance();
		EnquiryActivity.EnquiryListHandler handler = exitApplication.getEnquiryListHandler();
		Message msg = new Message();
		msg.what = Integer.parseInt(status);
		// handleMessage is called directly, so the enquiry list reacts at once, before the request
		// is sent.
		handler.handleMessage(msg);
		addCallBack(status);
		
		// The screen finishes right after the request starts, and the callback still runs once the
		// reply arrives.
		finish();
	}
	@SuppressLint("SimpleDateFormat")
	private void addCallBack(final String type) {
		FinalHttp fh = new FinalHttp();
		// 设置请求超时的时间
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("status", type);
		// The visit time is the device's local time, for example "2024-01-31 09:05:00".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		params.put("time", sdf.format(new Date()));
		params.put("quoteId", quoteId);
		fh.post("http://dpt3.app.example/quote/push", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(ShowEnquiryActivity.this, "回访记录失败",
						2000).show();
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {

				String result = t.toString();
				// Success needs only "statusCode" and "106" to appear anywhere in the reply text.
				if (result.contains("statusCode") && result.contains("106")) {
						try {
							// The reply is parsed only as a check and the result is discarded. The
							// finally block notifies the detail screen whether or not the parse
							// succeeds.
							new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// 通知询盘详情页
							exitApplication = ExitApplication.getInstance();
							EnquiryInfoActivity.HandleForeEnquiry hEnquiry = exitApplication.getEnquiryHandle();
							Message msg = new Message();
							// An empty message is sent only when a detail-screen handler is
							// registered.
							if (hEnquiry != null)
								hEnquiry.handleMessage(msg);
							closeProgressDialog();
						}
					}else{
						closeProgressDialog();
					}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without calling the superclass, so back never closes this
		// screen. It only shows a prompt to choose an outcome.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, "请选择回访结果", 2000).show();
		}
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported in pairs across resume and pause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("拨打电话回调页");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("拨打电话回调页");
	}
}
