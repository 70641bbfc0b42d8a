/*
 * Lays children side by side, each one layout-width wide, and pages between them by scrolling the
 * whole group. Touch moves drag the content; on release, or through snapToScreen, a Scroller
 * animates to a page and computeScroll applies each step. mCurScreen holds the target page and
 * restores the offset whenever layout reruns.
 */
package com.pelvavex.view.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页布局：每个子视图占满一屏，左右滑动或 snapToScreen 切换，
 * 切换后通知所在界面（实现了 OnViewChangeListener 时）
 */
public class MyScrollLayout extends ViewGroup {

	private Scroller mScroller;
	private int mCurScreen;
	private int mTouchSlop;
	private float mDownX, mLastX;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The listener is only found when the context itself implements OnViewChangeListener.
		if (context instanceof OnViewChangeListener) {
			mOnViewChangeListener = (OnViewChangeListener) context;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with the group's own specs, so each can fill one page.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans from i * width to (i + 1) * width, e.g. with width 720 child 2 starts
			// at x 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-aligns only while idle, so a relayout during an animation does not cut it short.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	public void snapToScreen(int whichScreen) {
		// Clamps to a valid page index; with no children this gives 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration in milliseconds equals the pixels to travel, e.g. 720 px takes 720 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		// The listener hears the target page when the animation starts, not when it ends.
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Runs during each draw; postInvalidate keeps drawing frames until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
		}
		// Takes the gesture once horizontal travel from the down point passes the touch slop, so
		// smaller moves still reach the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Content follows the finger: moving left by 30 px scrolls right by 30.
			scrollBy((int) (mLastX - event.getX()), 0);
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rounds to the nearest page, e.g. width 720 and scrollX 400 give (400 + 360) / 720 =
			// 1; Math.max keeps a zero width from dividing by zero.
			snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			break;
		}
		return true;
	}
}
