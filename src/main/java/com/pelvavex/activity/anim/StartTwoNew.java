/*
 * Second screen of the fade pattern. twoAnimation fades the text image in over two seconds and
 * stopTwo hides it. Both depend on the views that onCreate looks up.
 */
package com.pelvavex.activity.anim;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvavex.R;

public class StartTwoNew extends Activity {

	private FrameLayout twoLayout;// 第二张图(2)的frameLayout
	private ImageView imgtxt;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starttwonew);
		twoLayout = (FrameLayout) findViewById(R.id.twolayout);
		imgtxt = (ImageView) findViewById(R.id.imgtxt);
	};

	/**
	 * Same fade as the other start screens: alpha from 0 to 1 over 2000 ms, played once, with the
	 * view made visible before the start.
	 */
	public void twoAnimation() {
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(2000);
		aa.setRepeatCount(0);
		aa.setFillAfter(true);
		imgtxt.setAnimation(aa);
		imgtxt.setVisibility(View.VISIBLE);
		aa.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Detaching the finished animation drops the fill-after state while the image
				// remains visible at full opacity.
				imgtxt.clearAnimation();
				
			}
		});
		aa.startNow();
	}

	/**
	 * Hides the text image until the next twoAnimation call.
	 */
	public void stopTwo() {
		twoLayout.clearAnimation();
		imgtxt.setVisibility(View.INVISIBLE);
	}
}
