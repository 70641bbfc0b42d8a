/*
 * Shows the basic-information screen, with a title bar whose right button is hidden and a
 * product-name row that opens BasicProNameActivity. The back button finishes the screen, and the
 * menu key is consumed.
 */
package com.pelvavex.activity.publishpro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

/**
 * 基础信息
 * 
 */
public class BasicInforActivity extends BaseActivity {
	private Button title_left;
	/** 标题文字 */
	private TextView textView;
	/** 右上角 */
	private TextView title_right;
	
	/** 商品名称 */
	private RelativeLayout proName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_infor);
		initUI();
		initData();
	}
	private void initUI(){
		textView=(TextView) findViewById(R.id.title_center);
		textView.setText("");
		title_right=(TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		title_left=(Button) findViewById(R.id.title_left);
		// Clicks go to onClick, which first calls BaseActivity's onClick.
		title_left.setOnClickListener(this);
		// 商品名称
		proName=(RelativeLayout) findViewById(R.id.basic_proname_rl);
		proName.setOnClickListener(this);
	}

	private void initData() {

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.basic_proname_rl:
			startAcitvity(BasicProNameActivity.class, null);
			break;
		case R.id.title_left:
			finish();
			break;
			default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key so nothing further handles it; other keys fall
		// through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
