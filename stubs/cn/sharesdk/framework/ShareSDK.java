// Stand-in for ShareSDK's entry class (cn.sharesdk.framework): hands out platforms and keeps what was last shared.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static Platform.ShareParams lastShared;
	static String lastPlatform;

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	/** For tests: the params of the last share, or null. */
	public static Platform.ShareParams lastShared() {
		return lastShared;
	}

	/** For tests: the name of the platform of the last share, or null. */
	public static String lastPlatform() {
		return lastPlatform;
	}
}
