// Stand-in for the app's servers: product endpoints (publish, edit, the three lists, shelf, batch actions, main and
// recommended flags, prices, specs), the category tree and units of data file product.json, and freight templates.
// Products are kept in memory; the shop, marketing and statistics routes read them through products(..) and
// product(..). A new product waits for the platform's review, the other party's: approve(..) puts it on sale.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductRoutes {
	/** Values of a product's "status": pending review, on sale, off the shelf (the app's list statuses). */
	public static final int PENDING = 1, SELLING = 2, OFF_SHELF = 64;
	private static final Map<String, JsonObject> products = new LinkedHashMap<String, JsonObject>();
	private static StubServer server;
	private static JsonObject data;
	private static String ok, leaf, error;
	private static int nextId = 1001, nextPic = 1;

	public static void register(final StubServer s) {
		server = s;
		data = StubServer.data("product").getAsJsonObject();
		JsonObject codes = data.getAsJsonObject("codes");
		ok = codes.get("ok").getAsString();
		leaf = codes.get("leaf").getAsString();
		error = codes.get("error").getAsString();

		s.route("/goods/getgoodslists", ProductRoutes::list);
		s.route("/goods/publishOrModifyProSupply", req -> save(req, false));
		s.route("/goods/updateProduct", req -> save(req, true));
		s.route("/goods/getProSupplyDetail", req -> detail(req.param("supplyid")));
		s.route("/goods/updateSupply", req -> {
			JsonObject p = own(req.param("memberid"), req.param("supplyid"));
			return code(p != null && shelf(p, "1".equals(req.param("opper")) ? SELLING : OFF_SHELF) ? ok : error);
		});
		s.route("/goods/supplyBathsUpOrDownOrDelete", ProductRoutes::batch);
		s.route("/goods/supplyRepeat", ProductRoutes::repeat);
		s.route("/goods/setProMarket", req -> {
			JsonObject p = own(req.param("memberid"), req.param("supplyid"));
			if (p == null)
				return code(error);
			p.addProperty("typeId", "1".equals(req.param("opper")) ? "1" : "0");
			return code(ok);
		});
		s.route("/goods/recommendOp", ProductRoutes::recommend);
		s.route("/goods/updateSupplyPriceInterval", ProductRoutes::specs);
		s.route("/goods/updateSupplyPrice", ProductRoutes::prices);
		s.route("/category/getcategory", ProductRoutes::children);
		s.route("/category/getcategoryunit", req -> {
			String code = req.param("code");
			if (category(code) == null)
				return code(error);
			JsonObject r = code(ok);
			r.addProperty("unit", data.get("defaultUnit").getAsString());
			for (String c = code; c.length() >= 3; c = c.substring(0, c.length() - 3))
				if (category(c) != null && category(c).has("unit")) {
					r.add("unit", category(c).get("unit"));
					break;
				}
			return r;
		});
		s.route("/category/searchMemberOftenCategoryCode", ProductRoutes::often);
		s.route("/category/searchByCategoryName", req -> {
			String q = req.param("categoryName");
			if (blank(q))
				return code(error);
			JsonArray found = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("categories"))
				if (str(e, "name").contains(q.trim()) || str(e, "spell").contains(q.trim().toLowerCase()))
					found.add(e);
			return jsonValue(found);
		});
		s.route("/appTrade/searchFreightTemplate", req -> {
			if (s.members.byId(req.param("memberid")) == null)
				return code(error);
			JsonObject r = code(ok);
			r.add("data", data.get("freightTemplates"));
			return r;
		});
	}

	/** The member's products in every state, oldest first (the stored objects themselves). */
	public static synchronized List<JsonObject> products(String memberId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : products.values())
			if (str(p, "memberId").equals(memberId))
				l.add(p);
		return l;
	}

	/** The product with that id, or null. */
	public static synchronized JsonObject product(String proId) {
		return proId == null ? null : products.get(proId.trim());
	}

	/** A product as the publish form leaves it, pending review. tiers: "[{Number:10,Price:5.00}]". */
	public static synchronized JsonObject add(String memberId, String name, String unit, int stock, String tiers) {
		JsonObject p = create(memberId);
		p.addProperty("name", name);
		p.addProperty("unit", unit);
		p.addProperty("stock", stock);
		JsonArray t = tiers(tiers);
		p.add("priceInterval", t == null ? new JsonArray() : t);
		return p;
	}

	/** The platform's review passes a pending product: it goes on sale. */
	public static synchronized boolean approve(String proId) {
		JsonObject p = product(proId);
		if (p == null || status(p) != PENDING)
			return false;
		p.addProperty("status", SELLING);
		return true;
	}

	private static synchronized Object list(Req req) {
		String memberId = req.param("memberid");
		if (server.members.byId(memberId) == null)
			return code(error);
		int status = num(req.param("status")), size = Math.max(1, num(req.param("page_size")));
		int page = Math.max(1, num(req.param("current_page")));
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject p : products(memberId))
			if (status(p) == status)
				all.add(p);
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			JsonObject p = all.get(i), item = new JsonObject();
			StringBuilder pics = new StringBuilder();
			for (JsonElement e : p.getAsJsonArray("pic"))
				pics.append(pics.length() > 0 ? "," : "").append(str(e, "imageUrl"));
			item.addProperty("proId", str(p, "proId"));
			item.addProperty("pic", pics.toString());
			for (String f : new String[] { "name", "unit", "intervalId", "typeId", "sales" })
				item.add(f, p.get(f));
			item.addProperty("priceInterval", p.get("priceInterval").toString());
			item.addProperty("storeNum", p.get("stock").getAsString());
			item.addProperty("isShop", p.get("recommend").getAsBoolean() ? "1" : "-1");
			items.add(item);
		}
		JsonObject r = code(ok);
		r.add("data", items);
		r.addProperty("totalPageCount", (all.size() + size - 1) / size);
		r.addProperty("totalCount", String.valueOf(all.size()));
		return r;
	}

	/** Publish (a new product, pending review) or edit (the member's product, back to review). */
	private static synchronized Object save(Req req, boolean update) {
		String[] k = update ? new String[] { "stock", "prices", "pro_category", "freight", "pro_file" }
				: new String[] { "store_num", "price_interval", "ptype", "freight_id", "pro_imgs" };
		String memberId = req.param("memberid"), name = req.param("name");
		JsonObject p = update ? own(memberId, req.param("supplyid")) : null;
		JsonArray tiers = tiers(req.param(k[1]));
		int stock = num(req.param(k[0]));
		if (server.members.byId(memberId) == null || update && p == null || tiers == null || stock < 0
				|| blank(name))
			return code(error);
		if (!update)
			p = create(memberId);
		p.addProperty("name", name);
		p.addProperty("unit", req.param("unit"));
		p.addProperty("siteId", req.param("siteId"));
		p.addProperty("freight", req.param(k[3]));
		p.addProperty("stock", stock);
		p.add("priceInterval", tiers);
		p.addProperty("status", PENDING);
		String code = req.param(k[2]);
		p.addProperty("classificationCode", code);
		p.add("classificationName", category(code) == null ? null : category(code).get("name"));
		if (update) {
			List<String> kept = Arrays.asList(String.valueOf(req.param("pro_imgs")).split("\\D+"));
			JsonArray pics = new JsonArray();
			for (JsonElement e : p.getAsJsonArray("pic"))
				if (kept.contains(str(e, "id")))
					pics.add(e);
			p.add("pic", pics);
		}
		for (int i = 0; i < 10; i++) {
			Upload u = req.file(k[4] + i);
			if (u != null) {
				JsonObject pic = new JsonObject();
				pic.addProperty("id", String.valueOf(nextPic++));
				pic.addProperty("imageUrl", server.saveUpload(u));
				p.getAsJsonArray("pic").add(pic);
			}
		}
		JsonObject r = code(ok);
		r.addProperty("supplyid", str(p, "proId"));
		return r;
	}

	private static synchronized Object detail(String id) {
		JsonObject p = product(id);
		if (p == null)
			return code(error);
		JsonObject r = p.deepCopy();
		r.addProperty("statusCode", ok);
		r.addProperty("supplyid", str(p, "proId"));
		r.addProperty("stock", p.get("stock").getAsString());
		r.addProperty("pro_status", status(p) == SELLING ? "1" : "-1");
		r.addProperty("tuiJianNum", String.valueOf(recommended(str(p, "memberId"))));
		BigDecimal min = null, max = null;
		for (JsonElement e : p.getAsJsonArray("priceInterval")) {
			BigDecimal v = new BigDecimal(str(e, "Price"));
			min = min == null || v.compareTo(min) < 0 ? v : min;
			max = max == null || v.compareTo(max) > 0 ? v : max;
		}
		r.addProperty("maxminPrice", min == null ? "0" : min.equals(max) ? min.toPlainString()
				: min.toPlainString() + "-" + max.toPlainString());
		return r;
	}

	/** type 0 deletes, 1 takes off the shelf, 2 puts on sale; ids comma-joined. */
	private static synchronized Object batch(Req req) {
		String type = String.valueOf(req.param("type"));
		List<JsonObject> ps = byIds(null, req.param("ids"));
		if (ps == null || !type.matches("[012]"))
			return code(error);
		for (JsonObject p : ps)
			if ("0".equals(type))
				products.remove(str(p, "proId"));
			else
				shelf(p, "1".equals(type) ? OFF_SHELF : SELLING);
		return code(ok);
	}

	/** Publishes the member's products again: the given state, a new time. */
	private static synchronized Object repeat(Req req) {
		List<JsonObject> ps = byIds(req.param("memberId"), req.param("ids"));
		if (ps == null)
			return code(error);
		for (JsonObject p : ps)
			if (shelf(p, num(req.param("status"))))
				p.addProperty("addTime", now());
		return code(ok);
	}

	/** op 1 recommends an on-sale product to the shop's home (up to recommendMax of them), op 0 withdraws it. */
	private static synchronized Object recommend(Req req) {
		JsonObject p = own(req.param("memberid"), req.param("supplyid"));
		String op = req.param("op");
		if (p == null || !"1".equals(op) && !"0".equals(op))
			return code(error);
		boolean on = "1".equals(op);
		if (on && !p.get("recommend").getAsBoolean() && (status(p) != SELLING
				|| recommended(str(p, "memberId")) >= data.get("recommendMax").getAsInt()))
			return code(error);
		p.addProperty("recommend", on);
		return code(ok);
	}

	/** The product's specs [{Standard, Price, Stock}] replace its price tiers; its stock is their sum. */
	private static synchronized Object specs(Req req) {
		JsonObject p = own(req.param("memberid"), req.param("supplyid"));
		JsonArray specs = new JsonArray();
		int stock = 0;
		try {
			for (JsonElement e : JsonParser.parseString(req.param("specname")).getAsJsonArray()) {
				JsonObject s = new JsonObject();
				s.addProperty("Standard", str(e, "Standard").trim());
				s.addProperty("Price", new BigDecimal(str(e, "Price").trim()).toPlainString());
				s.addProperty("Stock", Integer.parseInt(str(e, "Stock").trim()));
				stock += s.get("Stock").getAsInt();
				specs.add(s);
			}
		} catch (RuntimeException e) {
			return code(error);
		}
		if (p == null || specs.size() == 0 || str(specs.get(0), "Standard").isEmpty())
			return code(error);
		p.add("priceInterval", specs);
		p.addProperty("intervalId", "1");
		p.addProperty("stock", stock);
		return code(ok);
	}

	/** New stock, market price and price tiers [{Number, Price}]. */
	private static synchronized Object prices(Req req) {
		JsonObject p = own(req.param("memberid"), req.param("supplyid"));
		JsonArray tiers = tiers(req.param("priceMin"));
		int stock = num(req.param("storeNum"));
		String market = req.param("promotionPrice");
		if (p == null || tiers == null || stock < 0 || market == null || !market.matches("\\d+(\\.\\d+)?"))
			return code(error);
		p.addProperty("stock", stock);
		p.addProperty("marketprice", market);
		p.add("priceInterval", tiers);
		return code(ok);
	}

	/** 106 with the sub-categories of code, 107 when code is a leaf. */
	private static Object children(Req req) {
		String code = req.param("code");
		if (category(code) == null)
			return code(error);
		JsonArray kids = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("categories"))
			if (str(e, "code").length() == code.length() + 3 && str(e, "code").startsWith(code))
				kids.add(e);
		JsonObject r = code(kids.size() > 0 ? ok : leaf);
		if (kids.size() > 0)
			r.add("jsonValue", kids);
		return r;
	}

	/** The categories of the member's products, latest first. */
	private static synchronized Object often(Req req) {
		String memberId = req.param("memberid");
		if (server.members.byId(memberId) == null)
			return code(error);
		JsonArray found = new JsonArray();
		List<JsonObject> ps = products(memberId);
		for (int i = ps.size() - 1; i >= 0; i--) {
			JsonObject c = category(str(ps.get(i), "classificationCode"));
			if (c != null && !found.contains(c))
				found.add(c);
		}
		return jsonValue(found);
	}

	private static JsonObject create(String memberId) {
		JsonObject p = new JsonObject();
		p.addProperty("proId", String.valueOf(nextId++));
		p.addProperty("memberId", memberId);
		p.addProperty("status", PENDING);
		p.addProperty("intervalId", "-1");
		p.addProperty("typeId", "0");
		p.addProperty("sales", 0);
		p.addProperty("recommend", false);
		p.add("pic", new JsonArray());
		p.addProperty("addTime", now());
		products.put(str(p, "proId"), p);
		return p;
	}

	/** Price tiers as [{Number: int, Price: "5.00"}] from the app's text (keys unquoted, either case); null if none such. */
	private static JsonArray tiers(String s) {
		try {
			JsonArray out = new JsonArray();
			for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) {
				JsonObject t = new JsonObject();
				for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
					t.add(f.getKey().substring(0, 1).toUpperCase() + f.getKey().substring(1), f.getValue());
				t.addProperty("Number", t.get("Number").getAsInt());
				t.addProperty("Price", new BigDecimal(t.get("Price").getAsString()).toPlainString());
				out.add(t);
			}
			return out;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Puts a product on sale or off the shelf; one pending review stays as it is. */
	private static boolean shelf(JsonObject p, int status) {
		if (status(p) == PENDING || status != SELLING && status != OFF_SHELF)
			return false;
		p.addProperty("status", status);
		return true;
	}

	private static int recommended(String memberId) {
		int n = 0;
		for (JsonObject p : products(memberId))
			if (status(p) == SELLING && p.get("recommend").getAsBoolean())
				n++;
		return n;
	}

	static JsonObject own(String memberId, String proId) {
		JsonObject p = product(proId);
		return p != null && str(p, "memberId").equals(memberId) ? p : null;
	}

	/** The products of the comma-joined ids (the member's, when memberId is given); null if one is not such. */
	private static List<JsonObject> byIds(String memberId, String ids) {
		if (empty(ids))
			return null;
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String id : ids.split(",")) {
			JsonObject p = memberId == null ? product(id) : own(memberId, id.trim());
			if (p == null)
				return null;
			l.add(p);
		}
		return l;
	}

	private static JsonObject category(String code) {
		for (JsonElement e : data.getAsJsonArray("categories"))
			if (str(e, "code").equals(code))
				return e.getAsJsonObject();
		return null;
	}

	private static int status(JsonObject p) {
		return p.get("status").getAsInt();
	}

	private static JsonObject jsonValue(JsonArray list) {
		JsonObject r = code(ok), d = new JsonObject();
		d.add("jsonValue", list);
		r.add("data", d);
		return r;
	}
}
