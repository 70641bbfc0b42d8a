/*
 * Tests the mobile shop, its recommended-product list and the marketing screens against the test
 * server, which setUp makes ready before each test. Each test logs in its own account and keeps
 * the memberId in member, and product seeds approved products under it so screen loads find them.
 * flag then reads the server's stored product to check what a tap changed, and requests another
 * client would send go through Trade.call.
 */
package com.pelvavex.shop;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.market.MarketActivity;
import com.pelvavex.activity.market.MarketChooseActivity;
import com.pelvavex.activity.market.MarketSettingActivity;
import com.pelvavex.activity.product.AddProductActivity;
import com.pelvavex.activity.shop.PhoneShopActivity;
import com.pelvavex.activity.shop.ProductListActivity;
import com.pelvavex.activity.shop.ShowShopQrcode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ProductRoutes;

import static com.pelvavex.Ui.*;
import static com.pelvavex.shop.Trade.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Set by each test's login before product is called, since product files every product under
	 * it.
	 */
	private String member;

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Adds a one-tier product, approves it so the shop lists it, and sets recommend on the
	 * returned record; the shop home test expects only recommended ones listed.
	 */
	private String product(String name, boolean recommend) {
		JsonObject p = ProductRoutes.add(member, name, "t", 50, "[{Number:1,Price:8.50}]");
		ProductRoutes.approve(p.get("proId").getAsString());
		p.addProperty("recommend", recommend);
		return p.get("proId").getAsString();
	}

	/**
	 * A missing field counts as false.
	 */
	private static boolean flag(String proId, String name) {
		JsonObject p = ProductRoutes.product(proId);
		return p.has(name) && p.get(name).getAsBoolean();
	}

	@Test
	public void phoneShopListsRecommendedProducts() {
		member = login("shop_home");
		product("pvc", true);
		product("pe", false);
		// Of two products only the recommended one is counted and listed, and with products
		// present the fast-release view stays hidden.
		PhoneShopActivity a = open(PhoneShopActivity.class);
		assertEquals("(1)", text(a, R.id.index_pro_num));
		assertEquals(1, ((ListView) a.findViewById(R.id.phone_shop_list)).getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.fastReleaseView).getVisibility());
	}

	@Test
	public void recommendTappedAfterTheShopFailedToLoadOpensTheChoice() {
		member = login("shop_failed");
		// The server property is redirected only while the shop opens, so its load fails; finally
		// restores it even if open throws.
		String server = System.getProperty("stub.server");
		System.setProperty("stub.server", "http://127.0.0.1:9");
		PhoneShopActivity a;
		try {
			a = open(PhoneShopActivity.class);
		} finally {
			System.setProperty("stub.server", server);
		}
		a.findViewById(R.id.recommendBtn).performClick();
		// Even without loaded shop data, recommend opens the product list with KEYDATA "0".
		assertEquals("0", started(a, ProductListActivity.class.getName()).getStringExtra("KEYDATA"));
	}

	@Test
	public void emptyShopOffersFastRelease() {
		member = login("shop_empty");
		PhoneShopActivity a = open(PhoneShopActivity.class);
		// An empty shop shows fast release and hides recommend; the release button starts the
		// add-product screen.
		assertEquals(View.VISIBLE, a.findViewById(R.id.fastReleaseView).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.recommendBtn).getVisibility());
		click(a, R.id.fastReleaseBtn);
		assertEquals(AddProductActivity.class.getName(), started(a));
	}

	@Test
	public void pinAndUnpin() {
		member = login("shop_pin");
		product("a", true);
		String b = product("b", true);
		PhoneShopActivity a = open(PhoneShopActivity.class);
		ListView list = (ListView) a.findViewById(R.id.phone_shop_list);
		// Row 1 is b, the second product; pinning marks it top, which the idle lets reach the
		// server.
		list.getAdapter().getView(1, null, list).findViewById(R.id.shop_product_up).performClick();
		TestSupport.idle();
		assertTrue(flag(b, "top"));
		// With b pinned it renders at row 0, and its top mark unpins it.
		list.getAdapter().getView(0, null, list).findViewById(R.id.shop_top_mark).performClick();
		TestSupport.idle();
		assertFalse(flag(b, "top"));
	}

	@Test
	public void chooseRecommendedProducts() {
		member = login("shop_choose");
		String p = product("a", false);
		ProductListActivity a = open(ProductListActivity.class, "KEYDATA", "0");
		// Confirming with nothing selected keeps the screen open.
		click(a, R.id.sureBtn);
		assertFalse(a.isFinishing());
		ListView list = (ListView) a.findViewById(R.id.productlist);
		// Position skips the header rows, so the first product is chosen; the counter then reads
		// one of at most 12.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("[1/12]", text(a, R.id.phone_shop_select));
		// Confirming writes recommend to the server and finishes the screen.
		click(a, R.id.sureBtn);
		assertTrue(flag(p, "recommend"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void openProductPreviewAndQrCode() {
		member = login("shop_open");
		String p = product("a", true);
		PhoneShopActivity a = open(PhoneShopActivity.class);
		ListView list = (ListView) a.findViewById(R.id.phone_shop_list);
		list.getAdapter().getView(0, null, list).performClick();
		// A row tap starts the preview with that product's id, and the title button passes the
		// memberId as KEYDATA.
		assertEquals(p, shadowOf(a).getNextStartedActivity().getStringExtra("proId"));
		click(a, R.id.title_right);
		assertEquals(member, shadowOf(a).getNextStartedActivity().getStringExtra("KEYDATA"));
		click(a, R.id.shop_qrcode);
		assertEquals(ShowShopQrcode.class.getName(), started(a));
	}

	@Test
	public void marketingHomeShowsMarkedTypes() throws Exception {
		member = login("mark_home");
		String p = product("a", false);
		// Marks the product as new through the server, as another client would, before the
		// marketing home loads.
		call("/marketing/setProNewOrClear", "memberid=" + member + "&type=1&opper=1&ids=" + p);
		MarketActivity a = open(MarketActivity.class);
		// The new-products type shows; the clearance one stays invisible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.marknew).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.clerar).getVisibility());
		click(a, R.id.mark_new);
		assertEquals(MarketChooseActivity.class.getName(), started(a));
	}

	// a tap selects a product (markDel was set where isMark is read); the choose grid ends with the "+" tile
	@Test
	public void newProductsSelectAndView() throws Exception {
		member = login("mark_new");
		String p = product("a", false);
		// KEYDATA is JSON naming the mark type and how many are already marked.
		MarketSettingActivity s = open(MarketSettingActivity.class, "KEYDATA", "{\"markType\":\"new\",\"total\":\"0\"}");
		ListView list = (ListView) s.findViewById(R.id.mark_list);
		// Tapping the same row twice selects and then lets go, so the counter goes from 1 back to
		// 0 out of 10.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("[1/10]", text(s, R.id.markselect));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("[0/10]", text(s, R.id.markselect));
		call("/marketing/setProNewOrClear", "memberid=" + member + "&type=1&opper=1&ids=" + p);
		MarketChooseActivity c = open(MarketChooseActivity.class, "KEYDATA", "{\"markType\":\"new\",\"total\":\"1\"}");
		// With one product marked, the grid holds that product plus the closing tile: 2.
		assertEquals(2, ((android.widget.GridView) c.findViewById(R.id.mark_setproduct)).getAdapter().getCount());
	}

}
