/*
 * Screen for courier delivery settings that sends taps on its rows to other screens and shows the
 * delivery time chosen in DeliveryDateActivity. initView binds the title bar and rows and
 * registers this activity as their click listener. onClick opens the fare screen directly and
 * opens the delivery-date screen for a result under request code 3. onActivityResult then writes
 * that result's goto_time_text extra into the time label.
 */
package com.pelvavex.activity.publishpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.publishpro.deliveryinfo.DeliveryDateActivity;
import com.pelvavex.activity.publishpro.deliveryinfo.FareSetingActvity;

/**
 * 快递运费设置
 * 
 */
public class CourierEditActivity extends BaseActivity {

	private RelativeLayout address_ral;
	private RelativeLayout goto_ral;
	private RelativeLayout goto_time;
	private TextView goto_time_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courieredit);
		initView();
	}

	/**
	 * 初始化页面控制
	 * */

	private void initView() {
		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("");

		TextView title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);

		Button title_left = (Button) findViewById(R.id.title_left);
		// The back button finishes this screen. The submit button and address row are registered
		// too but have no case in onClick, so their taps reach only BaseActivity.onClick.
		title_left.setOnClickListener(this);

		TextView submit_courrinfo = (TextView) findViewById(R.id.submit_courrinfo);
		submit_courrinfo.setOnClickListener(this);

		address_ral = (RelativeLayout) findViewById(R.id.address_ral);
		address_ral.setOnClickListener(this);

		goto_ral = (RelativeLayout) findViewById(R.id.goto_ral);
		goto_ral.setOnClickListener(this);

		goto_time = (RelativeLayout) findViewById(R.id.goto_time);
		goto_time.setOnClickListener(this);

		goto_time_text = (TextView) findViewById(R.id.goto_time_text);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.goto_ral:
			Intent intent = new Intent();
			intent.setClass(CourierEditActivity.this, FareSetingActvity.class);
			startActivity(intent);
			break;
		case R.id.goto_time:
			Intent intent1 = new Intent();
			intent1.setClass(CourierEditActivity.this,
					DeliveryDateActivity.class);
			// Request code 3 must match the case handled in onActivityResult.
			startActivityForResult(intent1, 3);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked: any return for request 3 reads goto_time_text from data.
		switch (requestCode) {
		case 3:
			if (!"".equals(data.getStringExtra("goto_time_text"))) {
				goto_time_text
						.setText(data.getStringExtra("goto_time_text") + "");
			} else {
				goto_time_text.setText("");
			}
			break;

		default:
			break;
		}

	}
}
