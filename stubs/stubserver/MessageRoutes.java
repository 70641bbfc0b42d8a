// Stand-in for the app's servers: message endpoints (/mes/*) and statistics endpoints (/statistics/*). Messages come
// from other parties: data file messages.json (records of "account" go to that member once it asks; an order or enquiry
// message first hands its order or enquiry to TradeRoutes) and send(..). Statistics count the last "days" days of
// ProductRoutes' products, TradeRoutes' quotes, and the visits and collections of the data file and of visit(..),
// collectShop(..), collectProduct(..), against the data file's industry figures.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MessageRoutes {
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	private static final List<JsonObject> messages = new ArrayList<JsonObject>(), events = new ArrayList<JsonObject>(),
			waiting = new ArrayList<JsonObject>();
	private static StubServer server;
	private static JsonObject data;
	private static String ok, failed;
	private static int nextId = 1;

	public static void register(final StubServer s) {
		server = s;
		data = StubServer.data("messages").getAsJsonObject();
		ok = data.getAsJsonObject("codes").get("ok").getAsString();
		failed = data.getAsJsonObject("codes").get("failed").getAsString();
		for (String k : new String[] { "messages", "events" })
			for (JsonElement e : data.getAsJsonArray(k))
				waiting.add(e.getAsJsonObject().deepCopy());
		s.route("/mes/getMsgs", MessageRoutes::msgs);
		s.route("/mes/updateMReadStatus", req -> {
			synchronized (MessageRoutes.class) {
				JsonObject m = message(req.param("msgId"));
				if (m == null || !str(m, "memberId").equals(req.param("memberId")))
					return code(failed);
				m.addProperty("msgStatus", "1");
				return code(ok);
			}
		});
		s.route("/mes/deleteMsgById", req -> {
			synchronized (MessageRoutes.class) {
				return code(messages.remove(message(req.param("msgId"))) ? ok : failed);
			}
		});
		s.route("/statistics/pubOrCollect", req -> stats(req, new String[] { "publish", "shopCollect", "productCollect" }));
		s.route("/statistics/quoteOrPv", req -> stats(req, new String[] { "quote", "pv" }));
	}

	/** Another party sends the member a message: msgType "1" enquiry, "2" order, "3" system; msgParam as the app reads it. */
	public static synchronized JsonObject send(String memberId, String msgType, String msgTitle, String msgParam) {
		JsonObject m = new JsonObject();
		m.addProperty("msgId", String.valueOf(nextId++));
		m.addProperty("memberId", memberId);
		m.addProperty("msgType", msgType);
		m.addProperty("msgTitle", msgTitle);
		m.addProperty("msgParam", msgParam);
		m.addProperty("msgStatus", "0");
		m.addProperty("createTime", now());
		messages.add(m);
		return m;
	}

	/** The stored message with that id, or null. */
	public static synchronized JsonObject message(String msgId) {
		for (JsonObject m : messages)
			if (str(m, "msgId").equals(msgId))
				return m;
		return null;
	}

	/** A buyer visits the member's shop. */
	public static synchronized void visit(String memberId) {
		event(memberId, "pv", 0, 1);
	}

	/** A buyer collects the member's shop. */
	public static synchronized void collectShop(String memberId) {
		event(memberId, "shopCollect", 0, 1);
	}

	/** A buyer collects a product, counted for its seller; false if there is no such product. */
	public static synchronized boolean collectProduct(String proId) {
		JsonObject p = ProductRoutes.product(proId);
		if (p == null)
			return false;
		event(str(p, "memberId"), "productCollect", 0, 1);
		return true;
	}

	private static synchronized Object msgs(Req req) {
		String memberId = req.param("memberId");
		if (server.members.byId(memberId) == null)
			return code(failed);
		own(memberId, false);
		int size = Math.max(1, num(req.param("pageSize"))), page = Math.max(1, num(req.param("pageNum"))), unread = 0;
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			JsonObject m = messages.get(i);
			if (str(m, "memberId").equals(memberId) && str(m, "msgType").equals(req.param("mesType"))) {
				l.add(m);
				unread += "0".equals(str(m, "msgStatus")) ? 1 : 0;
			}
		}
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++)
			list.add(l.get(i));
		JsonObject r = code(ok);
		r.addProperty("totalPageCount", String.valueOf((l.size() + size - 1) / size));
		r.addProperty("noReadCount", String.valueOf(unread));
		r.add("msgList", list);
		return r;
	}

	/** The kind that "type" picks, counted per day over the period: time[] labels and amount[], or self[] and ind[]. */
	private static synchronized Object stats(Req req, String[] kinds) {
		String memberId = req.param("memberid");
		int type = num(req.param("type"));
		if (server.members.byId(memberId) == null || type < 0 || type >= kinds.length)
			return code(failed);
		own(memberId, true);
		JsonObject kind = data.getAsJsonObject("kinds").getAsJsonObject(kinds[type]);
		int days = data.get("days").getAsInt();
		Map<String, Integer> index = new HashMap<String, Integer>();
		JsonArray time = new JsonArray(), self = new JsonArray();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1 - days);
		for (int i = 0; i < days; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			String d = DAY.format(c.getTime());
			index.put(d, i);
			time.add(d.substring(5));
		}
		int[] counts = new int[days];
		List<JsonObject> records = new ArrayList<JsonObject>();
		if (kinds[type].equals("publish"))
			records.addAll(ProductRoutes.products(memberId));
		else if (kinds[type].equals("quote"))
			records.addAll(TradeRoutes.quotes(memberId));
		else
			for (JsonObject e : events)
				if (str(e, "memberId").equals(memberId) && str(e, "kind").equals(kinds[type]))
					records.add(e);
		for (JsonObject e : records) {
			String t = str(e, e.has("addTime") ? "addTime" : e.has("add_time") ? "add_time" : "day");
			Integer i = index.get(t.substring(0, 10));
			if (i != null)
				counts[i] += e.has("count") ? e.get("count").getAsInt() : 1;
		}
		int selfSum = 0, indSum = 0;
		for (int n : counts) {
			self.add(n);
			selfSum += n;
		}
		JsonArray ind = kind.getAsJsonArray("industry");
		for (JsonElement e : ind)
			indSum += e.getAsInt();
		String status = selfSum == 0 && indSum == 0 ? "-1" : selfSum < indSum ? "1" : "0", unit = str(kind, "unit");
		JsonObject r = code(ok);
		r.addProperty("analyze", String.format(str(data, "analyze"), days, str(kind, "name"), selfSum, unit, indSum, unit));
		r.addProperty("suggest", str(data.getAsJsonObject("suggest"), status));
		r.addProperty("status", status);
		r.add("time", time);
		if (kinds.length == 2) {
			r.add("self", self);
			r.add("ind", ind);
		} else
			r.add("amount", self);
		return r;
	}

	/** Hands the member the waiting data-file records of its account: its visits and collections, or its messages. */
	private static void own(String memberId, boolean events) {
		String account = Members.str(server.members.byId(memberId), "userName");
		for (Iterator<JsonObject> it = waiting.iterator(); it.hasNext();) {
			JsonObject w = it.next();
			if (!str(w, "account").equals(account) || w.has("kind") != events)
				continue;
			it.remove();
			if (events) {
				event(memberId, str(w, "kind"), w.get("daysAgo").getAsInt(), w.get("count").getAsInt());
				continue;
			}
			JsonObject param = new JsonObject();
			if (w.has("order"))
				param.add("orderNo", TradeRoutes.placeOrder(memberId, w.getAsJsonObject("order")).get("orderNo"));
			if (w.has("enquiry")) {
				JsonObject en = TradeRoutes.sendEnquiry(memberId, w.getAsJsonObject("enquiry"));
				param.add("quoteNO", en.get("id"));
				param.add("quoteStart", en.get("is_read"));
			}
			send(memberId, str(w, "msgType"), str(w, "msgTitle"), w.has("content") ? str(w, "content") : param.toString());
		}
	}

	private static void event(String memberId, String kind, int daysAgo, int count) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		JsonObject e = new JsonObject();
		e.addProperty("memberId", memberId);
		e.addProperty("kind", kind);
		e.addProperty("day", DAY.format(c.getTime()));
		e.addProperty("count", count);
		events.add(e);
	}
}
