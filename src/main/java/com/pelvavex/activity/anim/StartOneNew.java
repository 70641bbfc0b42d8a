/*
 * Shows a full-screen layout whose text image can be faded in by oneAnimation and hidden again by
 * stopOne. Both methods use the views looked up in onCreate, so they must only run after it.
 */
package com.pelvavex.activity.anim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvavex.R;

public class StartOneNew extends Activity {
	
	private FrameLayout flLayout;// 第一张图(1)的frameLayout
	private ImageView imgtxt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startonenew);
		flLayout = (FrameLayout) findViewById(R.id.fllayout);
		imgtxt = (ImageView) findViewById(R.id.imgtxt);
	}
	
	/**
	 * Fades the text image from fully transparent to fully opaque over 2000 ms and plays the fade
	 * once.
	 */
	public void oneAnimation() {
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(2000);
		aa.setRepeatCount(0);
		// Fill-after holds the image at full opacity once the fade ends; the end listener then
		// detaches the animation, and the view stays visible.
		aa.setFillAfter(true);
		imgtxt.setAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgtxt.clearAnimation();
			}
		});
		imgtxt.setVisibility(View.VISIBLE);
		aa.startNow();
	}

	/**
	 * Hides the text image. A later oneAnimation call makes it visible again and replays the fade
	 * from alpha 0.
	 */
	public void stopOne() {
		flLayout.clearAnimation();

		imgtxt.setVisibility(View.INVISIBLE);
	}
}
