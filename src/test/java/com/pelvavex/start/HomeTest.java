/*
 * Robolectric tests for the main tab screen, the home dashboard and where the home shortcuts and
 * banners lead. Each test starts logged in as one member whose JSON status fields are rewritten by
 * status() before a screen is built. The assertions expect every screen built afterwards to show
 * those values in its badges, flags and extras. Taps are checked through the intent that the tap
 * started, or null when it started none.
 */
package com.pelvavex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.IndexActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.homeads.AdsFinancialActivity;
import com.pelvavex.activity.account.homeads.AdsWebActivity;
import com.pelvavex.activity.account.qualification.RealNameMainActivity;
import com.pelvavex.activity.account.qualification.RealStatuseActivity;
import com.pelvavex.activity.account.qualification.ReceivablesActivity;
import com.pelvavex.activity.account.qualification.ReceivablesSubmitActivity;
import com.pelvavex.activity.account.qualification.YongAgreementActivity;
import com.pelvavex.activity.account.qualification.YongStatusActivity;
import com.pelvavex.activity.product.ProductActivity;
import com.pelvavex.activity.publishpro.ProductCategoryActivity;
import com.pelvavex.activity.shop.PhoneShopActivity;
import com.pelvavex.entity.HomePage;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.analysis.DataSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Arrays;

import stubserver.StartRoutes;

