package com.pelvavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Steps the job tests share: open a screen, type, click, read it back. */
public final class Ui {
	/** The activity built with that intent, after its first requests. */
	public static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		TestSupport.idle();
		return a;
	}

	/** The activity as the app starts it (extras as key, value pairs), after its first requests. */
	public static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent i = new Intent();
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return open(c, i);
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and waits for the requests it sends. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next started activity, or null. */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The class the activity started last, then forgets it; null if none. */
	public static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The intent a started for that class (or action); fails if none. */
	public static Intent started(Activity a, String classOrAction) {
		Intent i;
		while ((i = shadowOf(a).getNextStartedActivity()) != null)
			if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName()))
				return i;
		throw new AssertionError(classOrAction + " not started");
	}

	public static ListView listView(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The list's rows, header and footer left out. */
	public static int rows(ListView l) {
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The USER prefs a login leaves, or null. */
	public static UserEntity user() {
		return JsonUtil.json2Bean(prefs("USER").getString("USER", null), UserEntity.class);
	}
}
