/*
 * Converts dp to pixels by passing the call straight to CommonUtil.dip2px.
 */
package com.pelvavex.activity.anim;

import android.content.Context;

import com.pelvavex.util.CommonUtil;

public class DensityUtil {
	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		return CommonUtil.dip2px(context, dpValue);
	}
}
