/*
 * Builds an explicit intent for ReactActivity from one RNData and starts it from the given
 * activity.
 */
package com.pelvavex.rnintentModule;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactActivity;

/**
 * 打开React Native界面，rnType为要显示的组件名。
 */
public class IntentModule {

	/**
	 * rnType goes under ReactActivity.EXTRA_COMPONENT, and rnSource and rnStringData go under
	 * fixed extra keys. rnData must be non-null, or the first getter call throws
	 * NullPointerException.
	 */
	public static void startRNActivity(Activity activity, RNData rnData) {
		Intent intent = new Intent(activity, ReactActivity.class);
		intent.putExtra(ReactActivity.EXTRA_COMPONENT, rnData.getRnType());
		intent.putExtra("rnSource", rnData.getRnSource());
		intent.putExtra("rnStringData", rnData.getrnStringData());
		activity.startActivity(intent);
	}
}
