/*
 * Callback reporting which view index became visible while sliding.
 */
package com.pelvavex.activity.analysis;

/** 监听在滑动中被显示的View */
public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
