/*
 * Shows one system notice. The message arrives as JSON in the "KEYDATA" extra and is turned into a
 * MsgEntity; its title, creation time and msgParam fill the three text views. The left title
 * button closes the screen.
 */
package com.pelvavex.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.MsgEntity;
import com.pelvavex.util.JsonUtil;

/**
 * 系统公告详情：标题、时间、内容
 */
public class SystemMsgInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmsg_info);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_center)).setText("系统公告");
		// The body text comes from the msgParam field of the parsed message.
		MsgEntity msg = JsonUtil.json2Bean(getIntent().getStringExtra("KEYDATA"), MsgEntity.class);
		((TextView) findViewById(R.id.sys_msg_title)).setText(msg.getMsgTitle());
		((TextView) findViewById(R.id.sys_msg_time)).setText(msg.getCreateTime());
		((TextView) findViewById(R.id.sys_msg_content)).setText(msg.getMsgParam());
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled; other clicks do nothing here.
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}
}
