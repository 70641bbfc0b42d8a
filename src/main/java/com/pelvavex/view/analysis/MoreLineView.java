/*
 * LineView variant that takes several series at once and exposes setters for the per-point value
 * labels and the y-axis numbers.
 */
package com.pelvavex.view.analysis;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条折线（0：本店，1：行业）
 */
public class MoreLineView extends LineView {

	public MoreLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowPopup(int showPopup) {
		// Takes effect on the next redraw; no invalidate is requested here.
		this.showPopup = showPopup;
	}

	public void setmShowYCoordinate(boolean showYCoordinate) {
		setShowYCoordinate(showYCoordinate);
	}

	public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
		// The outer list is copied, but each inner series list stays shared with the caller.
		this.dataLists = new ArrayList<List<Integer>>(dataLists);
		requestLayout();
		invalidate();
	}
}
