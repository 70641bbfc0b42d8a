/*
 * Shows the commission agreement page, with a link to the customer service phone number and a
 * button that opens YongUploadActivity. Tapping the phone text calls BaseActivity's showDialog
 * with "Cancel" and "Dial" labels. The left_btn and right_btn cases either close the dialog or
 * open the dialer.
 */
package com.pelvavex.activity.account.qualification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class YongAgreementActivity extends BaseActivity {

	private Button yongjin_btn;
	public TextView titleCenter;
	private TextView call_service_tv; // 客服电话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yong_agreement_main);
		initView();
	}

	public void initView() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("佣金协议");
		findViewById(R.id.title_left).setOnClickListener(this);// 监听左图标
		findViewById(R.id.title_right).setVisibility(View.GONE);
		yongjin_btn = (Button) findViewById(R.id.yongjin_btn);
		yongjin_btn.setOnClickListener(this);
		call_service_tv = (TextView) findViewById(R.id.call_service_tv);
		call_service_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.left_btn:
			closeDialog();
			break;
		case R.id.right_btn:
			// 打电话
			Intent intents = new Intent();
			// ACTION_DIAL only fills in the number in the dialer; the user still places the call.
			intents.setAction(Intent.ACTION_DIAL);
			intents.setData(Uri.parse("tel:4000000000"));
			startActivity(intents);
			break;
		case R.id.call_service_tv:
			// 客服
			showDialog("", "客服电话：4000000000", "取消", "拨号", "", 0);
			break;
		case R.id.yongjin_btn:
			// 跳转至 上传佣金协议页面
			startAcitvity(YongUploadActivity.class, null);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The page name must match the one passed to onPageEnd in onPause, so that each visit is
		// paired for Umeng page statistics.
		MobclickAgent.onPageStart("佣金协议"); // 统计页面
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("佣金协议");
	}
}
