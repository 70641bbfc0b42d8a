/*
 * Entry screen for real-name verification: it sets the title, hides the right title button, and
 * sends clicks either to closing the screen or to opening the screen for uploading copies. The
 * resume and pause callbacks report the page to the analytics agent under one page name.
 */
package com.pelvavex.activity.account.qualification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 实名认证入口
 */
public class RealNameMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_main);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("实名认证");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.real_name_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.real_name_btn:
			// 跳转至 上传复印件页面
			startAcitvity(RealUpLoadCopiesActivity.class, null);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onPageStart here and onPageEnd in onPause use the same page name, so the analytics agent
		// can match the start and end of this page.
		MobclickAgent.onPageStart("实名认证");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pause mirrors resume in the same order, so every start reported to the agent gets an
		// end.
		MobclickAgent.onPageEnd("实名认证");
	}
}
