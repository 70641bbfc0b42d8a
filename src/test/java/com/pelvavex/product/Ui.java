package com.pelvavex.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.pelvavex.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static com.pelvavex.Ui.started;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Driving the product and publish screens the way a user does. */
public final class Ui {
	public static <T extends Activity> T open(Class<T> c, Intent i) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The screen that a started, built with that intent. */
	public static <T extends Activity> T next(Activity a, Class<T> c) {
		return open(c, started(a, c.getName()));
	}

	/** Hands the result of the screen b (started by a) back to a. */
	public static void back(Activity a, Intent request, Activity b) {
		shadowOf(a).receiveResult(request, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** A view of the popup window shown last. */
	public static View popupView(int id) {
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
		assertNotNull(v);
		return v;
	}

	/** Taps a view of the popup window shown last. */
	public static void popup(int id) {
		popupView(id).performClick();
	}

	public static void item(Activity a, int listId, int position) {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(listId);
		l.performItemClick(null, position, position);
	}

	public static int count(Activity a, int listId) {
		return ((AdapterView<?>) a.findViewById(listId)).getAdapter().getCount();
	}

	/** Lets a screen's own delay thread (its sleep) run out, then idles. */
	public static void after(long ms) throws InterruptedException {
		Thread.sleep(ms);
		TestSupport.idle();
	}

	public static Intent photo() {
		return new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
	}
}
