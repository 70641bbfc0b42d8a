/*
 * ListView with a pull-down refresh header, a load-more footer and optional swipe-to-delete rows.
 * onTouchEvent first offers each gesture to the touched SlidingDeleteSlideView row; if the row
 * claims it, the list gets a cancel instead. Otherwise moves at the top resize the header, which
 * on release either starts a refresh or collapses, and upward drags at the end count toward
 * loading more. mRefreshing and mLoading stay set until the caller's stopRefresh and stopLoadMore,
 * which holds back repeated callbacks.
 */
package com.pelvavex.view.product.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView，可选左滑删除行。
 * 首行为刷新头，调用者的位置需减 1。
 */
public class SlidingDeleteListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Callbacks for refresh and load-more requests, the first visible position on every scroll,
	 * and scrolling that stops at the last item.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onScrollListener(int position);

		void onScrollListenerBottom();
	}

	private IXListViewListener mListener;
	private TextView mHeaderTime;
	private TextView mFooterText;
	/**
	 * Pull-to-refresh and swipe delete start on; load-more stays off until
	 * setPullLoadEnable(true).
	 */
	private boolean mPullRefresh = true, mPullLoad, mEnableSlidingDelete = true;
	private boolean mRefreshing, mLoading;
	private float mLastY, mPullUp;
	/**
	 * 60 dp threshold used for both pull-to-refresh and pull-up load-more.
	 */
	private int mPullDistance;
	private SlidingDeleteSlideView mFocusedItem;

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		mHeaderTime = new TextView(context);
		mHeaderTime.setGravity(Gravity.CENTER);
		// The header text starts at height 0; pulling changes this layout height directly.
		header.addView(mHeaderTime, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setText("More");
		mFooterText.setGravity(Gravity.CENTER);
		// The footer's vertical padding is a quarter of the pull threshold.
		mFooterText.setPadding(0, mPullDistance / 4, 0, mPullDistance / 4);
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The footer is always in the list; only its text's visibility follows setPullLoadEnable.
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setEnableSlidingDelete(boolean enable) {
		mEnableSlidingDelete = enable;
	}

	public void stopRefresh() {
		mRefreshing = false;
		// Collapses the header to height 0.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		// Only clears the flag, allowing the next load-more.
		mLoading = false;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int headerHeight() {
		return mHeaderTime.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights are clamped to 0.
		mHeaderTime.getLayoutParams().height = Math.max(0, height);
		mHeaderTime.requestLayout();
	}

	/** 刷新头收起（高 0）时，首个数据行在顶端也算到顶 */
	private boolean atTop() {
		return getChildCount() == 0 || getFirstVisiblePosition() <= 1
				&& getChildAt(0).getTop() >= 0;
	}

	private void startLoadMore() {
		// Needs load-more enabled, no load running and a listener.
		if (mPullLoad && !mLoading && mListener != null) {
			mLoading = true;
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mEnableSlidingDelete) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// The swipe target is picked on the down event: the row under the finger if it is
				// a SlidingDeleteSlideView, else none for the rest of the gesture.
				int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
				// getChildAt takes an index among visible children, hence the first visible
				// position is subtracted.
				View child = pos == INVALID_POSITION ? null : getChildAt(pos
						- getFirstVisiblePosition());
				mFocusedItem = child instanceof SlidingDeleteSlideView ? (SlidingDeleteSlideView) child
						: null;
			}
			if (mFocusedItem != null && mFocusedItem.onRequireTouchEvent(ev)) {
				// A cancel copy resets the list's own press and scroll state while the row slides.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// While not refreshing and at the top, the header grows by half the finger's travel
			// and, once open, follows moves either way; e.g. a 100 px drag down adds 50 px.
			if (mPullRefresh && !mRefreshing && atTop() && (headerHeight() > 0 || dy > 0)) {
				setHeaderHeight((int) (headerHeight() + dy / 2));
				return true;
			}
			// Upward drags while the last item, the footer, is visible add up in mPullUp as a
			// positive distance.
			if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				mPullUp -= dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An open header is settled on release: past the threshold with a listener it holds at
			// threshold height and refreshes, otherwise it shuts; the pull-up check runs only when
			// no header is open.
			if (!mRefreshing && headerHeight() > 0) {
				if (headerHeight() > mPullDistance && mListener != null) {
					mRefreshing = true;
					setHeaderHeight(mPullDistance);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (mPullUp > mPullDistance) {
				startLoadMore();
			}
			break;
		}
		// Events reach the ListView for ordinary scrolling, except moves that resized the header.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mListener != null && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			mListener.onScrollListenerBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mListener != null) {
			// firstVisibleItem counts the header as position 0.
			mListener.onScrollListener(firstVisibleItem);
		}
	}
}
