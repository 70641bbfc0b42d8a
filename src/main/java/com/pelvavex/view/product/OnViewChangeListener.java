/*
 * Single-method callback that hands an int to OnViewChange.
 */
package com.pelvavex.view.product;

public interface OnViewChangeListener {
	void OnViewChange(int view);
}
