/*
 * Draws one bitmap at a moving x offset. move() posts a runnable on the view's own queue; each run
 * advances the offset by one pixel, redraws and posts itself again, until the view is detached.
 */
package com.pelvavex.activity.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

/**
 * 飘动的云：从(left, top)开始，每隔delay毫秒向右移动一个像素，移出右边后从左边重新进入。
 */
public class DynamicWeatherCloudyView extends View {

	private Bitmap bitmap;
	private int left;
	private int top;
	private int delay;

	private Runnable moveRunnable = new Runnable() {
		@Override
		public void run() {
			left++;
			// Wrapping waits until the view has a width, since 0 skips it. The cloud then restarts
			// one bitmap width left of the edge: a 60-px cloud in a 480-px view jumps from 481 to
			// -60 and slides back in.
			if (getWidth() > 0 && left > getWidth()) {
				left = bitmap == null ? 0 : -bitmap.getWidth();
			}
			invalidate();
			postDelayed(this, delay);
		}
	};

	public DynamicWeatherCloudyView(Context context, int resId, int left, int top, int delay) {
		super(context);
		this.bitmap = BitmapFactory.decodeResource(getResources(), resId);
		this.left = left;
		this.top = top;
		this.delay = delay;
	}

	public void move() {
		// Removing first stops repeated move() calls from stacking runnables that would move the
		// cloud faster.
		removeCallbacks(moveRunnable);
		postDelayed(moveRunnable, delay);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(moveRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, left, top, null);
		}
	}
}
