// Stand-in for the app's servers: phone shop, marketing, order, enquiry and quote endpoints. Orders and enquiries come
// from buyers, the other party: data file trade.json (records of "sellerAccount" go to that member once it asks) and
// placeOrder(..) / sendEnquiry(..). Shop and marketing flags act on the products that ProductRoutes keeps.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradeRoutes {
	private static final List<JsonObject> orders = new ArrayList<JsonObject>(), enquiries = new ArrayList<JsonObject>(),
			quotes = new ArrayList<JsonObject>();
	/** Marketing marks of products: proId to "1" (new) or "0" (clearance). */
	private static final Map<String, String> marks = new HashMap<String, String>();
	/** A call-back's words by its result type 1..4: the four choices of the app's call-back screen. */
	private static final String[] VISIT_RESULTS = {"真实有效", "潜在客户", "虚假信息", "暂不处理"};
	private static StubServer server;
	private static JsonObject data;
	private static String ok, refused, failed;
	private static int next = 1;

	public static void register(final StubServer s) {
		server = s;
		data = StubServer.data("trade").getAsJsonObject();
		JsonObject c = data.getAsJsonObject("codes");
		ok = c.get("ok").getAsString();
		refused = c.get("refused").getAsString();
		failed = c.get("failed").getAsString();
		// An order product's image is a file of the data folder, served as uploads are.
		for (JsonElement e : data.getAsJsonArray("orderProducts")) {
			String img = str(e.getAsJsonObject(), "proImgUrl");
			e.getAsJsonObject().addProperty("proImgUrl", s.saveUpload(new Upload(img, StubServer.dataFile(img))));
		}
		for (JsonElement e : data.getAsJsonArray("orders"))
			orders.add(newOrder(e.getAsJsonObject()));
		for (JsonElement e : data.getAsJsonArray("enquiries"))
			enquiries.add(newEnquiry(e.getAsJsonObject()));
		for (JsonElement e : data.getAsJsonArray("quotes")) {
			JsonObject q = e.getAsJsonObject().deepCopy();
			JsonObject en = enquiries.get(q.remove("enquiry").getAsInt());
			quotes.add(newQuote(q, en));
		}
		shop(s);
		marketing(s);
		orders(s);
		enquiries(s);
	}

	/** A buyer places an order with the seller; fields (orderStatus, payment, payType ...) over the data file's buyer and products. */
	public static synchronized JsonObject placeOrder(String memberId, JsonObject fields) {
		JsonObject o = newOrder(fields);
		o.addProperty("memberid", memberId);
		orders.add(o);
		return o;
	}

	/** A buyer sends an enquiry to the seller; fields (product_name, number, unit ...) over the data file's buyer. */
	public static synchronized JsonObject sendEnquiry(String memberId, JsonObject fields) {
		JsonObject en = newEnquiry(fields);
		en.addProperty("to_member_id", memberId);
		enquiries.add(en);
		return en;
	}

	public static synchronized JsonObject order(String orderNo) {
		return find(orders, "orderNo", orderNo);
	}

	public static synchronized JsonObject enquiry(String id) {
		return find(enquiries, "id", id);
	}

	/** The quotes the member has sent, oldest first (the stored objects). */
	public static synchronized List<JsonObject> quotes(String memberId) {
		return owned(quotes, "fromMemberId", memberId);
	}

	// ---- phone shop ----

	private static void shop(StubServer s) {
		s.route("/shop/getRecommend", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid");
				if (s.members.byId(m) == null)
					return code(failed);
				List<JsonObject> l = new ArrayList<JsonObject>();
				boolean selling = false;
				for (JsonObject p : ProductRoutes.products(m)) {
					selling |= selling(p);
					if (selling(p) && flag(p, "recommend")) {
						JsonObject r = brief(p, "title");
						r.addProperty("top", String.valueOf(flag(p, "top")));
						r.addProperty("priceType", str(p, "intervalId"));
						l.add(flag(p, "top") ? 0 : l.size(), r);
					}
				}
				JsonObject r = code(ok);
				r.addProperty("isRecommend", String.valueOf(selling));
				r.add("data", StubServer.GSON.toJsonTree(l));
				return r;
			}
		});
		s.route("/shop/setTop", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid"), opper = req.param("opper");
				JsonObject p = ProductRoutes.own(m, req.param("supplyId"));
				if (p == null || !flag(p, "recommend") || !"1".equals(opper) && !"-1".equals(opper))
					return code(failed);
				for (JsonObject o : ProductRoutes.products(m))
					o.addProperty("top", false);
				p.addProperty("top", "1".equals(opper));
				return code(ok);
			}
		});
		s.route("/shop/getProsToOp", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid");
				if (s.members.byId(m) == null)
					return code(failed);
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject p : ProductRoutes.products(m))
					if (str(p, "status").equals(req.param("status")))
						l.add(p);
				JsonArray page = new JsonArray();
				for (JsonObject p : page(l, req)) {
					JsonObject r = brief(p, "title");
					r.add("storeNum", p.get("stock"));
					r.addProperty("recommed", String.valueOf(flag(p, "recommend")));
					page.add(r);
				}
				JsonObject r = code(ok);
				r.addProperty("pageNum", String.valueOf(pages(l.size(), req)));
				r.add("data", page);
				return r;
			}
		});
		s.route("/shop/updateRecommend", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid"), ids = req.param("supplyids");
				List<String> chosen = new ArrayList<String>();
				for (String id : ids == null ? new String[0] : ids.split(",")) {
					JsonObject p = ProductRoutes.own(m, id.trim());
					if (p == null || !selling(p))
						return code(failed);
					chosen.add(str(p, "proId"));
				}
				if (chosen.isEmpty() || chosen.size() > StubServer.data("product").getAsJsonObject().get("recommendMax").getAsInt())
					return code(failed);
				for (JsonObject p : ProductRoutes.products(m)) {
					p.addProperty("recommend", chosen.contains(str(p, "proId")));
					p.addProperty("top", flag(p, "top") && flag(p, "recommend"));
				}
				return code(ok);
			}
		});
	}

	// ---- marketing: type 1 new, 0 clearance; main products are ProductRoutes' typeId "1" (/goods/setProMarket) ----

	private static void marketing(StubServer s) {
		s.route("/marketing/home", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid");
				if (s.members.byId(m) == null)
					return code(failed);
				JsonArray list = new JsonArray();
				for (String type : new String[] { "1", "0", "2" }) {
					List<JsonObject> l = marked(m, type);
					JsonObject r = new JsonObject();
					r.addProperty("type", type);
					r.addProperty("total", String.valueOf(l.size()));
					r.addProperty("pic", l.isEmpty() ? "" : pic(l.get(0)));
					list.add(r);
				}
				JsonObject r = code(ok);
				r.add("data", list);
				return r;
			}
		});
		// Without "type" the marked products of both types are listed.
		s.route("/marketing/getProsOfNewOrClear", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid"), type = req.param("type");
				if (s.members.byId(m) == null)
					return code(failed);
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject p : ProductRoutes.products(m))
					if (marks.containsKey(str(p, "proId")) && (type == null || type.equals(marks.get(str(p, "proId")))))
						l.add(p);
				JsonArray pros = new JsonArray();
				for (JsonObject p : page(l, req))
					pros.add(brief(p, "name"));
				JsonObject r = code(ok);
				r.addProperty("pageNum", pages(l.size(), req));
				r.add("pros", pros);
				return r;
			}
		});
		// The products on sale that may get the mark; without "type" every one on sale.
		s.route("/marketing/getProsToNewOrClear", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid"), type = req.param("type");
				if (s.members.byId(m) == null)
					return code(failed);
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject p : ProductRoutes.products(m))
					if (selling(p) && (type == null || !type.equals(marks.get(str(p, "proId")))))
						l.add(p);
				JsonArray pros = new JsonArray();
				for (JsonObject p : page(l, req)) {
					JsonObject r = brief(p, "name");
					r.add("store", p.get("stock"));
					r.addProperty("mark", type != null && type.equals(marks.get(str(p, "proId"))));
					r.addProperty("featuredType", str(p, "typeId"));
					pros.add(r);
				}
				JsonObject r = code(ok);
				r.addProperty("pageNum", pages(l.size(), req));
				r.add("pros", pros);
				return r;
			}
		});
		// opper 1 marks the products of "ids" (up to maxMarked of a type), -1 takes the mark off.
		s.route("/marketing/setProNewOrClear", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid"), type = req.param("type"), opper = req.param("opper"), ids = req.param("ids");
				if (!"1".equals(type) && !"0".equals(type) || !"1".equals(opper) && !"-1".equals(opper) || ids == null)
					return code(failed);
				List<String> l = new ArrayList<String>();
				for (String id : ids.split(",")) {
					if (id.trim().isEmpty())
						continue;
					JsonObject p = ProductRoutes.own(m, id.trim());
					if (p == null || "1".equals(opper) && !selling(p))
						return code(failed);
					l.add(str(p, "proId"));
				}
				if ("1".equals(opper)) {
					int n = marked(m, type).size();
					for (String id : l)
						n += type.equals(marks.get(id)) ? 0 : 1;
					if (l.isEmpty() || n > data.get("maxMarked").getAsInt())
						return code(failed);
				}
				for (String id : l)
					if ("1".equals(opper))
						marks.put(id, type);
					else if (type.equals(marks.get(id)))
						marks.remove(id);
				return code(ok);
			}
		});
	}

	// ---- orders: status 100 freight talks, 200 unpaid, 300 to ship, 400 shipped, 5xx done, 600 closed, 30x/40x refunds ----

	private static void orders(StubServer s) {
		s.route("/orders/page", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberid"), f = req.param("orderType") != null ? req.param("orderType") : req.param("orderStatus");
				if (s.members.byId(m) == null)
					return code(failed);
				JsonArray filter = f == null || "-1".equals(f) ? null
						: data.getAsJsonObject("orderFilters").has(f) ? data.getAsJsonObject("orderFilters").getAsJsonArray(f) : new JsonArray();
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject o : owned(orders, "memberid", m))
					if (filter == null || filter.contains(new JsonPrimitive(str(o, "orderStatus")))
							|| filter.contains(new JsonPrimitive(str(o, "orderStatus") + ":" + str(o, "payment"))))
						l.add(0, o);
				JsonArray results = new JsonArray();
				for (JsonObject o : page(l, req)) {
					JsonObject r = new JsonObject();
					for (String k : new String[] { "orderNo", "corporationName", "orderTime", "orderPrice", "orderStatus", "payment", "pdUrl" })
						r.add(k, o.get(k));
					JsonArray pros = new JsonArray();
					for (JsonElement e : o.getAsJsonArray("pros")) {
						JsonObject p = new JsonObject();
						for (String k : new String[] { "proTitle", "proUnit", "orderSum" })
							p.add(k, e.getAsJsonObject().get(k));
						pros.add(p);
					}
					r.add("pros", pros);
					results.add(r);
				}
				JsonObject r = code(ok);
				r.addProperty("pageNum", pages(l.size(), req));
				r.add("results", results);
				return r;
			}
		});
		s.route("/orders/getOrderDetail", req -> {
			JsonObject o = ownOrder(req.param("memberid"), req.param("orderNo"));
			if (o == null)
				return code(failed);
			JsonObject r = o.deepCopy();
			r.addProperty("statusCode", ok);
			return r;
		});
		s.route("/orders/getOrderDet", req -> {
			JsonObject o = ownOrder(req.param("memberid"), req.param("orderNo"));
			if (o == null)
				return code(failed);
			StringBuilder b = new StringBuilder("<html><body><h3>").append(str(o, "orderNo")).append("</h3><p>")
					.append(str(o, "orderTime")).append("</p><p>").append(str(o, "orderPrice")).append("</p><p>")
					.append(str(o, "buyerName")).append(' ').append(str(o, "buyerMobile")).append("</p><ul>");
			for (JsonElement e : o.getAsJsonArray("pros"))
				b.append("<li>").append(str(e.getAsJsonObject(), "proTitle")).append(" x ").append(str(e.getAsJsonObject(), "orderSum")).append("</li>");
			return b.append("</ul></body></html>").toString();
		});
		s.route("/orders/remindPay", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject o = order(req.param("orderNo"));
				if (o == null || !"200".equals(str(o, "orderStatus")) || !"online".equals(str(o, "payment")))
					return refusal("notPayable");
				o.addProperty("reminded", o.has("reminded") ? o.get("reminded").getAsInt() + 1 : 1);
				return code(ok);
			}
		});
		s.route("/orders/close", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject o = ownOrder(req.param("memberid"), req.param("orderNo"));
				if (o == null || !is(o, "100", "200") || req.param("closeReason") == null)
					return code(failed);
				o.addProperty("orderStatus", "600");
				o.addProperty("closeReason", req.param("closeReason"));
				return code(ok);
			}
		});
		s.route("/orders/delay", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject o = ownOrder(req.param("memberid"), req.param("orderNo"));
				int days = num(req.param("days")), done = o == null || !o.has("delays") ? 0 : o.get("delays").getAsInt();
				if (o == null || !is(o, "300") || days <= 0)
					return code(failed);
				if (done >= data.get("maxDelays").getAsInt())
					return code(data.getAsJsonObject("codes").get("delayLimit").getAsString());
				o.addProperty("delays", done + 1);
				o.addProperty("delayDays", (o.has("delayDays") ? o.get("delayDays").getAsInt() : 0) + days);
				return code(ok);
			}
		});
		s.route("/orders/refund", req -> refund(req, "304", "404", null));
		s.route("/orders/unRefund", req -> refund(req, "305", "405", req.param("refundReason")));
		s.route("/orders/findExpress", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject o = order(req.param("orderNo"));
				if (o == null || !o.has("logistics"))
					return refusal("notDelivered");
				JsonObject r = code(ok);
				r.add("logistics", o.get("logistics"));
				return r;
			}
		});
		s.route("/orders/deliver", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject o = ownOrder(req.param("memberid"), req.param("orderNo"));
				String type = req.param("deliveryType"), com = req.param("deliveryCom"), no = req.param("courierNum");
				boolean logistics = "1".equals(type);
				if (o == null || !is(o, "300") || !logistics && !"2".equals(type) && !"3".equals(type)
						|| logistics && (blank(com) || blank(no)))
					return code(failed);
				JsonObject d = new JsonObject();
				for (String k : new String[] { "deliveryType", "deliveryCom", "courierNum", "remark" })
					d.addProperty(k, req.param(k));
				d.addProperty("time", now());
				o.add("delivery", d);
				o.addProperty("orderStatus", "400");
				if (logistics) {
					JsonObject step = new JsonObject();
					step.addProperty("context", com + " " + no);
					step.addProperty("express_time", now());
					step.addProperty("company_num", no);
					JsonArray l = new JsonArray();
					l.add(step);
					o.add("logistics", l);
				}
				return code(ok);
			}
		});
		// The seller sets the freight and a discount of an unpaid order: the price becomes relPrice (= price - spePrice + freight).
		s.route("/orders/modifyFreight", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject o = ownOrder(req.param("memberid"), req.param("orderNo"));
				BigDecimal freight = dec(req.param("freight")), spe = dec(req.param("spePrice")), rel = dec(req.param("relPrice"));
				if (o == null || !is(o, "100", "200") || freight == null || spe == null || rel == null || freight.signum() < 0
						|| spe.signum() < 0 || spe.compareTo(dec(str(o, "orderPrice"))) >= 0
						|| rel.subtract(dec(str(o, "orderPrice")).subtract(spe).add(freight)).abs().compareTo(new BigDecimal("0.01")) > 0)
					return code(failed);
				o.addProperty("freight", freight.toPlainString());
				o.addProperty("spePrice", spe.toPlainString());
				o.addProperty("orderPrice", rel.setScale(2, RoundingMode.HALF_UP).toPlainString());
				o.addProperty("orderStatus", "200");
				return code(ok);
			}
		});
	}

	/** Agrees to (304/404) or refuses (305/405, with a reason) the buyer's pending refund (301-303 before, 401-403/406 after shipping). */
	private static synchronized Object refund(Req req, String before, String after, String reason) {
		JsonObject o = ownOrder(req.param("memberId"), req.param("refundNo"));
		if (o == null || !is(o, "301", "302", "303", "401", "402", "403", "406"))
			return refusal("notRefunding");
		o.addProperty("orderStatus", str(o, "orderStatus").startsWith("3") ? before : after);
		if (reason != null)
			o.addProperty("refundReason", reason);
		JsonObject r = code(ok);
		r.addProperty("errorMsg", reason == null ? data.getAsJsonObject("messages").get("refundAgreed").getAsString() : "");
		return r;
	}

	// ---- enquiries and quotes ----

	private static void enquiries(StubServer s) {
		s.route("/purchase/searchPurchaseList", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberId");
				if (s.members.byId(m) == null)
					return code(failed);
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject en : owned(enquiries, "to_member_id", m))
					l.add(0, en);
				int size = num(req.param("pageSize")), page = num(req.param("pageNum"));
				JsonArray list = new JsonArray();
				for (int i = (page - 1) * size; size > 0 && page > 0 && i < Math.min(l.size(), page * size); i++)
					list.add(l.get(i));
				JsonObject r = code(ok), pd = new JsonObject();
				r.add("jsonValue", list);
				pd.addProperty("totalPageCount", size <= 0 ? 0 : (l.size() + size - 1) / size);
				r.add("pageData", pd);
				return r;
			}
		});
		s.route("/quote/remove", req -> {
			synchronized (TradeRoutes.class) {
				return code(enquiries.remove(enquiry(req.param("quoteId"))) ? ok : failed);
			}
		});
		// Reading the enquiry marks it read.
		s.route("/purchase/findProPurchaseDetail", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject en = enquiry(req.param("id"));
				if (en == null)
					return code(failed);
				en.addProperty("is_read", "true");
				JsonObject r = code(ok);
				r.add("jsonValue", en);
				return r;
			}
		});
		s.route("/quote/push", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject en = enquiry(req.param("quoteId"));
				String status = req.param("status");
				if (en == null || status == null || !status.matches("[1-4]") || req.param("time") == null)
					return code(failed);
				JsonObject v = new JsonObject();
				v.addProperty("visitResultType", num(status));
				v.addProperty("visitResult", VISIT_RESULTS[num(status) - 1]);
				v.addProperty("visitTime", req.param("time"));
				en.getAsJsonArray("visits").add(v);
				return code(ok);
			}
		});
		// A second quote of the seller for the same enquiry replaces the first and is pending again.
		s.route("/purchase/saveAppPurchaseQuote", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject en = enquiry(req.param("purId"));
				String from = req.param("fromMemberId");
				JsonArray per;
				try {
					per = JsonParser.parseString(req.param("perPrice")).getAsJsonArray();
				} catch (RuntimeException e) {
					return code(failed);
				}
				if (en == null || from == null || !from.equals(str(en, "to_member_id")) || per.size() == 0
						|| blank(req.param("linkman")) || blank(req.param("tel")) || blank(req.param("message")))
					return code(failed);
				JsonObject q = null;
				for (JsonObject o : quotes)
					if (str(o, "purId").equals(str(en, "id")) && str(o, "fromMemberId").equals(from))
						q = o;
				if (q == null)
					quotes.add(q = newQuote(new JsonObject(), en));
				q.addProperty("fromMemberId", Long.parseLong(from));
				q.addProperty("toMemberId", num(req.param("toMemberId")));
				for (String k : new String[] { "linkman", "tel", "message" })
					q.addProperty(k, req.param(k));
				q.addProperty("per_price", per.toString());
				q.addProperty("total_price", req.param("totalPrice"));
				q.addProperty("status", 0);
				q.addProperty("is_read", 0);
				q.addProperty("modifyTime", now());
				en.addProperty("quote_times", en.get("quote_times").getAsInt() + 1);
				return code(ok);
			}
		});
		// Without "id" every quote the member has sent; with it that one, which is then read.
		s.route("/purchase/getAppFromPurchaseQuoteDetail", req -> {
			synchronized (TradeRoutes.class) {
				String m = req.param("memberId"), id = req.param("id");
				if (s.members.byId(m) == null)
					return code(failed);
				JsonArray list = new JsonArray();
				for (JsonObject q : owned(quotes, "fromMemberId", m))
					if (id == null || id.equals(str(q, "id"))) {
						if (id != null)
							q.addProperty("is_read", 1);
						list.add(q);
					}
				if (id != null && list.size() == 0)
					return code(failed);
				JsonObject r = code(ok);
				if (list.size() > 0)
					r.add("status", list.get(0).getAsJsonObject().get("status"));
				r.add("jsonValue", list);
				return r;
			}
		});
		s.route("/purchase/delFromPurchaseQuote", req -> {
			synchronized (TradeRoutes.class) {
				return code(quotes.remove(ownQuote(req)) ? ok : failed);
			}
		});
		// Recalls a quote the buyer has not acted on (status 0 to 2).
		s.route("/purchase/updateProPurchesQutoStatus", req -> {
			synchronized (TradeRoutes.class) {
				JsonObject q = ownQuote(req);
				if (q == null || q.get("status").getAsInt() != 0)
					return code(failed);
				q.addProperty("status", 2);
				return code(ok);
			}
		});
	}

	// ---- records ----

	private static JsonObject newOrder(JsonObject fields) {
		JsonObject o = data.getAsJsonObject("buyer").deepCopy();
		JsonArray pros = data.getAsJsonArray("orderProducts").deepCopy();
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement e : pros)
			sum = sum.add(dec(str(e.getAsJsonObject(), "proPrice")).multiply(new BigDecimal(str(e.getAsJsonObject(), "orderSum"))));
		o.add("pros", pros);
		o.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + (1000 + next++));
		o.addProperty("orderTime", now());
		o.addProperty("orderPrice", sum.setScale(2).toPlainString());
		o.addProperty("pdUrl", str(pros.get(0).getAsJsonObject(), "proImgUrl"));
		o.addProperty("buyerLM", "");
		for (Map.Entry<String, JsonElement> e : fields.entrySet())
			o.add(e.getKey(), e.getValue());
		return o;
	}

	private static JsonObject newEnquiry(JsonObject fields) {
		JsonObject en = data.getAsJsonObject("buyer").deepCopy();
		en.addProperty("id", String.valueOf(500 + next++));
		en.addProperty("pur_detail_id", String.valueOf(next++));
		en.addProperty("add_time", now());
		en.addProperty("modify_time", now());
		en.addProperty("is_read", "false");
		en.addProperty("data_source", "1");
		en.addProperty("quote_times", 0);
		en.add("visits", new JsonArray());
		for (Map.Entry<String, JsonElement> e : fields.entrySet())
			en.add(e.getKey(), e.getValue());
		if (!en.has("title"))
			en.add("title", en.get("product_name"));
		return en;
	}

	private static JsonObject newQuote(JsonObject q, JsonObject en) {
		q.addProperty("id", String.valueOf(700 + next++));
		q.addProperty("purId", Long.parseLong(str(en, "id")));
		q.add("pur_detail_id", en.get("pur_detail_id"));
		q.add("title", en.get("title"));
		q.add("productName", en.get("product_name"));
		q.add("corporationName", en.get("corporationName"));
		q.addProperty("add_time", now());
		q.addProperty("modifyTime", now());
		if (!q.has("is_read"))
			q.addProperty("is_read", 0);
		return q;
	}

	/** The records of the member (field = its id); records of data file "sellerAccount" = its userName become its own. */
	private static List<JsonObject> owned(List<JsonObject> list, String field, String memberId) {
		JsonObject m = server.members.byId(memberId);
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (m == null)
			return l;
		String account = Members.str(m, "userName"), id = Members.id(m);
		for (List<JsonObject> all : Arrays.asList(orders, enquiries, quotes))
			for (JsonObject o : all)
				if (o.has("sellerAccount") && str(o, "sellerAccount").equals(account)) {
					o.remove("sellerAccount");
					if (all == orders)
						o.addProperty("memberid", id);
					else if (all == enquiries)
						o.addProperty("to_member_id", id);
					else {
						o.addProperty("fromMemberId", Long.parseLong(id));
						o.addProperty("toMemberId", Long.parseLong(id));
					}
				}
		for (JsonObject o : list)
			if (id.equals(str(o, field)))
				l.add(o);
		return l;
	}

	private static JsonObject ownOrder(String memberId, String orderNo) {
		synchronized (TradeRoutes.class) {
			owned(orders, "memberid", memberId);
			JsonObject o = order(orderNo);
			return o != null && str(o, "memberid").equals(memberId) ? o : null;
		}
	}

	private static JsonObject ownQuote(Req req) {
		for (JsonObject q : owned(quotes, "fromMemberId", req.param("memberId")))
			if (str(q, "id").equals(req.param("id")))
				return q;
		return null;
	}

	private static List<JsonObject> marked(String memberId, String type) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : ProductRoutes.products(memberId))
			if ("2".equals(type) ? "1".equals(str(p, "typeId")) : type.equals(marks.get(str(p, "proId"))))
				l.add(p);
		return l;
	}

	/** pic, the title under the given name, priceMin, unit and proId of a product. */
	private static JsonObject brief(JsonObject p, String titleName) {
		JsonObject r = new JsonObject();
		r.addProperty("pic", pic(p));
		r.addProperty(titleName, str(p, "name"));
		BigDecimal min = null;
		for (JsonElement e : p.getAsJsonArray("priceInterval")) {
			BigDecimal v = dec(str(e.getAsJsonObject(), "Price"));
			min = min == null || v.compareTo(min) < 0 ? v : min;
		}
		r.addProperty("priceMin", min == null ? "0" : min.toPlainString());
		r.addProperty("unit", str(p, "unit"));
		r.addProperty("proId", str(p, "proId"));
		return r;
	}

	private static String pic(JsonObject p) {
		JsonArray pics = p.getAsJsonArray("pic");
		return pics == null || pics.size() == 0 ? "" : str(pics.get(0).getAsJsonObject(), "imageUrl");
	}

	private static boolean selling(JsonObject p) {
		return p.get("status").getAsInt() == ProductRoutes.SELLING;
	}

	private static boolean flag(JsonObject p, String name) {
		return p.has(name) && p.get(name).getAsBoolean();
	}

	private static boolean is(JsonObject o, String... statuses) {
		for (String st : statuses)
			if (st.equals(str(o, "orderStatus")))
				return true;
		return false;
	}

	private static List<JsonObject> page(List<JsonObject> l, Req req) {
		int size = num(req.param("pageSize")), page = num(req.param("currentPage"));
		if (size <= 0 || page <= 0 || (page - 1) * size >= l.size())
			return new ArrayList<JsonObject>();
		return l.subList((page - 1) * size, Math.min(l.size(), page * size));
	}

	private static int pages(int n, Req req) {
		int size = num(req.param("pageSize"));
		return size <= 0 ? 0 : (n + size - 1) / size;
	}

	private static JsonObject find(List<JsonObject> list, String field, String value) {
		for (JsonObject o : list)
			if (value != null && value.equals(str(o, field)))
				return o;
		return null;
	}

	private static BigDecimal dec(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static JsonObject refusal(String message) {
		JsonObject r = code(refused);
		r.add("errorMsg", data.getAsJsonObject("messages").get(message));
		return r;
	}
}
