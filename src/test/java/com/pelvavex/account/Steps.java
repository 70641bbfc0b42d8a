package com.pelvavex.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.pelvavex.R;
import com.pelvavex.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static com.pelvavex.Ui.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account job tests share: tap, and the pickers run as the user runs them. */
final class Steps {
	/** Taps the view (a second apart, as a user does) and waits for the requests it sends. */
	static void tap(Activity a, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(id).performClick();
		TestSupport.idle();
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
