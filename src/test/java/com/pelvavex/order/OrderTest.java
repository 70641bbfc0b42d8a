/*
 * Robolectric tests for the order screens, run against the stub trade server. Each test logs in,
 * stores the member id in a field and places orders with a chosen status code and payment. It then
 * opens a screen with the order number or a JSON extra, works its buttons, popups and dialogs, and
 * checks both the views and the order the server stored. The status codes asserted here follow
 * traced transitions, for example 300 to 400 after shipping and 200 to 600 after closing. Popup
 * contents are reached by reading each screen's orderPopupWindow field through reflection.
 */
package com.pelvavex.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.order.OrderActivityFindExpress;
import com.pelvavex.activity.order.OrderInforActivity;
import com.pelvavex.activity.order.OrderInforEditActivity;
import com.pelvavex.activity.order.OrderInforFaHuoActivity;
import com.pelvavex.activity.order.OrderInforHTMLActivity;
import com.pelvavex.activity.order.OrderListActivity;
import com.pelvavex.activity.order.OrderManageActivity;
import com.pelvavex.activity.order.OrdersUnRefundActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.TradeRoutes;

import static com.pelvavex.Ui.*;
import static com.pelvavex.shop.Trade.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Set by each test's login before order() or ship() run; both read it.
	 */
	private String member;

	@Before
	public void setUp() {
		// Called before each test, ahead of any login or request.
		TestSupport.server();
	}

	private String order(String status, String payment) {
		JsonObject f = new JsonObject();
		f.addProperty("orderStatus", status);
		f.addProperty("payment", payment);
		// Every order is placed with payType 0; only status and payment vary.
		f.addProperty("payType", 0);
		return TradeRoutes.placeOrder(member, f).get("orderNo").getAsString();
	}

	/** The ship screen, opened as the order screen's delivery choice opens it. */
	private OrderInforFaHuoActivity ship(String orderNo, String deliveryType) {
		// This JSON matches the extra the order screen's delivery choice passes: member id, order
		// number and the current delivery type.
		return open(OrderInforFaHuoActivity.class, "KEYDATA",
				"{\"memberid\":\"" + member + "\",\"orderNo\":\"" + orderNo + "\",\"deliveryType\":\"" + deliveryType + "\"}");
	}

	private static String status(String orderNo) {
		return TradeRoutes.order(orderNo).get("orderStatus").getAsString();
	}

	/** The content of the screen's open popup (its field orderPopupWindow). */
	private static View popup(android.app.Activity a) throws Exception {
		// getDeclaredField looks only at the screen's own class and throws NoSuchFieldException if
		// it lacks the field. A popup that was never created leaves the field null and the next
		// line fails.
		java.lang.reflect.Field f = a.getClass().getDeclaredField("orderPopupWindow");
		f.setAccessible(true);
		return ((PopupWindow) f.get(a)).getContentView();
	}

	private static void popup(android.app.Activity a, int buttonId) throws Exception {
		popup(a).findViewById(buttonId).performClick();
		TestSupport.idle();
	}

	/** The main screen's order tab (the filter dims the main screen's main_bg). */
	private static OrderListActivity orderTab() {
		com.pelvavex.activity.MainActivity main = open(com.pelvavex.activity.MainActivity.class);
		click(main, R.id.ll_order);
		// The order tab runs as a child activity of the main screen, looked up by its id in the
		// LocalActivityManager after ll_order is clicked.
		return (OrderListActivity) main.getLocalActivityManager().getActivity("OrderListActivity");
	}

	@Test
	public void orderListFilterAndEmpty() throws Exception {
		member = login("order_list");
		order("300", "online");
		order("200", "online");
		OrderListActivity a = orderTab();
		assertEquals(2, rows(listView(a, R.id.listview)));
		click(a, R.id.title_right);
		android.widget.LinearLayout line1 = (android.widget.LinearLayout) popup(a).findViewById(R.id.ll_lin1);
		// The second child of the popup's first line is a filter that keeps one of the two orders.
		line1.getChildAt(1).performClick();
		TestSupport.idle();
		assertEquals(1, rows(listView(a, R.id.listview)));
		// A second member with no orders gets a new tab showing the empty-list text.
		member = login("order_none");
		a = orderTab();
		assertEquals(a.getString(R.string.order_null), text(a, R.id.tv_DataNull));
	}

	@Test
	public void detailCloseRemindDelayRefund() throws Exception {
		member = login("order_detail");
		String unpaid = order("200", "online");
		OrderInforActivity a = open(OrderInforActivity.class, "KEYDATA", unpaid);
		assertEquals(unpaid, text(a, R.id.order_inforsNum));
		// The total is 6800.00 per ton times 2 tons, which gives 13600.00.
		assertEquals("13600.00元", text(a, R.id.order_inforsmoney));
		ViewGroup pros = (ViewGroup) a.findViewById(R.id.order_inforsproduct);
		assertEquals(1, pros.getChildCount());
		assertEquals("PVC树脂 SG-5", ((TextView) pros.getChildAt(0).findViewById(R.id.order_inforsTitle)).getText().toString());
		assertEquals("单价：6800.00元/吨", ((TextView) pros.getChildAt(0).findViewById(R.id.order_inforscontent)).getText().toString());
		assertEquals("数量：2吨", ((TextView) pros.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.orderNoPrice).getVisibility());
		click(a, R.id.btn_NoticePrice);
		assertEquals("提醒成功", toast());
		// The close button only opens the popup; btn_close1 in it confirms, and the order's status
		// goes from 200 to 600.
		click(a, R.id.btn_NoPriceClose);
		popup(a, R.id.btn_close1);
		assertEquals("600", status(unpaid));
		assertEquals("交易关闭", text(a, R.id.order_inforstatus));

		String toShip = order("300", "online");
		a = open(OrderInforActivity.class, "KEYDATA", toShip);
		// Four delay requests are made through btn_day0. The server keeps the count at 3, and the
		// fourth shows the limit toast.
		for (int i = 0; i < 4; i++) {
			click(a, R.id.orderTwoYCfhq);
			popup(a, R.id.btn_day0);
		}
		assertEquals("一笔交易订单最多只能延长3次！", toast());
		assertEquals(3, TradeRoutes.order(toShip).get("delays").getAsInt());

		String refund = order("301", "online");
		a = open(OrderInforActivity.class, "KEYDATA", refund);
		// Agreeing to the refund moves the status from 301 to 304.
		click(a, R.id.orderAgreed);
		assertEquals("304", status(refund));
	}

	// the refusal reports by closing the screen
	@Test
	public void refuseRefund() {
		member = login("order_refuse");
		String o = order("402", "online");
		// The order number is passed as refundNo. Refusing moves the status from 402 to 405 and
		// stores the typed reason.
		OrdersUnRefundActivity a = open(OrdersUnRefundActivity.class, "refundNo", o, "memberId", member, "orderType", "402");
		type(a, R.id.et_content, "goods already used");
		click(a, R.id.btn_commit);
		assertEquals("405", status(o));
		assertEquals("goods already used", TradeRoutes.order(o).get("refundReason").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void deliverThenFindExpress() {
		member = login("order_deliver");
		String o = order("300", "online");
		OrderInforFaHuoActivity a = ship(o, "1");
		click(a, R.id.selectDelivery);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 1 of the delivery-company dialog fills deliveryCom with EMS.
		shadowOf(d).clickOnItem(1);
		assertEquals("EMS", text(a, R.id.deliveryCom));
		type(a, R.id.courierNum, "EM123456789CN");
		// Shipping moves the status from 300 to 400 and starts the order detail screen.
		click(a, R.id.orderFahuosure);
		assertEquals("400", status(o));
		assertEquals(OrderInforActivity.class.getName(), started(a));

		OrderInforActivity detail = open(OrderInforActivity.class, "KEYDATA", o);
		click(detail, R.id.btn_lookWl);
		android.content.Intent i = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderActivityFindExpress.class.getName(), i.getComponent().getClassName());
		// The express screen is built from the started intent. Its list has one row for the stored
		// delivery.
		OrderActivityFindExpress e = org.robolectric.Robolectric.buildActivity(OrderActivityFindExpress.class, i).setup().get();
		assertEquals(1, listView(e, R.id.listview).getAdapter().getCount());

		// the seller switches the delivery method on this screen: the switch is what is sent
		String pickUp = order("300", "online");
		a = ship(pickUp, "1");
		// The screen was opened with deliveryType 1, but radio_button1 sends 2.
		click(a, R.id.radio_button1);
		click(a, R.id.orderFahuosure);
		assertEquals("2", TradeRoutes.order(pickUp).getAsJsonObject("delivery").get("deliveryType").getAsString());
		String byPost = order("300", "online");
		a = ship(byPost, "3");
		// Opened with 3, radio_button0 sends 1. This path needs a company and a courier number
		// before submitting.
		click(a, R.id.radio_button0);
		click(a, R.id.selectDelivery);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		type(a, R.id.courierNum, "EM123456789CN");
		click(a, R.id.orderFahuosure);
		assertEquals("1", TradeRoutes.order(byPost).getAsJsonObject("delivery").get("deliveryType").getAsString());
	}

	@Test
	public void editPriceAndFreight() {
		member = login("order_edit");
		String o = order("100", "online");
		OrderInforActivity d = open(OrderInforActivity.class, "KEYDATA", o);
		click(d, R.id.orderOneEditPrice);
		android.content.Intent i = shadowOf(d).getNextStartedActivity();
		OrderInforEditActivity a = org.robolectric.Robolectric.buildActivity(OrderInforEditActivity.class, i).setup().get();
		// A discount equal to the 13600 original is already rejected, not only a larger one.
		type(a, R.id.discountPrice, "13600");
		click(a, R.id.ensure);
		assertEquals("你的优惠价不能大于该订单原价！", toast());
		type(a, R.id.discountPrice, "600");
		// The stored price is 13600 − 600 + 200 = 13200.00, and confirming in the dialog moves the
		// status from 100 to 200.
		type(a, R.id.freight, "200");
		click(a, R.id.ensure);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		JsonObject stored = TradeRoutes.order(o);
		assertEquals("13200.00", stored.get("orderPrice").getAsString());
		assertEquals("200", stored.get("orderStatus").getAsString());
		assertEquals(OrderInforActivity.class.getName(), started(a));
	}

	@Test
	public void orderManageTabs() {
		member = login("order_manage");
		String o = order("300", "online");
		order("200", "online");
		OrderManageActivity a = open(OrderManageActivity.class);
		ListView l = listView(a, R.id.orderList);
		assertEquals(2, rows(l));
		// The order_two tab keeps only the order with status 300.
		click(a, R.id.order_two);
		assertEquals(1, rows(l));
		// The first data row sits after the header views, so its position equals the header count.
		l.performItemClick(null, l.getHeaderViewsCount(), 0);
		assertEquals(o, shadowOf(a).getNextStartedActivity().getStringExtra("KEYDATA"));
	}

	@Test
	public void htmlOrderDetail() throws Exception {
		member = login("order_html");
		String o = order("300", "online");
		OrderInforHTMLActivity a = open(OrderInforHTMLActivity.class, "KEYDATA",
				"{\"orderNo\":\"" + o + "\",\"orderStatus\":\"300\",\"payment\":\"online\"}");
		String url = shadowOf((WebView) a.findViewById(R.id.order_infor)).getLastLoadedUrl();
		// The web view loads the order-detail path with the member id and order number as query
		// parameters.
		assertTrue(url, url.endsWith("/orders/getOrderDet?memberid=" + member + "&orderNo=" + o));
		assertEquals(View.VISIBLE, a.findViewById(R.id.orderTwo).getVisibility());
		// The loaded URL's path is requested from the stub server's own base URL, and the returned
		// page must contain the order number.
		java.net.URLConnection c = new java.net.URL(TestSupport.server().baseUrl() + url.substring(url.indexOf("/orders"))).openConnection();
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains(o));

		// With status 200 the edit-price button leads to the edit screen.
		a = open(OrderInforHTMLActivity.class, "KEYDATA", "{\"orderNo\":\"" + o + "\",\"orderStatus\":\"200\",\"payment\":\"online\"}");
		click(a, R.id.orderOneEditPrice);
		assertEquals(OrderInforEditActivity.class.getName(), started(a));
	}

}
