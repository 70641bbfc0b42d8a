/*
 * Lets the user pick a shipping date and returns RESULT_OK with the date under "goto_time_text".
 * The confirm button sends the picked date, while the left title button and the back key send an
 * empty string, so the caller sees an empty string when no date was chosen.
 */
package com.pelvavex.activity.publishpro.deliveryinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

/**
 * 发货日期：选中的日期以 goto_time_text 返回快递设置页面，返回键带回空串
 */
public class DeliveryDateActivity extends BaseActivity {

	private DatePicker delivery_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_date);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.delivery_date_ok).setOnClickListener(this);
		delivery_date = (DatePicker) findViewById(R.id.delivery_date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delivery_date_ok:
			// DatePicker counts months from 0, hence the +1: month index 2 with day 5 gives
			// "-03-05" after the year.
			back(String.format("%d-%02d-%02d", delivery_date.getYear(),
					delivery_date.getMonth() + 1, delivery_date.getDayOfMonth()));
			break;
		case R.id.title_left:
			back("");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key sets the empty result through back(), which then
		// finishes the screen itself.
		back("");
	}

	private void back(String date) {
		Intent intent = new Intent();
		intent.putExtra("goto_time_text", date);
		setResult(RESULT_OK, intent);
		finish();
	}

}
