/*
 * Third screen of the same fade pattern, built on BaseActivity rather than a plain Activity.
 * threeAnimation fades the text image in and stopThree hides it again. Both use views found in
 * onCreate, so they must run after it.
 */
package com.pelvavex.activity.anim;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

public class StartThreeNew extends BaseActivity {

	private FrameLayout threeLayout;// 第三张图(3)的frameLayout
	private ImageView imgtxt;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startthreenew);
		threeLayout = (FrameLayout) findViewById(R.id.threelayout);
		imgtxt = (ImageView) findViewById(R.id.imgtxt);
		
		
	}
	
	/**
	 * Alpha runs from 0 to 1 over 2000 ms, with no repeat. The view is set visible before startNow
	 * so that it is drawn from the first frame, starting transparent.
	 */
	public void threeAnimation() {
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
					// Clearing the finished animation removes the fill-after transform; the view
					// is already visible, so it stays fully opaque.
					imgtxt.clearAnimation();
					
				}
			});
			
			imgtxt.setVisibility(View.VISIBLE);
			aa.startNow();
	}

	/**
	 * Hides the text image; threeAnimation makes it visible again and restarts the fade from alpha
	 * 0.
	 */
	public void stopThree() {
		threeLayout.clearAnimation();
		
		imgtxt.setVisibility(View.INVISIBLE);
	}

	
	
}
