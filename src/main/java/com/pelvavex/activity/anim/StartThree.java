/*
 * Runs the third start page. onCreate adds a DynamicWeatherCloudyView to the frame layout, binds
 * the images and routes click_btn to onClick. threeAnimation plays a three-stage chain, each stage
 * starting from the previous stage's end listener: the background layout shrinks out and is
 * hidden, img6 zooms in, then renimg slides in and img8 appears once it lands. A click on
 * click_btn opens LoginActivity and finishes this activity, and stopThree hides the three images.
 */
package com.pelvavex.activity.anim;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.account.LoginActivity;

public class StartThree extends BaseActivity {

	private FrameLayout flLayout;
	private ImageView img6;
	private ImageView renimg;
	private ImageView img8;
	private Button click_btn;
	private RelativeLayout threelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startthree);

		// 云彩飘动
		{
			flLayout = (FrameLayout) findViewById(R.id.threelayout);
			DynamicWeatherCloudyView dynamicWeatherCloudyView = new DynamicWeatherCloudyView(
					this, R.drawable.top03, -150, 40, 20);
			flLayout.addView(dynamicWeatherCloudyView);
			dynamicWeatherCloudyView.move();
		}

		threelayout = (RelativeLayout) findViewById(R.id.hide_layout);// 背景

		img6 = (ImageView) findViewById(R.id.imageView6);// 悟
		renimg = (ImageView) findViewById(R.id.imageView7);// 人
		img8 = (ImageView) findViewById(R.id.imageView8);// 纸

		click_btn = (Button) findViewById(R.id.click_btn);
		// The activity itself is the listener, so clicks reach onClick below, which first passes
		// them to BaseActivity.
		click_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only click_btn is handled here. finish() removes this page, so going back from the login
		// screen does not return to it.
		if (v.getId() == R.id.click_btn) {
			startAcitvity(LoginActivity.class, null);
			finish();
		}
	}

	/**
	 * 图片动画
	 */
	private void ImgAnimation() {
		// Second stage, reached only from threeAnimation's end listener. setDuration overrides
		// whatever duration the resource declares, giving 600 ms.
		Animation animation = AnimationUtils.loadAnimation(StartThree.this,
				R.anim.unzoom_in);// 加载动画资源文件
		animation.setDuration(600L);
		img6.startAnimation(animation);
		// The listener is attached just after startAnimation. This works because the end callback
		// fires on a later frame, not during the call.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
			}

			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				// renimg is made visible before its slide-in is attached, and setAnimation starts
				// that slide-in on the next draw. img8 appears only after it ends.
				renimg.setVisibility(View.VISIBLE);
				final Animation animations = AnimationUtils.loadAnimation(
						StartThree.this, R.anim.in_translate_top);
				// 加载动画资源文件
				renimg.setAnimation(animations);
				animations.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation paramAnimation) {
					}

					@Override
					public void onAnimationRepeat(Animation paramAnimation) {
					}

					@Override
					public void onAnimationEnd(Animation paramAnimation) {
						img8.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}

	/**
	 * 第三页动画
	 */
	public void threeAnimation() {
		// First stage of the chain, also forced to 600 ms.
		Animation animation = AnimationUtils.loadAnimation(StartThree.this,
				R.anim.unzoom_out);// 加载动画资源文件
		animation.setDuration(600L);
		threelayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
			}

			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				// Without fillAfter, the layout would reappear at full size when the shrink
				// finishes, so it is hidden here. img6 is shown just before its own zoom starts.
				threelayout.setVisibility(View.INVISIBLE);
				img6.setVisibility(View.VISIBLE);
				ImgAnimation();
			}
		});
	}

	/**
	 * 停止动画
	 */
	public void stopThree() {
		flLayout.clearAnimation();// 停止云彩动画
		img6.setVisibility(View.INVISIBLE);
		renimg.setVisibility(View.INVISIBLE);
		img8.setVisibility(View.INVISIBLE);

	}

}
