/*
 * Manages up to three picture rows. The first row is always present; rows two and three are
 * revealed by an add button and hidden by their own delete icons. displayNum counts the rows in
 * use, starting at 1 for the first row. Add raises it and hides the add button once it reaches 3,
 * and each delete lowers it and shows the button again.
 */
package com.pelvavex.activity.publishpro.transactionInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

public class SetPicByNumActivity extends BaseActivity{

	private TextView submit_Interval;
	private RelativeLayout add_pic_Interval_btn;
	private LinearLayout add_update_pic_two,add_update_pic_three;
	private ImageView del_pro_pic_two_img,del_pro_pic_three_img;
	/**
	 * Under alternating adds and deletes this stays between 1 and 3. For example, 1, then add
	 * gives 2, then add gives 3 and hides the button, then deleting row two gives 2 and shows the
	 * button again.
	 */
	private int displayNum = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpicbynum);
		initView();
	}
	
	private void initView(){
		TextView tv_center = (TextView) findViewById(R.id.title_center);
		tv_center.setText("\ufffd\ufffd\ufffd\u00f2\ufffd\u01b7\ufffd\u06f8\ufffd");
		TextView tv_right = (TextView) findViewById(R.id.title_right);
		tv_right.setVisibility(View.INVISIBLE);
		Button btn_left = (Button) findViewById(R.id.title_left);
		btn_left.setOnClickListener(this);
		add_update_pic_two = (LinearLayout) findViewById(R.id.add_update_pic_two);
		add_update_pic_three = (LinearLayout) findViewById(R.id.add_update_pic_three);
		add_pic_Interval_btn = (RelativeLayout) findViewById(R.id.add_pic_Interval_btn);
		del_pro_pic_two_img = (ImageView) findViewById(R.id.del_pro_pic_two_img);
		del_pro_pic_three_img = (ImageView) findViewById(R.id.del_pro_pic_three_img);
		submit_Interval = (TextView) findViewById(R.id.submit_Interval);
		add_pic_Interval_btn.setOnClickListener(this);
		del_pro_pic_two_img.setOnClickListener(this);
		del_pro_pic_three_img.setOnClickListener(this);
		submit_Interval.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.del_pro_pic_two_img:
			displayNum--;
			add_update_pic_two.setVisibility(View.GONE);
			// Deleting row two frees a slot, so the add button is shown again.
			add_pic_Interval_btn.setVisibility(View.VISIBLE);
			break;
		case R.id.del_pro_pic_three_img:
			displayNum--;
			add_update_pic_three.setVisibility(View.GONE);
			add_pic_Interval_btn.setVisibility(View.VISIBLE);
			break;
		case R.id.add_pic_Interval_btn:
			displayNum++;
			// Add fills row two if it is not visible, otherwise row three. For example, after row
			// two is deleted while row three stays, displayNum is 2; the next add shows row two
			// again and raises displayNum to 3, which hides the button.
			if (add_update_pic_two.getVisibility() != View.VISIBLE) {
				add_update_pic_two.setVisibility(View.VISIBLE);
			} else {
				add_update_pic_three.setVisibility(View.VISIBLE);
			}
			if (displayNum == 3) {
				add_pic_Interval_btn.setVisibility(View.GONE);
			}
			break;
		}
	}
}
