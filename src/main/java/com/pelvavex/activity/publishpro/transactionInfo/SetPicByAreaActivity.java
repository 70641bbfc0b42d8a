/*
 * Lets the user reveal up to three extra rows (two to four) and pick an area for each of four
 * labels from a popup. A click on a label records which label it was in click_flag, registers a
 * new CaseHandleForArea on the ExitApplication singleton and opens a CascadePopWindow. That
 * handler then receives a Message whose "selected_area" string is written into the label chosen by
 * click_flag. onDestroy clears the registration. The add and delete buttons only toggle row
 * visibility and never touch the area labels.
 */
package com.pelvavex.activity.publishpro.transactionInfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.util.ExitApplication;

/**
 * 按范围询价：设置产品图片
 * 
 * */
public class SetPicByAreaActivity extends BaseActivity {

	// 可显示的输入行的RelativeLayout、添加按钮
	private RelativeLayout spec_rel_two, spec_rel_three, spec_rel_four,add_spec_pic;
	// 提交按钮、已选区域
	private TextView submit_specpic,selected_area_one,
						selected_area_two,
						selected_area_three,
						selected_area_four;
	// 删除按钮
	private RelativeLayout del_spec_img_two, 
						   del_spec_img_three, 
						   del_spec_img_four;
						   
	//当前点击部分  1,2,3,4
	private int click_flag;
	
	/**
	 * A new window is built on each label click and replaces the reference to any earlier one.
	 */
	private CascadePopWindow popWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpic_byarea);
		TextView tv_center = (TextView) findViewById(R.id.title_center);
		tv_center.setText("\ufffd\ufffd\ufffd\u00f2\ufffd\u01b7\ufffd\u06f8\ufffd");
		TextView tv_right = (TextView) findViewById(R.id.title_right);
		tv_right.setVisibility(View.INVISIBLE);
		Button btn_left = (Button) findViewById(R.id.title_left);
		btn_left.setOnClickListener(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		// The global registration is cleared so that the handler, which writes to this activity's
		// views, stays registered no longer than the activity lives.
		ExitApplication.getInstance().setCaseHandlArea(null);
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 * 
	 * */
	private void initView() {
		submit_specpic = (TextView) findViewById(R.id.submit_specpic);
		spec_rel_two = (RelativeLayout) findViewById(R.id.spec_rel_two);
		spec_rel_three = (RelativeLayout) findViewById(R.id.spec_rel_three);
		spec_rel_four = (RelativeLayout) findViewById(R.id.spec_rel_four);
		add_spec_pic = (RelativeLayout) findViewById(R.id.add_spec_pic);
		submit_specpic.setOnClickListener(this);
		add_spec_pic.setOnClickListener(this);
		del_spec_img_two = (RelativeLayout) findViewById(R.id.del_spec_img_two);
		del_spec_img_three = (RelativeLayout) findViewById(R.id.del_spec_img_three);
		del_spec_img_four = (RelativeLayout) findViewById(R.id.del_spec_img_four);
		del_spec_img_two.setOnClickListener(this);
		del_spec_img_three.setOnClickListener(this);
		del_spec_img_four.setOnClickListener(this);
		
		selected_area_one = (TextView) findViewById(R.id.selected_area_one);
		selected_area_two = (TextView) findViewById(R.id.selected_area_two);
		selected_area_three = (TextView) findViewById(R.id.selected_area_three);
		selected_area_four = (TextView) findViewById(R.id.selected_area_four);
		
		selected_area_one.setOnClickListener(new SelectedAreaClickListener());
		selected_area_two.setOnClickListener(new SelectedAreaClickListener());
		selected_area_three.setOnClickListener(new SelectedAreaClickListener());
		selected_area_four.setOnClickListener(new SelectedAreaClickListener());
	}

	/**
	 * The handler is registered before the popup opens, so a selection made in the popup already
	 * has a receiver. Each call replaces any earlier handler with a new one. The popup is anchored
	 * at the bottom center of rel_par with zero offsets.
	 */
	private void showPopWindow(){
		ExitApplication instance = ExitApplication.getInstance();
		//在全局中登记接收选中区域的Handler
		instance.setCaseHandlArea(new CaseHandleForArea());
		popWindow = new CascadePopWindow(this,null);
		popWindow.showAtLocation((View) this.findViewById(R.id.rel_par), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.del_spec_img_two:
			// Each delete hides only its own row and shows the add button again, because at least
			// one slot is then free.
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
			// Reveals the first hidden row in the order two, three, four. isShown is true only
			// when the row and all its ancestors are visible. Once all three rows are shown no
			// slot is left, so the add button is hidden; every delete shows it again.
			if(!spec_rel_two.isShown()){
				spec_rel_two.setVisibility(View.VISIBLE);
			}else if(!spec_rel_three.isShown()){
				spec_rel_three.setVisibility(View.VISIBLE);
			}else if(!spec_rel_four.isShown()){
				spec_rel_four.setVisibility(View.VISIBLE);
				add_spec_pic.setVisibility(View.GONE);
			}
			// This catches the case where the row just revealed was the last hidden one. For
			// example, with rows two and four shown and three hidden, the else-if reveals three,
			// and this check then hides the add button.
			if(spec_rel_two.isShown() && spec_rel_three.isShown() && spec_rel_four.isShown()){
				add_spec_pic.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * One instance is attached to each label. It records which label was tapped before opening the
	 * popup, because the handler reads click_flag later to decide which label gets the text.
	 */
	class SelectedAreaClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.selected_area_one:
				click_flag = 1;
				break;
			case R.id.selected_area_two:
				click_flag = 2;
				break;
			case R.id.selected_area_three:
				click_flag = 3;
				break;
			case R.id.selected_area_four:
				click_flag = 4;
				break;
			}
			showPopWindow();
		}
	}
	
	/**
	 * 接收弹窗中选定的区域，显示到当前点击的位置
	 * */
	public final class CaseHandleForArea extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				Bundle data = msg.getData();
				String area_str = data.getString("selected_area");
				switch(click_flag){
				case 1:
					selected_area_one.setText(area_str);
					break;
				case 2:
					selected_area_two.setText(area_str);
					break;
				case 3:
					selected_area_three.setText(area_str);
					break;
				case 4:
					selected_area_four.setText(area_str);
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
