package com.pelvavex;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavex.activity.DefaultActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The start: the stand-in server, then the app from its launcher activity under Robolectric, printing each screen it reaches by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server at " + StubServer.start().baseUrl());
		Activity a = show(Robolectric.buildActivity(DefaultActivity.class).setup().get());
		for (int step = 0; step < 400 && !(a instanceof LoginActivity || a instanceof MainActivity); step++) {
			Thread.sleep(25); // the app's own threads wait in real time
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				a = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
		}
	}

	private static Activity show(Activity a) throws InterruptedException {
		for (int i = 0; i < 40; i++) { // let the screen's first answers from the server arrive
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + a.getClass().getSimpleName());
		if (a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() != null) // a tab screen: its tab's content is in its window
			System.out.println("   [tab " + ((ActivityGroup) a).getCurrentActivity().getClass().getSimpleName() + "]");
		texts(a.getWindow().getDecorView());
		return a;
	}

	private static void texts(View v) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("   " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i));
	}
}
