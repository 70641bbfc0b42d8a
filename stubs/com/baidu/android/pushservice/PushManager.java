// Stand-in for Baidu push's PushManager (com.baidu.android.pushservice), a device push service that is not
// rebuilt: startWork binds at once and answers the app's receiver with a bind broadcast (onBind).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.Random;

public class PushManager {
	private static final String USER_ID = Long.toString(Math.abs(new Random().nextLong() % 1000000000000000000L));
	private static final String CHANNEL_ID = Long.toString(Math.abs(new Random().nextLong() % 10000000000000000L));

	/** loginType 0 means apiKey holds the app's push api key; without a key the bind fails (error code 1). */
	public static void startWork(Context context, int loginType, String apiKey) {
		boolean ok = apiKey != null && apiKey.length() > 0;
		Intent bind = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, ok ? 0 : 1)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, Long.toString(System.nanoTime()));
		if (ok) {
			bind.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, Integer.toString(apiKey.hashCode() & 0x7fffffff))
					.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, USER_ID)
					.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, CHANNEL_ID);
		}
		context.sendBroadcast(bind);
	}
}
