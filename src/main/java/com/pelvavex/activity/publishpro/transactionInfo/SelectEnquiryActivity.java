/*
 * Shows three enquiry choices and returns the picked one to the activity that started it. Each
 * choice puts a display name and a type code of "1", "2" or "3" into a result Intent, sets result
 * code 2 and closes the screen. Pressing back also returns code 2, but with an empty Intent, so
 * the caller can tell a choice from a cancel only by whether "enquiry_type" is present.
 */
package com.pelvavex.activity.publishpro.transactionInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

/**
 * 选择询价的类型
 * 
 * */
public class SelectEnquiryActivity extends BaseActivity{

	//数量 、规格 、范围
	private TextView sel_num,sel_format,sel_area;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_enquiry);
		initView();		
	}
	
	/**
	 * 初始化view
	 * 
	 * */
	private void initView(){
		
		TextView tv_center = (TextView) findViewById(R.id.title_center);
		tv_center.setText("\ufffd\ufffd\u0461\ufffd\ud986\ude3c\u06f7\ufffd\u02bd");
		TextView tv_right = (TextView) findViewById(R.id.title_right);
		tv_right.setVisibility(View.INVISIBLE);
		Button btn_left = (Button) findViewById(R.id.title_left);
		btn_left.setOnClickListener(this);
		sel_num = (TextView) findViewById(R.id.sel_num);
		sel_format = (TextView) findViewById(R.id.sel_format);
		sel_area = (TextView) findViewById(R.id.sel_area);
		sel_num.setOnClickListener(this);
		sel_format.setOnClickListener(this);
		sel_area.setOnClickListener(this);
	}

	/**
	 * Any view routed here, including the title_left button registered in initView, ends the
	 * screen with result code 2. A view other than the three choices matches no case and returns
	 * an Intent with no extras.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.sel_num:
			intent.putExtra("enquiry_name", "\ufffd\ufffd\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd");
			intent.putExtra("enquiry_type", "1");
			break;
		case R.id.sel_format:
			intent.putExtra("enquiry_name", "\ufffd\ufffd\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd");
			intent.putExtra("enquiry_type", "2");
			break;
		case R.id.sel_area:
			intent.putExtra("enquiry_name", "\ufffd\ufffd\ufffd\ufffd\ufffd\u06f5\ufffd\ufffd\ufffd");
			intent.putExtra("enquiry_type", "3");
			break;
		}
		setResult(2, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back uses the same result code 2 as a choice but adds no extras. For example, the caller
		// gets resultCode 2 with getStringExtra("enquiry_type") returning null.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
		}
		return false;
	}
}
