/*
 * Robolectric tests for app launch: the splash screen, the ads page with its countdown, and where
 * each kind of stored user ends up. The main looper's clock is advanced by hand to run timers.
 * awaitStarted also sleeps in real time so background threads can finish. Stored users are
 * prepared through SharedPreferences or a login before the ads page is built.
 */
package com.pelvavex.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.AdsActivity;
import com.pelvavex.activity.DefaultActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.LoginActivity;
import com.pelvavex.activity.account.LoginKeepActivity;
import com.pelvavex.activity.account.homeads.AdsWebActivity;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.pelvavex.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launch and the splash ad page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Advances the looper by one second, enough to start the countdown but not to end it.
	 */
	private static Activity ads() {
		Activity a = Robolectric.buildActivity(AdsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return a;
	}

	/** The next started activity's class name; the app's own threads wait in real time, the timers in looper time. */
	private static String awaitStarted() throws InterruptedException {
		// Up to 200 rounds of 10 ms real sleep and 100 ms of looper time, so at most about 2 s
		// real and 20 s of looper time. Returns null if nothing starts in that time.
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

	@Test
	public void newUserGoesFromSplashThroughAdsCountdownToLogin() throws Exception {
		Robolectric.buildActivity(DefaultActivity.class).setup();
		assertEquals(AdsActivity.class.getName(), awaitStarted());
		Activity a = ads();
		assertTrue(text(a, R.id.ads_jump_btn).startsWith("跳过( "));
		// Right after ads() the countdown is still running, so nothing has started yet.
		assertNull(next());
		// Left alone, the countdown runs out within awaitStarted's looper time, and a user with
		// nothing stored goes to login.
		assertEquals(LoginActivity.class.getName(), awaitStarted());
		assertTrue(a.isFinishing());
	}

	@Test
	public void storedUserIsLoggedInAgainOnSkip() throws Exception {
		// With a stored login, skipping is expected to sign in again with the stored password.
		JsonObject m = TestSupport.login("launch01", "abc123");
		Activity a = ads();
		click(a, R.id.ads_jump_btn);
		assertEquals(MainActivity.class.getName(), awaitStarted());
		assertEquals(m.get("memberId").getAsLong(), user().getMemberId());
		assertEquals("abc123", user().getPassWord());
		// a password changed elsewhere: back to the login screen
		TestSupport.server().members.setPassword(m, "other");
		// The layout around the skip button skips too.
		click(ads(), R.id.ads_jump_btn_ll);
		assertEquals(LoginActivity.class.getName(), awaitStarted());
	}

	@Test
	public void storedQqUserWhoseQqSignInFailsGoesToLogin() throws Exception {
		// QQ sign-in is set up with no values, so the stored QQ user's sign-in fails.
		Tencent.signInForTest(null, null, null, null, null);
		// A stored user with an empty password and QQ openId and token; commit() writes
		// synchronously, before the ads page reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit()
				.putString("USER", "{\"passWord\":\"\",\"openId\":\"o1\",\"accessToken\":\"t1\",\"expires\":\"0\"}").commit();
		click(ads(), R.id.ads_jump_btn);
		assertEquals(LoginActivity.class.getName(), awaitStarted());
	}

	@Test
	public void keptUserGoesToLoginKeep() throws Exception {
		// Keep_Status true in Keep_UserInfo sends the user to LoginKeepActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("Keep_UserInfo", 0).edit().putBoolean("Keep_Status", true).commit();
		click(ads(), R.id.ads_jump_btn);
		assertEquals(LoginKeepActivity.class.getName(), awaitStarted());
	}

	@Test
	public void offlineShowsDialogAndLeaves() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so DefaultActivity shows its dialog during setup.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity a = Robolectric.buildActivity(DefaultActivity.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void adPageOpensAndItsBackGoesOn() {
		Activity a = ads();
		click(a, R.id.ads_img);
		Intent web = next();
		assertEquals(AdsWebActivity.class.getName(), web.getComponent().getClassName());
		// Ten seconds of looper time pass with nothing started, which shows the countdown stopped
		// once the ad page opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull("countdown cancelled", next());
		// Built from the very intent the ads page started.
		Activity w = Robolectric.buildActivity(AdsWebActivity.class, web).setup().get();
		assertEquals("交易一本通", text(w, R.id.title_center));
		click(w, R.id.title_left);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		// with a stored user, leaving the page logs in again
		TestSupport.login("launch02", "abc123");
		w = Robolectric.buildActivity(AdsWebActivity.class, web).setup().get();
		click(w, R.id.title_left);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}
}
