/*
 * Static helpers for a network check, double-click suppression, regex validation of phone, tel,
 * email, number, name and ID card input, whitespace stripping, dp to pixel conversion, photo file
 * naming and storage state. Every validator goes through matches, so null input returns false.
 * isFastClick shares one static timestamp across all callers.
 */
package com.pelvavex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;

public class CommonUtil {

	/** 两次点击的最短间隔 */
	private static final long CLICK_INTERVAL = 500;
	/**
	 * Starting at minus the interval makes the first click count as slow, since uptime minus this
	 * value is then at least 500.
	 */
	private static long lastClickTime = -CLICK_INTERVAL;

	/** 是否有可用的网络 */
	public static boolean isConn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Guards against a missing service so the method returns false instead of throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 是否是连续的重复点击（间隔不到半秒） */
	public static boolean isFastClick() {
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		// Example: clicks at 1000 and 1300 ms give 300, which counts as fast. That click is not
		// recorded, so a third click at 1600 measures 600 from 1000 and passes. A gap of 0 or less
		// fails the lower bound and counts as slow.
		if (0 < interval && interval < CLICK_INTERVAL) {
			return true;
		}
		// Only accepted clicks move the reference time, so rejected clicks never extend the
		// blocked window.
		lastClickTime = time;
		return false;
	}

	/** 手机号码 */
	public static boolean isPhone(String str) {
		// Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
		return matches("^1[3-9]\\d{9}$", str);
	}

	/** 固定电话：区号可带可不带 */
	public static boolean isTel(String str) {
		// Takes an optional area code, which is 0 plus 2 or 3 digits and an optional hyphen, then
		// a 7 or 8 digit number that does not start with 0.
		return matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$", str);
	}

	public static boolean isEmail(String str) {
		// The part before @ allows word characters, dots, plus signs and hyphens. The domain needs
		// at least one dot-separated label after the first.
		return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	/** 纯数字 */
	public static boolean isNumber(String str) {
		return matches("^\\d+$", str);
	}

	/** 用户名、密码：汉字、字母、数字或下划线 */
	public static boolean isCompany(String str) {
		// Accepts one or more CJK ideographs in U+4E00 to U+9FA5, or word characters (letters,
		// digits, underscore); an empty string fails.
		return matches("^[\\u4e00-\\u9fa5\\w]+$", str);
	}

	/** 公司名称：汉字、字母、数字和括号 */
	public static boolean isCompany_one(String str) {
		// Both ASCII and full-width parentheses are allowed; underscores and spaces are rejected.
		return matches("^[\\u4e00-\\u9fa5A-Za-z0-9()（）]+$", str);
	}

	public static boolean isLetterOrNumber(String str) {
		return matches("^[A-Za-z0-9]+$", str);
	}

	/** 身份证号：15位，或18位（校验最后一位） */
	public static boolean isIDCardNo(String str) {
		// The 15-character form: 8 digits with a nonzero first digit, month 01–12, day 01–31, then
		// 3 digits. No checksum is used.
		if (matches("^[1-9]\\d{7}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|(3[01]))\\d{3}$", str)) {
			return true;
		}
		// The 18-character form: 6 digits, a year from 18xx to 20xx, month, day, 3 digits and a
		// final digit or X. Passing it guarantees that the first 17 characters are digits.
		if (!matches("^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|(3[01]))\\d{3}[0-9Xx]$", str)) {
			return false;
		}
		// Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes the
		// 11-character table. For example, remainder 2 selects X, and toUpperCase lets a lowercase
		// x match.
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (str.charAt(i) - '0') * weight[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(str.charAt(17));
	}

	/** 去掉空格、制表符和换行 */
	public static String replaceBlank(String str) {
		// null yields an empty string instead of throwing; every character that \s matches is
		// removed, including ordinary spaces.
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 11 dp at
		// density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 用当前时间命名照片 */
	public static String getPhotoFileName(String ext) {
		// The quoted IMG is literal text. The name is IMG_ plus the date and the time to the
		// second, then a dot and ext, so two calls in the same second give the same name.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
		return format.format(new Date()) + "." + ext;
	}

	public static boolean sdCardIsAvailable() {
		// Only a read-write mount counts; a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static boolean matches(String regex, String str) {
		// Pattern.matches compiles the regex on every call and requires the whole string to match,
		// not just a part of it.
		return str != null && Pattern.matches(regex, str);
	}
}
