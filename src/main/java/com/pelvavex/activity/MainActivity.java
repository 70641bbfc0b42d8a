/*
 * Hosts the four main screens (home, enquiry, account, orders) as tabs in one TabHost and drives
 * them from a custom bottom bar of clickable views. onCreate loads the saved user, registers the
 * tabs by tag and wires the bar. Each show method sets every bar icon and selects the tab whose
 * tag it names. The launching intent's "flag" extra can open the enquiry or account tab. Back must
 * be pressed twice within two seconds to quit the app.
 */
package com.pelvavex.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.account.AccountActivity;
import com.pelvavex.activity.enquiry.EnquiryIndexActivity;
import com.pelvavex.activity.order.OrderListActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

/** 主界面 **/
public class MainActivity extends TabActivity implements View.OnClickListener {
	private TabHost tabHost;
	private TextView main_indexBtn;// 首页
	private TextView main_enquiryBtn;// 航币
	private TextView main_accountBtn;// 个人中心
	private TextView main_mes;// 通知
	private ImageButton new_msg_ti;// 消息图标
	private TextView main_order;// 订单

	/**
	 * Taken from the launching intent's "push_from" extra. When it is 1, onResume writes 0 back
	 * into that intent.
	 */
	private int push_from = 0;

	/**
	 * Stays null unless the "USER" preferences file holds a "USER" JSON string; initDate parses it
	 * into this entity.
	 */
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Only reads the screen size and writes it to the debug log; nothing is stored.
		getWindowxh();
		initDate();
		// The tag strings given here must match those passed to setCurrentTabByTag in the show
		// methods and in the flag checks below.
		tabHost = getTabHost();// 生成TabHost对象
		// 首页
		tabHost.addTab(tabHost.newTabSpec("IndexActivity2")
				.setIndicator("IndexActivity2")
				.setContent(new Intent(this, IndexActivity.class)));
		// 航币
		tabHost.addTab(tabHost
				.newTabSpec("EnquiryIndexActivity")
				.setIndicator("EnquiryIndexActivity")
				.setContent(new Intent(this, EnquiryIndexActivity.class)));
		// 我的客邮
		tabHost.addTab(tabHost.newTabSpec("AccountActivity2")
				.setIndicator("AccountActivity2")
				.setContent(new Intent(this, AccountActivity.class)));
		// 订单
		tabHost.addTab(tabHost.newTabSpec("OrderListActivity")
				.setIndicator("OrderListActivity")
				.setContent(new Intent(this, OrderListActivity.class)));

		// A "flag" of 1 selects the enquiry tab and 3 selects the account tab; any other value,
		// including the default 0, leaves the first-added home tab selected.
		if (1 == getIntent().getIntExtra("flag", 0)) {
			tabHost.setCurrentTabByTag("EnquiryIndexActivity");
		}

		if (3 == getIntent().getIntExtra("flag", 0)) {
			tabHost.setCurrentTabByTag("AccountActivity2");
		}
		ExitApplication exit = (ExitApplication) getApplication();

		// Hands the root background layout to the Application object so other code can reach it.
		exit.mainBg = (RelativeLayout) findViewById(R.id.main_bg);

		findViewById(R.id.main_index).setOnClickListener(this);// 首页
		this.main_indexBtn = (TextView) findViewById(R.id.main_indexBtn);
		findViewById(R.id.main_enquiry).setOnClickListener(this);// 航币
		main_enquiryBtn = (TextView) findViewById(R.id.main_enquiryBtn);
		findViewById(R.id.main_account).setOnClickListener(this);// 账号与安全
		this.main_accountBtn = (TextView) findViewById(R.id.main_accountBtn);

		findViewById(R.id.ll_order).setOnClickListener(this);
		main_order = (TextView) findViewById(R.id.main_order);

		// The flag is checked again here because showEnquiry and showAccount set icons on the
		// TextView fields, which stay null until the findViewById calls above have run.
		if (1 == getIntent().getIntExtra("flag", 0)) {
			showEnquiry();
		}

