// Stand-in for Baidu push's FrontiaPushMessageReceiver (com.baidu.frontia.api): turns the push stand-in's bind
// broadcast (action and extras below) into onBind; the other callbacks are the ones the app's receiver overrides.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	/** The answer to a call: EXTRA_METHOD (METHOD_*), EXTRA_ERROR_CODE, EXTRA_REQUEST_ID and the method's extras. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String METHOD_BIND = "bind";
	public static final String EXTRA_METHOD = "method", EXTRA_ERROR_CODE = "error_code", EXTRA_REQUEST_ID = "request_id",
			EXTRA_APP_ID = "app_id", EXTRA_USER_ID = "user_id", EXTRA_CHANNEL_ID = "channel_id";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_RECEIVE.equals(intent.getAction()) && METHOD_BIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
			onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_APP_ID),
					intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
					intent.getStringExtra(EXTRA_REQUEST_ID));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
