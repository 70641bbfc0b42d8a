/*
 * Hosts five analysis screens as pages of a ViewPager under a horizontally scrollable RadioGroup
 * tab bar with a sliding indicator image. Each screen is a child activity started through a
 * LocalActivityManager, and its window's decor view becomes a page. Placeholder pages sit at
 * positions 0 and 6, and the pager bounces off them, so pages 1 to 5 line up with radio buttons 1
 * to 5. Choosing a tab animates the indicator, moves the pager and scrolls the tab bar; swiping a
 * page clicks the matching radio button, which goes through the same tab handler. An "isMain"
 * intent extra chooses the starting tab.
 */
package com.pelvavex.activity.analysis;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.util.ExitApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 数据分析 -- （带滑动效果TabActivity）
 */
public class DataAnalysisActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, OnViewChangeListener, View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	/** 底下的导航栏 */
	private RadioGroup mRadioGroup;
	/** 底部导航栏移动图片 */
	private ImageView mImageView;
	/** 底部导航栏移动容器 */
	private HorizontalScrollView mHorizontalScrollView;

	/**
	 * Seven pages: a placeholder, the five child decor views in tab order, and a second
	 * placeholder.
	 */
	private ArrayList<View> mViews;
	
	private Button title_left;
	
	private TextView titleText;

	/** 记录移动的结束点 */
	private float mCurrentCheckedRadioLeft;

	/** 5个标签 */
	private RadioButton mRadioButton1, mRadioButton2, mRadioButton3,
			mRadioButton4, mRadioButton5;

	/** 滑动ViewPager */
	private ViewPager mViewPager;
	
	private TextView title_right;

	/**
	 * Created with singleMode true, so only one child activity is kept resumed at a time.
	 */
	LocalActivityManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.analysis_main);
		
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("数据分析");
		
		title_right=(TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		manager = new LocalActivityManager(this, true);
		// Must come before iniVariable, because that method starts the child activities through
		// this manager.
		manager.dispatchCreate(savedInstanceState);

		// Controls are looked up first because iniListener and iniVariable both use the RadioGroup
		// and ViewPager fields.
		iniController();

		iniListener();
		iniVariable();
		 // Position 1 is the first real page; position 0 is the placeholder.
		 mViewPager.setCurrentItem(1);
		 
		 // Null checks tab 1, and "3", "4" or "5" check that tab; any other value, "2" included,
		 // checks nothing here. The group listener is already attached, so setChecked also moves
		 // the pager and indicator.
		 String flag = getIntent().getStringExtra("isMain");
		 
		 if(flag==null){
			 mRadioButton1.setChecked(true);
		 }
		 
		 else if("3".equals(flag)){
			 mRadioButton3.setChecked(true);
		 }else if("4".equals(flag)){
			 mRadioButton4.setChecked(true);
			 
			 // Posting defers the scroll until after layout; HorizontalScrollView clamps x=1000 to
			 // its maximum, which brings the rightmost tabs into view.
			 mHorizontalScrollView.post(new Runnable() {  
				  
		            @Override  
		            public void run() {  
		            	mHorizontalScrollView.scrollTo(1000, 0);  
		            }  
		        });
		 }else if("5".equals(flag)){
			 mRadioButton5.setChecked(true);
			 mHorizontalScrollView.post(new Runnable() {  
				  
		            @Override  
		            public void run() {  
		            	mHorizontalScrollView.scrollTo(1000, 0);  
		            }  
		        });
		 }
	}

	/**
	 * 初始化控便
	 * 
	 */
	private void iniController() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) findViewById(R.id.btn3);
		mRadioButton4 = (RadioButton) findViewById(R.id.btn4);
		mRadioButton5 = (RadioButton) findViewById(R.id.btn5);

		mImageView = (ImageView) findViewById(R.id.img1);

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

		mViewPager = (ViewPager) findViewById(R.id.analysis_pager);
	}

	/**
	 * 初始化控制器
	 * 
	 */
	private void iniVariable() {
		mViews = new ArrayList<View>();
		// The placeholder layout is inflated twice because one View can be attached to the pager
		// at only one position.
		mViews.add(getLayoutInflater().inflate(
				R.layout.data_analysis_defaultlayout, null));
		Intent it1 = new Intent(DataAnalysisActivity.this,
				ProDataLineActivity.class);
		// Each child runs under its own id string in the manager.
		mViews.add(getView("ProDataLineActivity", it1));

		Intent it2 = new Intent(DataAnalysisActivity.this,
				ShopCollectLineActivity.class);
		mViews.add(getView("ShopCollectLineActivity", it2));

		Intent it3 = new Intent(DataAnalysisActivity.this,
				ProCollectLineActivity.class);
		mViews.add(getView("ProCollectLineActivity", it3));

		Intent it4 = new Intent(DataAnalysisActivity.this,
				InquiryAnalusisActivity.class);
		mViews.add(getView("InquiryAnalusisActivity", it4));

		Intent it5 = new Intent(DataAnalysisActivity.this,
				BrowAnakysisActivity.class);
		mViews.add(getView("BrowAnakysisActivity", it5));

		mViews.add(getLayoutInflater().inflate(
				R.layout.data_analysis_defaultlayout, null));

		// Set only after mViews is complete, because getCount reads its size.
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * ViewPager 页面适配器
	 * */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always 7 once iniVariable has run.
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Null because the adapter keeps no state beyond mViews.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	private View getView(String id, Intent intent) {
		// startActivity returns the child's Window; its decor view is the root view shown as a
		// page.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * RadioGroup选中状态改变监听
	 * 
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case animates from the last recorded left edge to the chosen tab's dimension, e.g.
		// tab 1 to tab 3 slides from rdo1 to rdo3. The animation does not move the view itself, so
		// fillAfter keeps the image drawn at its end point.
		AnimationSet animationSet = new AnimationSet(true);
		switch (checkedId) {
		case R.id.btn1:
			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo1), 0, 0);
			animationSet.addAnimation(translateAnimation);

			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);

			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(1);

			break;
		case R.id.btn2:
			TranslateAnimation translateAnimation2 = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo2), 0, 0);

			animationSet.addAnimation(translateAnimation2);

			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);

			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(2);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.btn3:
			TranslateAnimation translateAnimation3 = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo3), 0, 0);

			animationSet.addAnimation(translateAnimation3);

			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);

			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(3);
			break;
		case R.id.btn4:
			TranslateAnimation translateAnimation4 = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo4), 0, 0);

			animationSet.addAnimation(translateAnimation4);

			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);

			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(4);
			break;
		case R.id.btn5:
			TranslateAnimation translateAnimation5 = new TranslateAnimation(
					mCurrentCheckedRadioLeft, getResources().getDimension(
							R.dimen.rdo5), 0, 0);

			animationSet.addAnimation(translateAnimation5);

			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);

			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(5);
			break;

		default:
			break;
		}
		// Recorded after the switch so the next animation starts where this one ended; isChecked
		// is already updated when this listener runs.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		Log.i("zj", "getCurrentCheckedRadioLeft="
				+ getCurrentCheckedRadioLeft());
		Log.i("zj",
				"getDimension=" + getResources().getDimension(R.dimen.rdo2));

		// Scrolls the bar so the selected tab lies rdo2 from its left edge, e.g. tab 4 scrolls to
		// rdo4 minus rdo2; a negative result for tab 1 is clamped to 0.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
				- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	private float getCurrentCheckedRadioLeft() {// 如果被选中，返回事先定义好的位置
		if (mRadioButton1.isChecked()) {
			return getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			return getResources().getDimension(R.dimen.rdo2);
		} else if (mRadioButton3.isChecked()) {
			return getResources().getDimension(R.dimen.rdo3);
		} else if (mRadioButton4.isChecked()) {
			return getResources().getDimension(R.dimen.rdo4);
		} else if (mRadioButton5.isChecked()) {
			return getResources().getDimension(R.dimen.rdo5);
		}
		// Reached only when no tab is checked.
		return 0;
	}

	/**
	 * 监听事件
	 * 
	 */
	private void iniListener() {
		// RadioGroup 选中状态改变监听
		mRadioGroup.setOnCheckedChangeListener(this);
		// ViewPager 视图改变监听
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	/**
	 * Keeps the tab bar in step with swipes: each real page clicks its radio button, which runs
	 * onCheckedChanged.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * performClick on an already checked RadioButton leaves it checked and fires no change, so
		 * selecting the current tab's page does not loop back.
		 */
		@Override
		public void onPageSelected(int arg0) {
			// 1 = mRadioButton1 .. 5 = mRadioButton5
			if (arg0 == 0) {
				// 由于第一页为Default页面，因此第一页让第二页显示出来马上
				mViewPager.setCurrentItem(1);

			} else if (arg0 == 1) {
				mRadioButton1.performClick();

			} else if (arg0 == 2) {
				mRadioButton2.performClick();

			} else if (arg0 == 3) {
				mRadioButton3.performClick();

			} else if (arg0 == 4) {
				mRadioButton4.performClick();
			} else if (arg0 == 5) {
				mRadioButton5.performClick();
			} else if (arg0 == 6) {
				// 由于尾页为Default页面，因此让倒数第二页显示出来马上
				mViewPager.setCurrentItem(5);
			}
		}
	}

	/**
	 * Required by OnViewChangeListener; this class takes no action on it.
	 */
	@Override
	public void OnViewChange(int view) {

	}

	/**
	 * ListView 长期点击监听
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Shows the clicked position as a short message.
		Toast.makeText(this, "点击事件" + position,2000).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onPageStart here and onPageEnd in onPause bracket the time this screen is visible under
		// the same page name.
		MobclickAgent.onPageStart("数据分析"); //统计页面
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("数据分析");
		ExitApplication appManager = ExitApplication.getInstance();
		if (appManager != null) {
			appManager.getMainUIHandler();
		}
	}

	

}
