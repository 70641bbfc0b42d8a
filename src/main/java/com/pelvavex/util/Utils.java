/*
 * Reads a string meta-data value declared on the application in the manifest, and stores a
 * push-bind flag in the default shared preferences.
 */
package com.pelvavex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class Utils {

	/** 读取AndroidManifest中application的meta-data */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			// Without GET_META_DATA, the returned ApplicationInfo has no metaData bundle.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Returns null when the key is missing, and also when the manifest value is not a
			// string, because Bundle.getString does not convert other types.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 记录推送服务是否已绑定 */
	public static void setBind(Context context, boolean flag) {
		// commit writes synchronously on the calling thread and returns only once the value is
		// stored under bind_flag.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("bind_flag", flag).commit();
	}
}
