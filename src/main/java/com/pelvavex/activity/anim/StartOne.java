/*
 * Runs the first start page's intro. onCreate adds a DynamicWeatherCloudyView to the frame layout,
 * calls its move(), and binds the views that oneAnimation animates. oneAnimation chains a resource
 * slide-in on sircle00 to a 300 ms second stage, in which the two boxes fade in and three images
 * move outward. stopOne hides those views again. Both public methods use the fields that onCreate
 * sets, so they must run after it.
 */
package com.pelvavex.activity.anim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.R;

public class StartOne extends Activity {

	private FrameLayout flLayout;
	private TextView sircle00;
	private TextView boxafterbj;
	private TextView boxbeforebj;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	/**
	 * Slide-in loaded by oneAnimation. Each call replaces it with a fresh load, and its end
	 * listener drives the second stage.
	 */
	private Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.startone);
		// 云彩飘动
		{
			flLayout = (FrameLayout) findViewById(R.id.fllayout);
			DynamicWeatherCloudyView DynamicWeatherCloudyView = new DynamicWeatherCloudyView(
					this, R.drawable.top02, 0, 60, 30);
			flLayout.addView(DynamicWeatherCloudyView);
			// The cloud view is added to fllayout before move() is called, so it is already
			// attached when it starts moving.
			DynamicWeatherCloudyView.move();
		}

		sircle00 = (TextView) findViewById(R.id.sircle00);

		boxbeforebj = (TextView) findViewById(R.id.boxbeforebj);// 底框
		boxafterbj = (TextView) findViewById(R.id.boxafterbj);// 上喷框

		img1 = (ImageView) findViewById(R.id.imageView6);// 悟
		img2 = (ImageView) findViewById(R.id.imageView2);// 左 羽
		img3 = (ImageView) findViewById(R.id.imageView3);// 右 羽

	}

	/**
	 * 第一页动画处理
	 */
	public void oneAnimation() {
		// Loaded from resources on every call, so each call gets a new instance carrying its own
		// listener.
		animation = AnimationUtils.loadAnimation(StartOne.this,
				R.anim.in_translate_top);
		// 加载动画资源文件
		sircle00.setAnimation(animation);

		// setAnimation only attaches the slide-in to sircle00, and it starts when the view is next
		// drawn. This listener fires the second stage, so the boxes and images move only after
		// sircle00 has arrived.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
			}

			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				boxbeforebj.setVisibility(View.VISIBLE);// 底框出现
				boxafterbj.setVisibility(View.VISIBLE);// 遮罩层出现
				// One alpha instance, fading from 10% to full opacity over 300 ms, is shared by
				// both boxes and by img1's set below.
				Animation animations = new AlphaAnimation(0.1F, 1.0F);// 透明度
				animations.setDuration(300L);
				boxbeforebj.startAnimation(animations);// 底框透明度渐变
				boxafterbj.startAnimation(animations);// 遮罩层透明度渐变

				{
					// 悟
					AnimationSet animationSet = new AnimationSet(false);
					// AnimationSet(false) lets each child keep its own interpolator. fillAfter
					// holds img1 at its end point, 200 px above its laid-out position, instead of
					// letting it snap back.
					animationSet.setFillAfter(true);
					Animation animation_1 = new TranslateAnimation(0F, 0F,
							0.0F, -200F);// 平移动画
					animation_1.setDuration(300L);
					animationSet.addAnimation(animation_1);
					animationSet.addAnimation(animations);
					img1.startAnimation(animationSet);// 开始动画

				}

				{
					// 右 羽
					AnimationSet animationSet2 = new AnimationSet(false);
					animationSet2.setFillAfter(true);
					// TranslateAnimation deltas are in pixels. img3 ends 90 px right and 60 px up,
					// while img2 below ends 105 px left and 80 px up, so the two images spread
					// apart as they rise.
					Animation animation2 = new TranslateAnimation(0F, 90F,
							0.0F, -60F);// 平移动画
					animation2.setDuration(300L);
					animationSet2.addAnimation(animation2);
					img3.startAnimation(animationSet2);

				}
				{
					// 左 羽
					AnimationSet animationSet3 = new AnimationSet(false);
					animationSet3.setFillAfter(true);
					Animation animation3 = new TranslateAnimation(0F, -105F,
							0.0F, -80F);// 平移动画
					animation3.setDuration(300L);
					animationSet3.addAnimation(animation3);
					img2.startAnimation(animationSet3);

				}

			}
		});
	}

	/**
	 * Resets the page by hiding the boxes and the three images, and clears any animation set on
	 * the frame layout itself.
	 */
	public void stopOne() {
		flLayout.clearAnimation();// 停止云彩动画

		boxbeforebj.setVisibility(View.INVISIBLE);// 底框隐藏
		boxafterbj.setVisibility(View.INVISIBLE);// 遮罩层隐藏
		img1.setVisibility(View.INVISIBLE);// img1
		img2.setVisibility(View.INVISIBLE);// img2
		img3.setVisibility(View.INVISIBLE); // img3

	}

}
