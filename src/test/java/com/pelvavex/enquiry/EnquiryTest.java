/*
 * Tests the enquiry and quote screens against the stub trade server: the enquiry list with paging
 * and deletion, the main screen's enquiry tab, quoting an enquiry with its input checks, call-back
 * visit records, and recalling, requoting and deleting a sent quote. Enquiries are created
 * directly through TradeRoutes for the member in the member field. Each test then opens a screen
 * and follows the intents it starts with next, checking toasts, list contents and the stub's
 * stored records.
 */
package com.pelvavex.enquiry;

import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.enquiry.EnquiryActivity;
import com.pelvavex.activity.enquiry.EnquiryInfoActivity;
import com.pelvavex.activity.enquiry.QuoteActivity;
import com.pelvavex.activity.enquiry.QuoteInfoActivity;
import com.pelvavex.activity.enquiry.QuotedOnlineActivity;
import com.pelvavex.activity.enquiry.ShowEnquiryActivity;
import com.pelvavex.entity.Enquiry;
import com.pelvavex.entity.VisitRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import stubserver.TradeRoutes;

import static com.pelvavex.Ui.*;
import static com.pelvavex.shop.Trade.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {
	/**
	 * Set by each test from login before enquiry() is called, since enquiries are sent for this
	 * member.
	 */
	private String member;

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Posts an enquiry of 10 units at unit price 11 for member and returns the id the stub
	 * assigned.
	 */
	private String enquiry(String product) {
		JsonObject f = new JsonObject();
		f.addProperty("product_name", product);
		f.addProperty("number", "10");
		f.addProperty("unit", "t");
		f.addProperty("detail", "grade A");
		f.addProperty("unit_price", "11");
		return TradeRoutes.sendEnquiry(member, f).get("id").getAsString();
	}

	/**
	 * Takes the very next started activity, so the caller must follow each intent in the order it
	 * was started.
	 */
	private static <T extends android.app.Activity> T next(android.app.Activity a, Class<T> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	@Test
	public void enquiryListLoadMoreAndRemove() {
		member = login("enq_list");
		for (int i = 0; i < 11; i++)
			enquiry("p" + i);
		EnquiryActivity a = open(EnquiryActivity.class);
		ListView l = (ListView) a.findViewById(R.id.enquiry_list);
		// Eleven enquiries give a first page of 10 rows; loading more after 2 seconds of looper
		// time adds the 11th.
		assertEquals(10, rows(l));
		a.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestSupport.idle();
		assertEquals(11, rows(l));
		// The enquiry at list position 1, looked up on the stub to get its id.
		String first = TradeRoutes.enquiry(String.valueOf(((Enquiry) l.getItemAtPosition(1)).getId())).get("id").getAsString();
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 0);
		// Confirming the long-press dialog deletes the enquiry on the stub and the list drops back
		// to 10 rows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertNull(TradeRoutes.enquiry(first));
		assertEquals(10, rows(l));
	}

	// the main screen's enquiry tab: the enquiry list first, its quotes button shows the quotes sent
	@Test
	public void mainEnquiryTabSwitchesToQuotes() {
		member = login("seller01");
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_enquiry);
		LocalActivityManager tabs = main.getLocalActivityManager();
		assertTrue(rows((ListView) tabs.getActivity("EnquiryActivity").findViewById(R.id.enquiry_list)) > 0);
		// The quotes tab is only created once the to_quote button is tapped.
		assertNull(tabs.getActivity("QuoteActivity"));
		click(tabs.getActivity("EnquiryIndexActivity"), R.id.to_quote);
		ListView quotes = (ListView) tabs.getActivity("QuoteActivity").findViewById(R.id.quote_list);
		assertEquals(TradeRoutes.quotes(member).size(), quotes.getAdapter().getCount());
	}

	@Test
	public void detailQuoteAndCallBack() {
		member = login("enq_quote");
		String id = enquiry("pvc");
		EnquiryActivity list = open(EnquiryActivity.class);
		ListView l = (ListView) list.findViewById(R.id.enquiry_list);
		l.performItemClick(null, 1, 0);
		EnquiryInfoActivity info = next(list, EnquiryInfoActivity.class);
		assertEquals("pvc", text(info, R.id.enquiry_info_prname));
		// Opening the detail also marks the list item as read.
		assertEquals("true", ((Enquiry) l.getItemAtPosition(1)).getIs_read());

		info.findViewById(R.id.enquiry_quote).performClick();
		QuotedOnlineActivity q = next(info, QuotedOnlineActivity.class);
		click(q, R.id.submit_quote);
		// Contacts are checked first, so an empty form reports the contact name.
		assertEquals("请输入联系人姓名", toast());
		type(q, R.id.my_quote_contacts, "Li Ming");
		type(q, R.id.my_quote_tel, "13900001111");
		type(q, R.id.my_quote_explanation, "ships in a week");
		type(q, R.id.my_quote_price, "12-");
		click(q, R.id.submit_quote);
		// "12-" is refused as a price.
		assertEquals("请输入正确的价格", toast());
		type(q, R.id.my_quote_price, "12");
		// The total is price × the enquiry's quantity: 12 × 10 = 120.0.
		assertEquals(q.getString(R.string.total_money, "120.0"), text(q, R.id.my_quote_total));
		click(q, R.id.submit_quote);
		assertEquals("报价成功，已提交！", toast());
		List<JsonObject> sent = TradeRoutes.quotes(member);
		assertEquals("120.0", sent.get(0).get("total_price").getAsString());
		// The quote raises the enquiry's quote count to 1.
		assertEquals(1, TradeRoutes.enquiry(id).get("quote_times").getAsInt());

		info.findViewById(R.id.enquiry_callback).performClick();
		ShowEnquiryActivity show = next(info, ShowEnquiryActivity.class);
		// Each call-back choice adds one visit record to the detail's list.
		click(show, R.id.visit_qianzai);
		info.findViewById(R.id.enquiry_callback).performClick();
		click(next(info, ShowEnquiryActivity.class), R.id.visit_notdo);
		ListView visits = (ListView) info.findViewById(R.id.enquiry_visit_list);
		assertEquals(2, visits.getAdapter().getCount());
		// The first visit's result is shown with leading spaces, while the record itself holds the
		// plain text, as the second row shows.
		assertEquals("      潜在客户", ((TextView) visits.getAdapter().getView(0, null, visits).findViewById(R.id.visit_result)).getText().toString());
		assertEquals("暂不处理", ((VisitRecord) visits.getItemAtPosition(1)).getVisitResult());
	}

	@Test
	public void sentQuotesRecallRequoteDelete() throws Exception {
		member = login("enq_sent");
		String id = enquiry("pe");
		String per = URLEncoder.encode("[{\"pur_detail_id\":\"1\",\"price\":\"9\"}]", "UTF-8");
		// A quote from the member to their own enquiry, posted straight to the stub with a
		// URL-encoded per-item price of 9 and a total of 90.
		call("/purchase/saveAppPurchaseQuote", "purId=" + id + "&fromMemberId=" + member + "&toMemberId=" + member
				+ "&linkman=Li&tel=13900001111&message=ok&perPrice=" + per + "&totalPrice=90");
		QuoteActivity quotes = open(QuoteActivity.class);
		ListView l = (ListView) quotes.findViewById(R.id.quote_list);
		assertEquals(1, l.getAdapter().getCount());
		l.performItemClick(null, 0, 0);
		QuoteInfoActivity info = next(quotes, QuoteInfoActivity.class);
		assertEquals("未下单", text(info, R.id.quoteinfo_status));
		// The header toggles the embedded enquiry: shown on the first tap, hidden on the second.
		click(info, R.id.quote_info_rl);
		assertEquals(View.VISIBLE, info.findViewById(R.id.quote_include_enquiry_ll).getVisibility());
		click(info, R.id.quote_info_rl);
		assertEquals(View.GONE, info.findViewById(R.id.quote_include_enquiry_ll).getVisibility());
		click(info, R.id.quote_right_btn);
		assertEquals("报价单撤回成功！", toast());
		// Recalling sets the quote's status to 2.
		assertEquals(2, TradeRoutes.quotes(member).get(0).get("status").getAsInt());

		// Rebuilding the screen from the same intent reloads the recalled quote, whose right
		// button now starts a requote carrying the same enquiry.
		info = Robolectric.buildActivity(QuoteInfoActivity.class, info.getIntent()).setup().get();
		TestSupport.idle();
		click(info, R.id.quote_right_btn);
		Enquiry again = (Enquiry) shadowOf(info).getNextStartedActivity().getSerializableExtra("Enquiry");
		assertEquals(id, again.getId());
		click(info, R.id.quote_left_btn);
		assertEquals("报价单删除成功！", toast());
		// Deleting removes the quote from the stub and closes the screen.
		assertTrue(TradeRoutes.quotes(member).isEmpty());
		assertTrue(info.isFinishing());
	}

	@Test
	public void quoteDetailShowsTheQuotedFreight() {
		member = login("seller01");
		JsonObject q = TradeRoutes.quotes(member).get(0);
		QuoteInfoActivity info = open(QuoteInfoActivity.class, "id", q.get("id").getAsString());
		// The detail shows the quoted freight 300 through the same total-money format string.
		assertEquals(info.getString(R.string.total_money, "300"), text(info, R.id.quote_transfee));
	}
}
