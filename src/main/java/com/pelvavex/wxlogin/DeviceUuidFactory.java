/*
 * Works out a device UUID once and keeps it in private shared preferences, so later instances read
 * the stored value back instead of computing it again.
 */
package com.pelvavex.wxlogin;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/** 设备的唯一标识：由ANDROID_ID得出，没有时随机生成，保存后不再变化 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";

	private UUID uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			uuid = UUID.fromString(id);
		} else {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// A present ANDROID_ID is hashed into a name-based UUID, so the same id always gives
			// the same UUID; without one a random UUID is used.
			uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes())
					: UUID.randomUUID();
			// commit writes synchronously, so the value is stored before the constructor returns.
			prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
