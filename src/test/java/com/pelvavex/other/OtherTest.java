/*
 * Robolectric tests for the push receiver, the launch-time push binding, the intro and extension
 * screens, and two test screens that bridge to React Native. push() hands a message string to a
 * new receiver, runs the main looper, and returns the notification stored under id 1. opens()
 * reads the intent saved in that notification's PendingIntent. The tests check which screen each
 * message type opens and which extras it carries. The React Native screens are checked for the
 * extras they start ReactActivity with and the result they return.
 */
package com.pelvavex.other;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactActivity;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.CeshiActivity;
import com.pelvavex.activity.CeshiTwoActivity;
import com.pelvavex.activity.DefaultActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.LoginActivity;
import com.pelvavex.activity.anim.DynamicWeatherCloudyView;
import com.pelvavex.activity.anim.StartOne;
import com.pelvavex.activity.anim.StartOneNew;
import com.pelvavex.activity.anim.StartThree;
import com.pelvavex.activity.anim.StartThreeNew;
import com.pelvavex.activity.anim.StartTwoNew;
import com.pelvavex.activity.extension.ExtensionActivity;
import com.pelvavex.activity.message.WebActivity;
import com.pelvavex.util.receiver.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push, intro and extension screens, RN test screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A push message as the push service hands it to the app's receiver; the notification it posts. */
	private static Notification push(String message) {
		// The receiver is called directly with the application context and a null third argument.
		new PushMessageReceiver().onMessage(app(), message, null);
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// getNotification returns null if nothing was posted under id 1, and opens() would then
		// fail.
		return shadowOf(nm).getNotification(1);
	}

	private static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	// the launcher binds push; the bind keeps the ids that the login sends
	@Test
	public void launchBindsAndSavesChannelAndDeviceIds() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The launcher activity is resolved from the package's launch intent rather than named.
		// asSubclass throws if that class is not an Activity.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		ShadowLooper.idleMainLooper();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app());
		// After launch the default preferences hold the bind flag and both ids.
		assertTrue(p.getBoolean("isBand", false));
		assertNotNull(p.getString("channel_id", null));
		assertNotNull(p.getString("deviceToken", null));
	}

	// a message of each type posts its notification, which opens its screen
	@Test
	public void eachMessageTypeNotifiesAndOpensItsScreen() {
		TestSupport.login("push01", "abc123");
		for (String type : new String[] { "1", "2", "3" }) {
			// Message types 1 to 3 all open MainActivity with push_from set to 1.
			Intent i = opens(push("{\"custom_content\":{\"msgType\":\"" + type + "\"}}"));
			assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(1, i.getIntExtra("push_from", 0));
		}
		// Type 4 carries its own title, text and the two member ids. The notification shows the
		// title and text and opens the chat page with the same extras the chat page test uses.
		Notification n = push("{\"custom_content\":{\"msgType\":\"4\",\"title\":\"新消息\",\"description\":\"你好\","
				+ "\"toMemeberId\":\"10001\",\"memberId\":\"20001\",\"senderName\":\"王磊\"}}");
		assertEquals("新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("你好", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent i = opens(n);
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("10001", i.getStringExtra(""));
		assertEquals("20001", i.getStringExtra("mid"));
		assertEquals("王磊", i.getStringExtra("title"));
	}

	// rule: with nobody logged in, a message without custom content opens the start screen
	@Test
	public void signedOutPlainMessageOpensTheStart() {
		// Without a login and without custom_content, the notification opens DefaultActivity.
		Intent i = opens(push("{\"text\":\"hi\"}"));
		assertEquals(DefaultActivity.class.getName(), i.getComponent().getClassName());
	}

	// intro screens and the extension screen
	@Test
	public void introAndExtensionScreens() {
		StartOne one = Robolectric.buildActivity(StartOne.class).setup().get();
		FrameLayout clouds = (FrameLayout) one.findViewById(R.id.fllayout);
		// The cloud view is the last child added to the frame.
		assertTrue(clouds.getChildAt(clouds.getChildCount() - 1) instanceof DynamicWeatherCloudyView);
		// All three newer intro screens start with imgtxt invisible.
		for (Class<? extends Activity> c : new Class[] { StartOneNew.class, StartTwoNew.class, StartThreeNew.class })
			assertEquals(android.view.View.INVISIBLE, Robolectric.buildActivity(c).setup().get().findViewById(R.id.imgtxt).getVisibility());
		StartThree three = Robolectric.buildActivity(StartThree.class).setup().get();
		// The button starts the login screen and finishes the intro.
		three.findViewById(R.id.click_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());
		assertTrue(three.isFinishing());
		ExtensionActivity ext = Robolectric.buildActivity(ExtensionActivity.class).setup().get();
		ext.findViewById(R.id.title_left).performClick();
		assertTrue(ext.isFinishing());
	}

	// the RN test screens
	@Test
	public void rnScreensShowDataOpenLoginViewAndReturnText() {
		// The data extra is shown in dataText. Clicking it starts ReactActivity with the LoginView
		// component.
		CeshiActivity one = Robolectric.buildActivity(CeshiActivity.class, new Intent().putExtra("data", "from RN")).setup().get();
		TextView data = (TextView) one.findViewById(R.id.dataText);
		assertEquals("from RN", data.getText().toString());
		data.performClick();
		Intent rn = shadowOf(one).getNextStartedActivity();
		assertEquals(ReactActivity.class.getName(), rn.getComponent().getClassName());
		assertEquals("LoginView", rn.getStringExtra(ReactActivity.EXTRA_COMPONENT));

		CeshiTwoActivity two = Robolectric.buildActivity(CeshiTwoActivity.class).setup().get();
		two.findViewById(R.id.gotorn).performClick();
		assertEquals("LoginView", shadowOf(two).getNextStartedActivity().getStringExtra(ReactActivity.EXTRA_COMPONENT));
		((EditText) two.findViewById(R.id.EditTextContent)).setText("hello");
		two.findViewById(R.id.goBack).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
		assertEquals("hello", shadowOf(two).getResultIntent().getStringExtra("data"));
		assertTrue(two.isFinishing());
	}

	// rule: an empty field returns the fixed text
	@Test
	public void emptyFieldReturnsTheFixedText() {
		CeshiTwoActivity two = Robolectric.buildActivity(CeshiTwoActivity.class).setup().get();
		two.findViewById(R.id.goBack).performClick();
		// With the field left empty, the result carries this fixed text instead of an empty
		// string.
		assertEquals("回调的内容为空", shadowOf(two).getResultIntent().getStringExtra("data"));
	}
}
