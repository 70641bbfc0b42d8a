/*
 * Trims an editable amount so that at most two digits follow the first dot.
 */
package com.pelvavex.activity.order;

import android.text.Editable;
import android.text.TextWatcher;

/** 金额输入：小数点后最多两位 */
public class MYTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		// Example: "12.3456" has its dot at 2 and length 7, so 4 digits follow and everything from
		// index 5 is deleted, leaving "12.34". The delete calls the watcher again, but the check
		// then fails, so it stops.
		if (dot >= 0 && s.length() - dot - 1 > 2) {
			s.delete(dot + 3, s.length());
		}
	}
}
