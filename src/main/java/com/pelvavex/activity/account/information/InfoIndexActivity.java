/*
 * Hosts the two profile screens as tabs of a TabActivity, with basic info first and company info
 * second, under a title bar whose right action is hidden. Radio buttons switch tabs by tag, so the
 * tags given to newTabSpec must match those used in onClick.
 */
package com.pelvavex.activity.account.information;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.util.ExitApplication;

/**
 * 我的资料
 * */
public class InfoIndexActivity extends TabActivity implements View.OnClickListener{
	
	//返回按钮
	private Button titleLeft;
	//标题
	private TextView titleCenter;
	//完成按钮
	private TextView titleRight;
	private Button toBasicInfo;
	private Button toCompanyInfo;
	
	private TabHost tabHost;
	private Intent basicIntent;
	private Intent compIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_info_index);
		initUI();
	}

	private void initUI() {
		basicIntent = new Intent(this, InfoBasicActivity.class);
		compIntent = new Intent(this, InfoCompanyActivity.class);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("InfoBasicActivity").setIndicator(
				"InfoBasicActivity").setContent(basicIntent));
		tabHost.addTab(tabHost.newTabSpec("InfoCompanyActivity").setIndicator(
				"InfoCompanyActivity").setContent(compIntent));
		// Basic info is the first tab added, so index 0 opens it.
		tabHost.setCurrentTab(0);
		titleLeft = (Button) findViewById(R.id.title_left);// 返回按钮
		titleLeft.setOnClickListener(this);
		titleCenter = (TextView) findViewById(R.id.title_center);// 标题
		titleCenter.setText("我的资料");
		titleRight = (TextView) findViewById(R.id.title_right);// 完成按钮
		titleRight.setVisibility(View.GONE);
		toBasicInfo = (RadioButton) findViewById(R.id.to_basic_info);// 基本信息
		toCompanyInfo = (RadioButton) findViewById(R.id.to_comp_info);// 企业信息
		toBasicInfo.setOnClickListener(this);
		toCompanyInfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_basic_info:
			tabHost.setCurrentTabByTag("InfoBasicActivity");
			break;
		case R.id.to_comp_info:
			tabHost.setCurrentTabByTag("InfoCompanyActivity");
			break;
		case R.id.title_left:
			// The title-bar back only finishes this host, unlike the hardware back key.
			finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs ExitApplication's exit first, and the default key handling still runs
		// afterwards because super is called and its result returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
