/*
 * Hosts two tabs, the enquiry list and the quote list, in a TabHost driven by the parent activity
 * group, and switches between them with two radio buttons. onCreate builds both tab intents before
 * initUI, because addTab uses them as tab content. The header shows a fixed title and hides its
 * side buttons.
 */
package com.pelvavex.activity.enquiry;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.util.ExitApplication;

public class EnquiryIndexActivity extends TabActivity implements View.OnClickListener {

	// 选项卡
	private TabHost tabHost;
	// 询报价信息标签
	private Intent enquiryIntent;
	// 报价信息标签
	private Intent quoteIntent;

	// 标题文字
	private TextView title_center;// 标题
	// 跳转到询报价管理页面
	private Button toEnquiryTv;
	// 跳转到报价管理页面
	private Button toQuoteTv;

	/**
	 * 方法：初始化并处理、监听界面
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.enquiry_index);
		// 初始化询报价标签中的Intent
		enquiryIntent = new Intent(EnquiryIndexActivity.this,
				EnquiryActivity.class);
		// 初始化报价标签中的Intent
		quoteIntent = new Intent(EnquiryIndexActivity.this, QuoteActivity.class);
		// 初始化UI
		initUI();
		// 初始化业务数据
		initData();
	}

	/**
	 * 方法：初始化UI
	 */
	private void initUI() {
		// Stores the root background layout in the application object's mainBg field.
		ExitApplication exit = (ExitApplication) getApplication();
		exit.mainBg = (RelativeLayout) findViewById(R.id.main_bg);

		title_center = (TextView) findViewById(R.id.title_center);// 标题
		title_center.setText("询 报");// 标题文字
		findViewById(R.id.title_left).setVisibility(View.GONE);// 左按钮
		findViewById(R.id.title_right).setVisibility(View.GONE);// 右按钮

		// 初始化选项卡的界面
		tabHost = getTabHost();
		// setup takes the parent's LocalActivityManager, so this screen only works when it is
		// embedded in an ActivityGroup; otherwise the cast fails.
		tabHost.setup(((ActivityGroup) getParent()).getLocalActivityManager());// 初始化选项卡
		tabHost.addTab(tabHost.newTabSpec("EnquiryActivity")
				.setIndicator("EnquiryActivity").setContent(enquiryIntent));// 添加询报价标签
		tabHost.addTab(tabHost.newTabSpec("QuoteActivity")
				.setIndicator("QuoteActivity").setContent(quoteIntent));// 添加报价标签
		// Tab 0 is the enquiry list, so the screen opens on it.
		tabHost.setCurrentTab(0);// 默认第一个标签为当前
		// 初始化标签按钮
		toEnquiryTv = (RadioButton) findViewById(R.id.to_enquiry);
		toQuoteTv = (RadioButton) findViewById(R.id.to_quote);
		// 添加转向询报价标签按钮的单机事件
		toEnquiryTv.setOnClickListener(this);
		// 添加转向报价标签按钮的单机事件
		toQuoteTv.setOnClickListener(this);
	}

	/**
	 * 方法：初始化数据
	 */
	private void initData() {

	}

	/**
	 * 方法：按钮事件侦听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.to_enquiry:
			// The tags must match the strings given to newTabSpec in initUI, or the switch has no
			// effect.
			tabHost.setCurrentTabByTag("EnquiryActivity");
			break;
		case R.id.to_quote:
			tabHost.setCurrentTabByTag("QuoteActivity");
			break;
		}

	}

}