import static com.pelvavex.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs (back twice), the home dashboard and the home routing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The logged-in member's record. status() edits it in place, and tests then build a new screen
	 * expecting the edits to take effect.
	 */
	private JsonObject member;

	@Before
	public void setUp() {
		member = TestSupport.login("home01", "abc123");
		// Defaults for every test: isBindUnionpay "3", isBrokerage "10", isCredit "10". A test
		// overrides only the keys it names; the others keep these values.
		status("isBindUnionpay", "3", "isBrokerage", "10", "isCredit", "10");
	}

	/**
	 * kv alternates key and value, so status("isCredit", "1") sets one property. An odd count
	 * throws ArrayIndexOutOfBoundsException on kv[i + 1]. Gson's addProperty replaces a property
	 * that already exists, so calls can be repeated.
	 */
	private void status(String... kv) {
		for (int i = 0; i < kv.length; i += 2)
			member.addProperty(kv[i], kv[i + 1]);
	}

	/**
	 * Builds a new screen on each call; tests call it again after status() so the new values are
	 * read.
	 */
	private static Activity home() {
		return open(IndexActivity.class);
	}

	@Test
	public void tabsSwitchAndBackTwiceLeaves() {
		// setup() drives the activity through create, start, resume and visible before the tab
		// checks.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idle();
		TabHost tabs = main.getTabHost();
		assertEquals("IndexActivity2", tabs.getCurrentTabTag());
		click(main, R.id.main_enquiry);
		assertEquals("EnquiryIndexActivity", tabs.getCurrentTabTag());
		click(main, R.id.ll_order);
		assertEquals("OrderListActivity", tabs.getCurrentTabTag());
		click(main, R.id.main_account);
		assertEquals("AccountActivity2", tabs.getCurrentTabTag());
		click(main, R.id.main_index);
		assertEquals("IndexActivity2", tabs.getCurrentTabTag());

		// The first back press only shows the toast and leaves the activity running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		// The second back press calls System.exit(0). checkExit turns that into a
		// SecurityException the test can catch instead of ending the JVM. checkPermission allows
		// everything else, including putting the old manager back in finally, so the rest of the
		// run is unaffected.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("the second back leaves the app");
		} catch (SecurityException e) {
			// "exit 0" means the exit status was 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void shortcutsOpenPublishProductsAndShop() {
		// The shop intent's KEYDATA is expected to carry this isCredit value.
		status("isCredit", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idle();
		// The activity shown in the current tab, which starts as the home tab.
		Activity index = main.getCurrentActivity();
		assertOpens(ProductCategoryActivity.class, null, tap(index, R.id.index_new));
		assertOpens(ProductActivity.class, null, tap(index, R.id.index_pro_manage));
		Intent shop = tap(index, R.id.index_phone_shop);
		assertOpens(PhoneShopActivity.class, null, shop);
		// KEYDATA holds a HomePage as JSON; its isCredit must read back the "1" set at the start
		// of the test.
		assertEquals("1", JsonUtil.json2Bean(shop.getStringExtra("KEYDATA"), HomePage.class).getIsCredit());
	}

	@Test
	public void flagPicksTheTab() {
		// The int extra "flag" picks the starting tab: 1 gives the enquiry tab, 3 the account tab.
		assertEquals("EnquiryIndexActivity", Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("flag", 1)).setup().get().getTabHost().getCurrentTabTag());
		assertEquals("AccountActivity2", Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("flag", 3)).setup().get().getTabHost().getCurrentTabTag());
		TestSupport.idle();
	}

	@Test
	public void dashboardChartBadgesAndUpdateCheck() {
		status("isBindUnionpay", "1", "isBrokerage", "1", "isCredit", "2");
		Activity a = home();
		assertEquals("单品通", text(a, R.id.title_center));
		// Reads the chart view's private field "series" by reflection; the keys must appear in
		// this order.
		DataSeries s = ReflectionHelpers.getField(a.findViewById(R.id.chart), "series");
		assertEquals(Arrays.asList("11纺织", "18电子", "24五金", "36化学"), Arrays.asList(s.getSeriesKeys()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.if_yong).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.if_shou).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.if_shiname).getVisibility());
		assertEquals("2", user().getIsCredit());
		// With the stub server's latest version at its default "3.0", no update dialog may appear.
		assertFalse("same version: no prompt", updatePrompted());

		// Flips all three statuses and raises the server version to "3.1". finally puts "3.0" back
		// so other tests see no update. The badges are expected to be INVISIBLE, not GONE.
		status("isBindUnionpay", "2", "isBrokerage", "0", "isCredit", "1");
		StartRoutes.latestVersion = "3.1";
		try {
			a = home();
		} finally {
			StartRoutes.latestVersion = "3.0";
		}
		assertEquals(View.INVISIBLE, a.findViewById(R.id.if_yong).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.if_shou).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.if_shiname).getVisibility());
		assertTrue(updatePrompted());
	}

	/**
	 * Looks at every dialog shown so far for an AlertDialog that is still showing with this title.
	 * String.valueOf turns a null title into "null", which never matches.
	 */
	private static boolean updatePrompted() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && "软件版本更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return true;
		return false;
	}

	/**
	 * Returns the intent the click started, or null when it started none, as the commission check
	 * below expects.
	 */
	private static Intent tap(Activity a, int id) {
		click(a, id);
		return next();
	}

	/**
	 * getStringExtra gives null both for a missing extra and for one that is not a String, so a
	 * null flag accepts either. A null intent fails with a NullPointerException on getComponent.
	 */
	private static void assertOpens(Class<?> c, String flag, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		assertEquals(flag, i.getStringExtra("flag"));
	}

	@Test
	public void routingByMemberStatusBannersToo() {
		Activity a = home();
		// With the defaults, the account shortcut gets flag "10".
		assertOpens(ReceivablesActivity.class, "10", tap(a, R.id.index_account));
		assertOpens(RealNameMainActivity.class, null, tap(a, R.id.index_real_name));
		// With isBindUnionpay "3", the commission shortcut opens nothing and asks for a bound
		// receiving account instead.
		assertNull(tap(a, R.id.index_commssion_agreement));
		assertEquals("请先成功绑定收款账户", toast());
		assertOpens(AdsFinancialActivity.class, null, tap(a, R.id.sk_ad_item1));
		Intent ad = tap(a, R.id.sk_ad_item2);
		assertOpens(AdsWebActivity.class, null, ad);
		assertEquals("index_adstag", ad.getStringExtra("ADSTAG"));

		// With isBindUnionpay "1" and isCredit "2", the account and real-name shortcuts pass "1"
		// and "2" as their flags.
		status("isBindUnionpay", "1", "isCredit", "2");
		a = home();
		assertOpens(ReceivablesSubmitActivity.class, "1", tap(a, R.id.index_account));
		assertOpens(YongAgreementActivity.class, null, tap(a, R.id.index_commssion_agreement));
		assertOpens(RealStatuseActivity.class, "2", tap(a, R.id.index_real_name));

		// Only isBrokerage changes here; the values from the previous step stay.
		status("isBrokerage", "0");
		a = home();
		assertOpens(YongStatusActivity.class, "0", tap(a, R.id.index_commssion_agreement));
	}
}
