/*
 * Shows the terms-of-service screen from a fixed layout, sets a fixed title, hides the right title
 * button and makes the left title button close the screen.
 */
package com.pelvavex.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

/** 服务条款 */
public class FuwutiaokuanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwutiaokuan);
		((TextView) findViewById(R.id.title_center)).setText("服务条款");
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the left title button is handled here.
		super.onClick(v);
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}
}
