/*
 * Robolectric tests that drive the message screens against stub server routes. Each test logs a
 * member in and seeds messages through MessageRoutes; an order message first places an order
 * through TradeRoutes. The type list is then opened with a JSON extra shaped like the one the
 * message centre passes. The helpers build that extra, seed order messages, trigger the list
 * footer's load-more, and advance the main looper so delayed list updates run. Assertions check
 * row counts, titles with unread counts, the next started intent and the state the stub server
 * stored. In these lists the first message sits at position 1, so item clicks and lookups start
 * there.
 */
package com.pelvavex.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.enquiry.EnquiryInfoActivity;
import com.pelvavex.activity.message.MessageActivity;
import com.pelvavex.activity.message.MessageInforActivity;
import com.pelvavex.activity.message.MessageNewActivity;
import com.pelvavex.activity.message.SystemMsgInfoActivity;
import com.pelvavex.activity.message.WebActivity;
import com.pelvavex.activity.order.OrderInforActivity;
import com.pelvavex.entity.MsgEntity;
import com.pelvavex.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.Members;
import stubserver.MessageRoutes;
import stubserver.TradeRoutes;

import static com.pelvavex.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Message centre, message list by type, system message, chat page, demo list. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/** The list of one message type, as MessageActivity opens it (KEYDATA = MsgType JSON). */
	private static MessageInforActivity list(String type, int unread) {
		// The unread count goes into the extra as noReadCount, and the title shows that number in
		// brackets rather than a count taken from the server. For example, list("2", 3) shows 3
		// even when the member has only one message.
		String msgType = "{\"comments\":\"" + type + "\",\"noReadCount\":\"" + unread + "\",\"msgTitle\":\"t\",\"createTime\":\"2024-01-01\"}";
		return open(MessageInforActivity.class, new Intent().putExtra("KEYDATA", msgType));
	}

	private static String orderMessage(String member, String title) {
		// The order is placed with an empty field object, then a type "2" message is sent whose
		// parameter JSON holds the new order number. The order number is returned so tests can
		// match it against the started screen's KEYDATA extra.
		String orderNo = TradeRoutes.placeOrder(member, new JsonObject()).get("orderNo").getAsString();
		MessageRoutes.send(member, "2", title, "{\"orderNo\":\"" + orderNo + "\"}");
		return orderNo;
	}

	/** Pull up past the last row: the footer's load-more, then the screens' 2 s wait. */
	private static void loadMore(ListView l) {
		((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0).performClick();
		wait2s();
	}

	private static void wait2s() {
		// idleFor moves the paused main looper's clock forward, so work the screens posted with a
		// delay of up to two seconds runs. TestSupport.idle then runs for whatever that work
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestSupport.idle();
	}

	// the centre's request URL is the blank literal (MessageActivity.java:113), so nothing loads
	@Test
	public void messageCentreOpensButItsBlankUrlLoadsNothing() {
		TestSupport.login("msg_centre", "abc123");
		MessageActivity a = open(MessageActivity.class, new Intent());
		ListView l = listView(a, R.id.listview);
		// The centre requests nothing, so its list stays empty and neither the empty prompt nor
		// the order-message row is shown.
		assertEquals(0, rows(l));
		assertEquals(View.GONE, a.findViewById(R.id.msg_text_prompt).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.order_msg_rel).getVisibility());
		// The title's left button finishes the screen.
		a.findViewById(R.id.title_left).performClick();
		assertTrue(a.isFinishing());
	}

	// open an order message, which marks it read and lowers the count
	@Test
	public void openingAnOrderMessageOpensTheOrderAndMarksItRead() {
		String member = Members.id(TestSupport.login("msg_order", "abc123"));
		String orderNo = orderMessage(member, "买家已下单");
		MessageInforActivity a = list("2", 1);
		// The title shows the unread count of 1 passed to list().
		assertEquals("订单消息(1)", text(a, R.id.title_center));
		ListView l = listView(a, R.id.msgList);
		assertEquals(1, rows(l));
		// Position 1 is the single seeded message.
		l.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderInforActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orderNo, next.getStringExtra("KEYDATA"));
		// Running the pending read request brings the count from 1 to 0, and at zero the title
		// drops its bracketed number.
		TestSupport.idle();
		assertEquals("订单消息", text(a, R.id.title_center));
		MsgEntity msg = (MsgEntity) l.getItemAtPosition(1);
		// The stub server now stores msgStatus "1" for that message.
		assertEquals("1", MessageRoutes.message(msg.getMsgId()).get("msgStatus").getAsString());
	}

	// enquiry and system messages open their screens
	@Test
	public void enquiryAndSystemMessagesOpenTheirScreens() {
		String member = Members.id(TestSupport.login("msg_types", "abc123"));
		// The enquiry message's parameter carries quoteNO and quoteStart, which the screen hands
		// on as the quoteId and isRead extras.
		MessageRoutes.send(member, "1", "新询盘", "{\"quoteNO\":\"77\",\"quoteStart\":\"false\"}");
		// The system message's parameter is plain text, not JSON.
		MessageRoutes.send(member, "3", "平台公告", "系统维护");
		MessageInforActivity a = list("1", 1);
		assertEquals("询盘消息(1)", text(a, R.id.title_center));
		listView(a, R.id.msgList).performItemClick(null, 1, 0);
		TestSupport.idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EnquiryInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("77", next.getStringExtra("quoteId"));
		assertEquals("false", next.getStringExtra("isRead"));

		// The variable a is reused for the system list, so the next started intent is read from
		// the new screen.
		a = list("3", 1);
		assertEquals("系统公告(1)", text(a, R.id.title_center));
		listView(a, R.id.msgList).performItemClick(null, 1, 0);
		TestSupport.idle();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(SystemMsgInfoActivity.class.getName(), next.getComponent().getClassName());
		// The whole message is passed as JSON under KEYDATA, and its msgParam survives the round
		// trip.
		assertEquals("系统维护", JsonUtil.json2Bean(next.getStringExtra("KEYDATA"), MsgEntity.class).getMsgParam());
	}

	// delete through the long-press dialog
	@Test
	public void longPressDeletesTheMessage() {
		String member = Members.id(TestSupport.login("msg_delete", "abc123"));
		orderMessage(member, "a");
		orderMessage(member, "b");
		// Messages are listed newest first, so "b" is at position 1 and "a" at position 2.
		MessageInforActivity a = list("2", 2);
		ListView l = listView(a, R.id.msgList);
		MsgEntity newest = (MsgEntity) l.getItemAtPosition(1);
		// The long-click listener is called directly on position 1. Its dialog's positive button
		// does the delete.
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(1, rows(l));
		assertEquals("a", ((MsgEntity) l.getItemAtPosition(1)).getMsgTitle());
		// The stub server returns null for the deleted message id.
		assertNull(MessageRoutes.message(newest.getMsgId()));
	}

	// load more adds the next page below the first
	@Test
	public void loadMoreAddsTheNextPage() {
		String member = Members.id(TestSupport.login("msg_more", "abc123"));
		for (int i = 0; i < 12; i++)
			orderMessage(member, "m" + i);
		// With 12 messages the first page holds 10 rows. Load-more adds the remaining 2, newest
		// first, so "m11" is at position 1 and "m0" at position 12.
		MessageInforActivity a = list("2", 12);
		ListView l = listView(a, R.id.msgList);
		assertEquals(10, rows(l));
		loadMore(l);
		assertEquals(12, rows(l));
		assertEquals("m11", ((MsgEntity) l.getItemAtPosition(1)).getMsgTitle());
		assertEquals("m0", ((MsgEntity) l.getItemAtPosition(12)).getMsgTitle());
	}

	@Test
	public void systemMessageShowsItsTitleTimeAndText() {
		// The screen reads everything from this JSON extra and makes no server call.
		String msg = "{\"msgId\":\"1\",\"msgType\":\"3\",\"msgTitle\":\"平台公告\",\"msgParam\":\"系统维护\",\"msgStatus\":\"0\",\"createTime\":\"2024-05-01 08:00:00\"}";
		SystemMsgInfoActivity a = open(SystemMsgInfoActivity.class, new Intent().putExtra("KEYDATA", msg));
		assertEquals("平台公告", text(a, R.id.sys_msg_title));
		assertEquals("2024-05-01 08:00:00", text(a, R.id.sys_msg_time));
		assertEquals("系统维护", text(a, R.id.sys_msg_content));
		a.findViewById(R.id.title_left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void chatPageShowsTheSenderAndLoadsTheConversation() {
		// The other party's id goes under the empty-string key and the viewer's id under "mid".
		// The loaded URL carries them as toMemberId and memberId.
		Intent i = new Intent().putExtra("", "10001").putExtra("mid", "20001").putExtra("title", "王磊");
		WebActivity a = open(WebActivity.class, i);
		assertEquals("王磊", text(a, R.id.title_center));
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("toMemberId=10001") && url.contains("memberId=20001"));
	}

	@Test
	public void demoListRefreshAndLoadMoreAddRows() {
		// This screen needs no login or server. It starts with 3 rows.
		MessageNewActivity a = open(MessageNewActivity.class, new Intent());
		ListView l = listView(a, R.id.listview);
		assertEquals(3, rows(l));
		long t = System.currentTimeMillis();
		// A down, move and up sequence that drags 590 px pulls the list down and starts the
		// refresh.
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		wait2s();
		// After the two-second wait the refresh has added 6 rows (3 to 9). Load-more then adds 6
		// more (9 to 15).
		assertEquals(9, rows(l));
		assertEquals("6", ((String) l.getItemAtPosition(9)));
		loadMore(l);
		assertEquals(15, rows(l));
	}

	// rule: a message already read sends no read request, so the count it was opened with stays
	@Test
	public void aReadMessageLeavesTheCount() {
		String member = Members.id(TestSupport.login("msg_read", "abc123"));
		orderMessage(member, "x");
		// Opening the message once sends the read request, so on the server it is already read.
		ListView l = listView(list("2", 1), R.id.msgList);
		l.performItemClick(null, 1, 0);
		TestSupport.idle();
		// The list is reopened with an unread count of 3. Clicking the already read message sends
		// no request, so the title keeps (3).
		MessageInforActivity a = list("2", 3);
		listView(a, R.id.msgList).performItemClick(null, 1, 0);
		TestSupport.idle();
		assertEquals("订单消息(3)", text(a, R.id.title_center));
	}
}
