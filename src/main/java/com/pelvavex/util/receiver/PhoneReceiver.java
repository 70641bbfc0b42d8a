/*
 * A broadcast receiver whose onReceive is empty, so every broadcast it receives is ignored.
 */
package com.pelvavex.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context mContext, Intent mIntent) {
	}
}
