/*
 * Lets the user show up to three extra input rows (two to four) through an add button and hide
 * each one with its own delete icon. onCreate sets up the title bar, then initView binds the rows,
 * the add button, the submit label and the delete icons, all sharing this activity as click
 * listener. No counter is kept; row visibility is the only state, so each add checks which rows
 * are currently shown.
 */
package com.pelvavex.activity.publishpro.transactionInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

/**
 * 按规格询价：设置产品图片
 * 
 * */
public class SetPicBySpecActivity extends BaseActivity{

	//可显示的输入行的RelativeLayout、添加按钮
	private RelativeLayout spec_rel_two,spec_rel_three,spec_rel_four,add_spec_pic;
	//提交按钮
	private TextView submit_specpic;
	//删除按钮
	private ImageView del_spec_img_two,del_spec_img_three,del_spec_img_four;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpic_byspec);
		TextView tv_center = (TextView) findViewById(R.id.title_center);
		tv_center.setText("\ufffd\ufffd\ufffd\u00f2\ufffd\u01b7\ufffd\u06f8\ufffd");
		TextView tv_right = (TextView) findViewById(R.id.title_right);
		tv_right.setVisibility(View.INVISIBLE);
		Button btn_left = (Button) findViewById(R.id.title_left);
		btn_left.setOnClickListener(this);
		
		initView();
	}
	
	/**
	 * 初始化界面
	 * 
	 * */
	private void initView(){
		// Every view bound here uses the activity as its click listener, so onClick dispatches all
		// of them by view id.
		submit_specpic = (TextView) findViewById(R.id.submit_specpic);
		spec_rel_two = (RelativeLayout) findViewById(R.id.spec_rel_two);
		spec_rel_three = (RelativeLayout) findViewById(R.id.spec_rel_three);
		spec_rel_four = (RelativeLayout) findViewById(R.id.spec_rel_four);
		add_spec_pic = (RelativeLayout) findViewById(R.id.add_spec_pic);
		submit_specpic.setOnClickListener(this);
		add_spec_pic.setOnClickListener(this);
		del_spec_img_two = (ImageView) findViewById(R.id.del_spec_img_two);
		del_spec_img_three = (ImageView) findViewById(R.id.del_spec_img_three);
		del_spec_img_four = (ImageView) findViewById(R.id.del_spec_img_four);
		del_spec_img_two.setOnClickListener(this);
		del_spec_img_three.setOnClickListener(this);
		del_spec_img_four.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The title's left button closes the screen without setting a result.
		case R.id.title_left:
			this.finish();
			break;
		case R.id.del_spec_img_two:
			// Each delete hides only its own row and shows the add button again, because at least
			// one of the three slots is then free.
			spec_rel_two.setVisibility(View.GONE);
			add_spec_pic.setVisibility(View.VISIBLE);
			break;
		case R.id.del_spec_img_three:
			spec_rel_three.setVisibility(View.GONE);
			add_spec_pic.setVisibility(View.VISIBLE);
			break;
		case R.id.del_spec_img_four:
			spec_rel_four.setVisibility(View.GONE);
			add_spec_pic.setVisibility(View.VISIBLE);
			break;
		case R.id.add_spec_pic:
			// Fills the first hidden row in the order two, three, four. isShown is true only when
			// the row and all its ancestors are visible. Once all three rows are shown no slot is
			// left, so the add button is hidden.
			if(!spec_rel_two.isShown()){
				spec_rel_two.setVisibility(View.VISIBLE);
			}else if(!spec_rel_three.isShown()){
				spec_rel_three.setVisibility(View.VISIBLE);
			}else if(!spec_rel_four.isShown()){
				spec_rel_four.setVisibility(View.VISIBLE);
				add_spec_pic.setVisibility(View.GONE);
			}
			// This catches the case where the row just revealed was the last hidden one and was
			// row two or three. For example, with rows three and four shown and two hidden, the
			// first branch reveals two, all three rows are then shown, and the add button is
			// hidden.
			if(spec_rel_two.isShown() && spec_rel_three.isShown() && spec_rel_four.isShown()){
				add_spec_pic.setVisibility(View.GONE);
			}
			break;
		}
	}
}
