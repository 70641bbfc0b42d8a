package com.pelvavex.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavex.TestSupport;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Small steps the start and sign-in job tests share. */
final class Ui {
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next started activity's class name; the app's own threads wait in real time, the timers in looper time. */
	static String awaitStarted() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			TestSupport.idle();
			Intent n = next();
			if (n != null)
				return n.getComponent().getClassName();
		}
		return null;
	}

	/** The USER prefs a login leaves, or null. */
	static UserEntity user() {
		String s = RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).getString("USER", null);
		return s == null ? null : JsonUtil.json2Bean(s, UserEntity.class);
	}
}
