package com.pelvavex.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvavex.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Members;

import static org.robolectric.Shadows.shadowOf;

/** Screen and server helpers of the shop, order and enquiry tests. */
public final class Trade {
	/** Logs the account in; returns its memberId. */
	public static String login(String account) {
		return Members.id(TestSupport.login(account, "abc123"));
	}

	/** The activity as the app starts it (extras as key, value pairs), after its first requests. */
	public static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent i = new Intent();
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		T a = Robolectric.buildActivity(c, i).setup().get();
		TestSupport.idle();
		return a;
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The class name of the activity the screen started last. */
	public static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** A request to the stand-in server as another client sends it; the JSON answer. */
	public static JsonObject call(String path, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path + "?" + query).openConnection();
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
