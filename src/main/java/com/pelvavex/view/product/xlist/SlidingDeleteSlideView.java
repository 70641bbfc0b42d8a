/*
 * A list row whose content can be dragged left to reveal the holder view behind it. The owning
 * list forwards touches to onRequireTouchEvent, which decides whether a move is a horizontal
 * swipe, scrolls the row between 0 and the holder's width while it is, and on release animates
 * open or shut through the Scroller and computeScroll. The listener hears when a swipe starts and
 * whether it settled open or closed.
 */
package com.pelvavex.view.product.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelvavex.R;

/**
 * 可左滑露出删除区（R.id.holder）的列表行；由 SlidingDeleteListView 转交触摸事件
 */
public class SlidingDeleteSlideView extends LinearLayout {

	/**
	 * Status codes for OnSlideListener: START_SCROLL when a swipe is recognised, ON or OFF when it
	 * is released.
	 */
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private ViewGroup mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private float mLastX, mLastY;
	/**
	 * True from a recognised horizontal swipe until the up or cancel that ends it.
	 */
	private boolean mSliding;

	public SlidingDeleteSlideView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		// Inflated into this row; the layout must contain view_content and holder.
		LayoutInflater.from(context).inflate(R.layout.sliding_delete_slide_view, this);
		mViewContent = (ViewGroup) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	public void shrink() {
		if (getScrollX() != 0) {
			// Animates closed; shrinkByFast stops any animation and jumps straight to 0.
			smoothScrollTo(0);
		}
	}

	public void shrinkByFast() {
		mScroller.abortAnimation();
		scrollTo(0, 0);
	}

	/** 返回 true 表示正在横向滑动，列表不再处理该事件 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mSliding = false;
			mLastX = x;
			mLastY = y;
			return false;
		case MotionEvent.ACTION_MOVE:
			// A swipe starts once horizontal travel passes 10 px and twice the vertical travel,
			// both measured from the down point, e.g. 30 px across with 12 px down qualifies but
			// 30 across with 16 down does not.
			if (!mSliding && Math.abs(x - mLastX) > 2 * Math.abs(y - mLastY)
					&& Math.abs(x - mLastX) > 10) {
				mSliding = true;
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			if (mSliding) {
				int scrollX = getScrollX() + (int) (mLastX - x);
				// Clamped so the row never moves right of rest nor beyond the holder's width.
				scrollTo(Math.max(0, Math.min(scrollX, mHolder.getWidth())), 0);
				mLastX = x;
				mLastY = y;
			}
			// true hands the event to the row alone.
			return mSliding;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSliding) {
				return false;
			}
			mSliding = false;
			// Opens fully past half the holder, e.g. a 160 px holder opens from scroll 81.
			boolean open = getScrollX() > mHolder.getWidth() / 2;
			smoothScrollTo(open ? mHolder.getWidth() : 0);
			// The listener hears the final state as the animation starts.
			notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			return true;
		}
		return false;
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int destX) {
		int delta = destX - getScrollX();
		// 3 ms per pixel, so closing from 160 px takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
