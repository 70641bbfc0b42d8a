/*
 * Gathers phone, SIM and app identifiers into a Device object. Telephony values come from
 * TelephonyManager, the app version from this package's PackageInfo, and manufacturer, model and
 * OS release from Build.
 */
package com.pelvavex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelvavex.entity.Device;

public class MyDevice {
	private Context Mycontext;

	public MyDevice(Context context) {
		Mycontext = context;
	}

	public Device getDevice() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) Mycontext.getSystemService(Context.TELEPHONY_SERVICE);
		Device device = new Device();

		device.setDeviceId(mTelephonyMgr.getDeviceId());

		// A failed package lookup is caught and printed, and only setAppVersion is skipped; the
		// fields after it are still filled.
		try {
			PackageInfo pi = Mycontext.getPackageManager().getPackageInfo(Mycontext.getPackageName(), 0);
			String appVersion = pi.versionName; 
			device.setAppVersion(appVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		device.setHasIccCard(mTelephonyMgr.hasIccCard());
		device.setLineNumber(mTelephonyMgr.getLine1Number());
		device.setNetworkType(mTelephonyMgr.getNetworkType());
		device.setPhoneType(mTelephonyMgr.getPhoneType());
		device.setSimOperatorName(mTelephonyMgr.getSimOperatorName());
		device.setSimSerialNumber(mTelephonyMgr.getSimSerialNumber());

		device.setManuFacturer(Build.MANUFACTURER);
		device.setModel(Build.MODEL);
		// The release is prefixed, so release 4.4 becomes "Android 4.4".
		device.setSystemVersion("Android " + Build.VERSION.RELEASE);

		return device;
	}
}
