/*
 * Hosts category picking as two tabs inside one TabActivity: a search tab running
 * CategorySearchActicivity and a choose tab running CategoryChooseActivity. onCreate hides the
 * window title, stores the root layout in the application object, and then builds the tabs.
 * Tapping either header label moves the underline and switches tabs by tag, and the left title
 * button finishes the screen.
 */
package com.pelvavex.activity.publishpro;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.util.ExitApplication;

/**
 * 商品分类选择
 */

public class ProductCategoryActivity extends TabActivity implements
		View.OnClickListener {

	private TabHost tabHost;

	private TextView titleText;

	private TextView title_right;
	/**
	 * 标题左侧——返回
	 */
	private Button title_left;
	
	private TextView categorySearchTv;
	private TextView categoryChooseTv;
	private View categorySearchLine;
	private View categoryChooseLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_catrgory);

		tabHost = this.getTabHost();
		// The main_bg layout is stored in the application's mainBg field, which other code can
		// reach through the Application object.
		ExitApplication exit = ((ExitApplication) this.getApplication());
		exit.mainBg = (RelativeLayout) findViewById(R.id.main_bg);

		initUI();
		initData();
	}

	private void initUI() {
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("");

		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);

		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		
		categorySearchLine = findViewById(R.id.category_search_line);
		categoryChooseLine = findViewById(R.id.category_choose_line);

		// Tabs whose content is an Intent need the host set up with the local activity manager
		// before addTab is called.
		tabHost.setup(getLocalActivityManager());
		// These tab tags must match the strings passed to setCurrentTabByTag in onClick. The first
		// tab added is shown first.
		tabHost.addTab(tabHost
				.newTabSpec("CategorySearchActicivity")
				.setIndicator("CategorySearchActicivity")
				.setContent(
						new Intent(ProductCategoryActivity.this,
								CategorySearchActicivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("CategoryChooseActivity")
				.setIndicator("CategoryChooseActivity")
				.setContent(
						new Intent(ProductCategoryActivity.this,
								CategoryChooseActivity.class)));

		categorySearchTv = (TextView) findViewById(R.id.category_search_tv);
		categoryChooseTv = (TextView) findViewById(R.id.category_choose_tv);
		categorySearchTv.setOnClickListener(this);
		categoryChooseTv.setOnClickListener(this);

	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {

		// Each label tap shows its own underline and hides the other, so one underline stays
		// visible for the tab being opened.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.category_search_tv:
			categorySearchLine.setVisibility(View.VISIBLE);
			categoryChooseLine.setVisibility(View.INVISIBLE);
			Toast.makeText(ProductCategoryActivity.this,
					"",
					Toast.LENGTH_SHORT).show();
			tabHost.setCurrentTabByTag("CategorySearchActicivity");
			break;
		case R.id.category_choose_tv:
			categorySearchLine.setVisibility(View.INVISIBLE);
			categoryChooseLine.setVisibility(View.VISIBLE);
			Toast.makeText(ProductCategoryActivity.this,
					"",
					Toast.LENGTH_SHORT).show();
			tabHost.setCurrentTabByTag("CategoryChooseActivity");
			break;

		default:
			break;
		}

	}

}
