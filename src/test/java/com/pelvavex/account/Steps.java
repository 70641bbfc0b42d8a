package com.pelvavex.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account job tests share: open, type, tap, and the pickers run as the user runs them. */
final class Steps {
	static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		TestSupport.idle();
		return a;
	}

	static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view (a second apart, as a user does) and waits for the requests it sends. */
	static void tap(Activity a, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(id).performClick();
		TestSupport.idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The class the activity started last, then forgets it. */
	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static UserEntity user() {
		return JsonUtil.json2Bean(prefs("USER").getString("USER", null), UserEntity.class);
	}

	/** Taps the field that opens a picker (TypeAndModel, Province), taps the rows at those positions, hands the choice back. */
	static <T extends Activity> void pick(Activity a, int field, Class<T> picker, int... rows) {
		tap(a, field);
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
		T p = open(picker, asked.intent);
		ListView list = (ListView) p.findViewById(p.findViewById(R.id.cityList) != null ? R.id.cityList : R.id.listView);
		for (int row : rows)
			list.performItemClick(null, row, row);
		shadowOf(a).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** Taps the photo view, chooses the album in the popup and hands back a cropped picture. */
	static void photo(Activity a, int id) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(a, id);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}
}