		if (3 == getIntent().getIntExtra("flag", 0)) {
			showAccount();
		}

		push_from = getIntent().getIntExtra("push_from", 0);
	}

	private void initDate() {
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		String user2 = sp.getString("USER", null);
		if (null != user2) {
			this.user = JsonUtil.json2Bean(user2, UserEntity.class);
		}
	}

	/**
	 * tab切换
	 */
	public void onClick(View v) {
		// Ids not listed fall to default and change nothing.
		switch (v.getId()) {
		case R.id.main_index: // 首页
			showMainIndex();
			break;

		case R.id.main_enquiry: // 航币
			showEnquiry();
			break;
		case R.id.ll_order: // 订单
			showOrder();
			break;

		case R.id.main_account: // 我的客邮
			showAccount();
			break;

		default:
			break;
		}
	}

	/**
	 * Each show method sets the icons in the same way. The chosen tab gets its highlighted
	 * drawable and the others get their plain one, so only one item looks selected.
	 */
	public void showMainIndex() {
		this.main_indexBtn.setBackgroundResource(R.drawable.icon_home);
		this.main_enquiryBtn.setBackgroundResource(R.drawable.icon_xunbao);
		this.main_accountBtn.setBackgroundResource(R.drawable.icon_zhanghu);
		this.main_order.setBackgroundResource(R.drawable.icon_jiaoyi);
		tabHost.setCurrentTabByTag("IndexActivity2");
	}

	private void showEnquiry() {
		this.main_indexBtn
				.setBackgroundResource(R.drawable.icon_home_weixuanzhong);
		this.main_enquiryBtn
				.setBackgroundResource(R.drawable.icon_xunbao_xuanzhong);
		this.main_accountBtn.setBackgroundResource(R.drawable.icon_zhanghu);
		this.main_order.setBackgroundResource(R.drawable.icon_jiaoyi);
		tabHost.setCurrentTabByTag("EnquiryIndexActivity");
	}

	/*
	 * 订单
	 */
	private void showOrder() {
		this.main_indexBtn
				.setBackgroundResource(R.drawable.icon_home_weixuanzhong);
		this.main_enquiryBtn.setBackgroundResource(R.drawable.icon_xunbao);
		this.main_accountBtn.setBackgroundResource(R.drawable.icon_zhanghu);
		this.main_order
				.setBackgroundResource(R.drawable.icon_jiaoyi_xuanzhong);
		tabHost.setCurrentTabByTag("OrderListActivity");
	}

	private void showAccount() {
		this.main_indexBtn
				.setBackgroundResource(R.drawable.icon_home_weixuanzhong);
		this.main_enquiryBtn.setBackgroundResource(R.drawable.icon_xunbao);
		this.main_accountBtn
				.setBackgroundResource(R.drawable.icon_zhanghu_xuanzhong);
		this.main_order.setBackgroundResource(R.drawable.icon_jiaoyi);
		tabHost.setCurrentTabByTag("AccountActivity2");
	}

	/**
	 * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
	 * first press is always more than 2000 ms later and only shows the toast.
	 */
	private long exitTime = 0;

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
				// gives 1500, which is not over 2000, so the app exits. A press at 12500 instead
				// gives 2500, so the toast shows again and the time is reset.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					ExitApplication application = ExitApplication.getInstance();
					application.exit();
					System.exit(0);
				}
			}
			// Every back event is consumed, including key-up and repeats, so the default back
			// handling never runs while this activity has focus.
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * 友盟 恢复
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("主界面");

		// Clears the extra so a later read of this intent finds 0 rather than 1.
		if (this.push_from == 1) {
			getIntent().putExtra("push_from", 0);
		}
	}

	/**
	 * 友盟 暂停
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("主界面");
	}

	/**
	 * 功能：获得窗口宽高
	 */
	private void getWindowxh() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		Log.d("getWindowxh", "w=" + w + " h=" + h);
	}

}
