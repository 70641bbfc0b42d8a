/*
 * Shows the category picker, whose done button launches AddNewProductActivity with a CategoryStr
 * extra.
 */
package com.pelvavex.activity.publishpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

/**
 * 类目选择
 * 
 */
public class CategoryChooseActivity extends BaseActivity {
	/** 标题完成 */
	private TextView completeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_choose);

		initUI();
	}

	private void initUI() {
		completeTv = (TextView) findViewById(R.id.category_complete_tv);
		completeTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.category_complete_tv:
			// Starts a new AddNewProductActivity rather than returning a result, supplying the
			// CategoryStr extra that its initUI requires.
			startActivity(new Intent(CategoryChooseActivity.this,
					AddNewProductActivity.class).putExtra("CategoryStr", ""));
			break;

		default:
			break;
		}
	}

}
