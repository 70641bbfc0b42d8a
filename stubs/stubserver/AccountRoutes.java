// Stand-in for the app's servers: account endpoints (logout, avatar, bound mobile, social accounts, feedback, the
// licence server's upgrade by code, member info, QR card, password, business card, company and personal info,
// delivery addresses). The licence server's stand-in always refuses; data file account.json grants no code.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Answers the account endpoints from member records held in memory by the server's members store,
 * plus this class's own maps of cards and delivery addresses, so every change lasts only as long
 * as the process. register must run before any request: it keeps the server and loads
 * account.json, whose codes table turns each outcome name, such as ok or unknown, into the status
 * code sent back. The named handler methods are static synchronized, so they run one at a time,
 * and most of them look the member up first and answer unknown when none is found.
 */
public final class AccountRoutes {
	/** Feedback received through /feedback/sendFeedback, in order. */
	public static final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private static final Map<String, List<JsonObject>> addresses = new ConcurrentHashMap<String, List<JsonObject>>();
	private static final Map<String, JsonObject> cards = new ConcurrentHashMap<String, JsonObject>();
	private static StubServer server;
	private static JsonObject data, codes;
	private static int addressIds;

	public static void register(StubServer s) {
		server = s;
		data = StubServer.data("account").getAsJsonObject();
		codes = data.getAsJsonObject("codes");
		s.route("/wapapp/account/module_http=memberAlias_5", AccountRoutes::logout);
		s.route("/member/updateHeadPortrait", AccountRoutes::headPortrait);
		s.route("/member/findBindMObile", AccountRoutes::findBindMobile);
		s.route("/member/bindMobile", AccountRoutes::bindMobile);
		s.route("/member/searchThirdAccount", AccountRoutes::searchThird);
		s.route("/member/bindThirdAccount", AccountRoutes::bindThird);
		s.route("/member/deleteThirdAccount", AccountRoutes::deleteThird);
		s.route("/feedback/sendFeedback", AccountRoutes::sendFeedback);
		s.route("/member/updateByCode", req -> code("refused"));
		s.route("/member/searchCdKey", AccountRoutes::searchCdKey);
		s.route("/member/updateMemberInfo", AccountRoutes::updateInfo);
		s.route("/member/updateMemberBasic", AccountRoutes::updateBasic);
		s.route("/card/createQrcode", AccountRoutes::createQrcode);
		s.route("/member/updatePwd", AccountRoutes::updatePwd);
		s.route("/card/get", AccountRoutes::getCard);
		s.route("/card/edit", AccountRoutes::editCard);
		s.route("/card/show", req -> cards.containsKey(String.valueOf(req.param("memberid")))
				? cardText(cards.get(req.param("memberid"))) : null);
		s.route("/account/editCorp", AccountRoutes::editCorp);
		s.route("/account/editPerson", AccountRoutes::editPerson);
		s.route("/appTrade/getReceiveAddressList", AccountRoutes::addressList);
		s.route("/appTrade/saveShippingAddress", AccountRoutes::saveAddress);
	}

	/** The member's delivery addresses (a copy). */
	public static synchronized List<JsonObject> addresses(String memberId) {
		return new ArrayList<JsonObject>(list(memberId));
	}

	/** Ends the session the ticket names, if a member still holds it. */
	private static synchronized Object logout(Req req) {
		for (JsonObject m : server.members.all())
			if (req.param("ticket") != null && req.param("ticket").equals(Members.str(m, "ticket")))
				m.remove("ticket");
		return code("ok");
	}

	private static synchronized Object headPortrait(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		if (req.file("pro_imgs") == null)
			return code("error");
		setPortrait(m, req.file("pro_imgs"));
		JsonObject r = code("ok");
		r.add("headPortrait", m.get("headPortrait"));
		return r;
	}

	private static synchronized Object findBindMobile(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		JsonObject o = new JsonObject();
		if (!empty(Members.str(m, "mobile")))
			o.add("bind_mobile", m.get("mobile"));
		return StubServer.list(code("ok"), o.size() == 0 ? null : o);
	}

	/** type 0 binds the mobile the SMS code was sent to; type 1 unbinds the member's mobile, given whole or masked. */
	private static synchronized Object bindMobile(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		String mobile = req.param("mobile"), bound = m == null ? null : Members.str(m, "mobile");
		if (m == null)
			return code("unknown");
		if ("1".equals(req.param("type"))) {
			if (empty(bound) || mobile == null || !(mobile.equals(bound) || mobile.equals(mask(bound))))
				return code("error");
			m.remove("mobile");
			return code("ok");
		}
		JsonObject other = server.members.byAccount(mobile);
		if (other != null && other != m)
			return code("taken");
		if (mobile == null || !String.valueOf(server.smsCode(mobile)).equals(req.param("code")))
			return code("wrongCode");
		m.addProperty("mobile", mobile);
		return code("ok");
	}

	private static synchronized Object searchThird(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		JsonObject r = StubServer.list(code("ok"), null);
		for (Map.Entry<String, JsonElement> e : m.entrySet())
			if (e.getKey().startsWith("third_")) {
				JsonObject o = new JsonObject();
				o.addProperty("account_type", e.getKey().substring(6));
				o.add("open_id", e.getValue());
				r.getAsJsonArray("jsonValue").add(o);
			}
		return r;
	}

	private static synchronized Object bindThird(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		String key = "third_" + req.param("accountType"), openId = req.param("openId");
		if (m == null)
			return code("unknown");
		if (empty(req.param("accountType")) || empty(openId))
			return code("error");
		for (JsonObject o : server.members.all())
			if (o != m && openId.equals(Members.str(o, key)))
				return code("taken");
		m.addProperty(key, openId);
		return code("ok");
	}

	private static synchronized Object deleteThird(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		return code(m.remove("third_" + req.param("type")) == null ? "error" : "ok");
	}

	private static synchronized Object sendFeedback(Req req) {
		if (empty(req.param("content")))
			return code("error");
		feedback.add(req.params());
		return code("ok");
	}

	/** The codes data file account.json records as granted to the member (none are ever granted). */
	private static synchronized Object searchCdKey(Req req) {
		JsonObject r = StubServer.list(code("ok"), null);
		for (JsonElement e : data.getAsJsonArray("cdKeys"))
			if (e.getAsJsonObject().get("memberId").getAsString().equals(req.param("memberId")))
				r.getAsJsonArray("jsonValue").add(e);
		return r;
	}

	private static synchronized Object updateInfo(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		copy(req, m, "linkMan", "linkMan", "tel", "telephone", "email", "email", "address", "address");
		return code("ok");
	}

	private static synchronized Object updateBasic(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		copy(req, m, "corporationName", "corporationName", "regNumber", "regNumber", "enrollId", "enrollId", "dealInId",
				"dealInId", "dealInAreaCode", "dealInAreaCode", "dealInAddress", "dealInAddress");
		return code("ok");
	}

	/** Makes the card's QR image from the details sent. */
	private static synchronized Object createQrcode(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		JsonObject r = code("ok");
		r.addProperty("qrCode", qrImage(req.param("name") + "\n" + req.param("tel") + "\n" + req.param("email") + "\n"
				+ req.param("xing")));
		m.add("qrCode", r.get("qrCode"));
		return r;
	}

	/** Passwords travel as the app's convertMD5 form, as they are stored. */
	private static synchronized Object updatePwd(Req req) {
		JsonObject m = server.members.byAccount(req.param("account"));
		JsonObject o = new JsonObject();
		boolean ok = m != null && !empty(req.param("newPassword"))
				&& String.valueOf(req.param("oldPassword")).equals(server.members.password(m));
		if (ok)
			server.members.setPassword(m, req.param("newPassword"));
		o.addProperty("falg", ok);
		return StubServer.list(code(m == null ? "unknown" : "ok"), o);
	}

	private static synchronized Object getCard(Req req) {
		JsonObject card = card(req.param("memberid"));
		if (card == null)
			return code("unknown");
		JsonObject r = card.deepCopy();
		r.addProperty("statusCode", codes.get("ok").getAsString());
		return r;
	}

	/** Saves the card; a missing areaCode keeps the address. The answer is the whole card. */
	private static synchronized Object editCard(Req req) {
		JsonObject card = card(req.param("memberid"));
		if (card == null)
			return code("unknown");
		if (empty(req.param("linkMan")) || empty(req.param("mobile")))
			return code("error");
		copy(req, card, "linkMan", "linkMan", "mobile", "mobile", "qq", "qq", "email", "email");
		if (!empty(req.param("areaCode"))) {
			card.addProperty("areaCode", req.param("areaCode"));
			card.addProperty("address", areaName(req.param("areaCode")));
		}
		card.addProperty("qrCode", qrImage(cardText(card)));
		JsonObject r = card.deepCopy();
		r.addProperty("statusCode", codes.get("ok").getAsString());
		return r;
	}

	private static synchronized Object editCorp(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		copy(req, m, "enrollId", "enrollId", "dealInId", "dealInId", "dealInAreaCode", "dealInAreaCode", "regNumber",
				"regNumber");
		if (req.file("logo") != null)
			m.addProperty("logo", server.saveUpload(req.file("logo")));
		JsonObject r = code("ok");
		r.add("logo", m.get("logo"));
		return r;
	}

	/** The avatar comes as file part "logo", or the member's current one is named by headPortraitId. */
	private static synchronized Object editPerson(Req req) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code("unknown");
		if (req.file("logo") != null)
			setPortrait(m, req.file("logo"));
		else if (empty(req.param("headPortraitId")) || !req.param("headPortraitId").equals(Members.str(m, "headPortraitId")))
			return code("error");
		copy(req, m, "linkMan", "linkMan", "mobile", "mobile", "telephone", "telephone", "email", "email", "qq", "qq",
				"enrollId", "enrollId", "dealInId", "dealInId", "dealInAreaCode", "dealInAreaCode", "regNumber", "regNumber");
		JsonObject r = code("ok");
		r.add("headPortrait", m.get("headPortrait"));
		r.add("headPortraitId", m.get("headPortraitId"));
		r.add("logo", m.get("logo"));
		return r;
	}

	/** isDefault "0"/"1" filters on the default flag; any other value lists all. */
	private static synchronized Object addressList(Req req) {
		if (server.members.byId(req.param("memberid")) == null)
			return code("unknown");
		JsonArray a = new JsonArray();
		String def = req.param("isDefault");
		for (JsonObject o : list(req.param("memberid")))
			if ((req.param("addrType") == null || req.param("addrType").equals(Members.str(o, "addrType")))
					&& (!"0".equals(def) && !"1".equals(def) || def.equals(Members.str(o, "isDefault"))))
				a.add(o);
		JsonObject r = code("ok");
		r.add("data", a);
		return r;
	}

	/** Updates the address named by id, else adds one; a new default clears the others of that type. */
	private static synchronized Object saveAddress(Req req) {
		String memberId = req.param("memberid");
		if (server.members.byId(memberId) == null)
			return code("unknown");
		if (empty(req.param("linkMan")) || empty(req.param("mobile")) || empty(req.param("street")))
			return code("error");
		JsonObject a = null;
		for (JsonObject o : list(memberId))
			if (Members.str(o, "id").equals(req.param("id")))
				a = o;
		if (a == null) {
			a = new JsonObject();
			a.addProperty("id", String.valueOf(++addressIds));
			list(memberId).add(a);
		}
		copy(req, a, "linkMan", "linkMan", "mobile", "mobile", "tel", "tel", "areaName", "areaName", "areaCode", "areaCode",
				"street", "street", "postCode", "postCode", "siteId", "siteId", "addrType", "addrType", "isDefault",
				"isDefault");
		if ("1".equals(Members.str(a, "isDefault")))
			for (JsonObject o : list(memberId))
				if (o != a && String.valueOf(Members.str(a, "addrType")).equals(Members.str(o, "addrType")))
					o.addProperty("isDefault", "0");
		return code("ok");
	}

	/** The member's card, first made from the member's details. */
	private static JsonObject card(String memberId) {
		JsonObject m = server.members.byId(memberId);
		if (m == null)
			return null;
		JsonObject c = cards.get(Members.id(m));
		if (c == null) {
			c = new JsonObject();
			for (String f : new String[] { "linkMan", "mobile", "qq", "email", "corporationName", "address" })
				c.add(f, m.get(f));
			c.addProperty("shopurl", server.baseUrl() + "/card/show?memberid=" + Members.id(m));
			c.addProperty("shareUrl", server.baseUrl() + "/card/show?memberid=" + Members.id(m));
			c.addProperty("qrCode", qrImage(cardText(c)));
			cards.put(Members.id(m), c);
		}
		return c;
	}

	private static String cardText(JsonObject c) {
		StringBuilder sb = new StringBuilder();
		for (String f : new String[] { "linkMan", "mobile", "qq", "email", "corporationName", "address", "shopurl" })
			if (!empty(Members.str(c, f)))
				sb.append(Members.str(c, f)).append('\n');
		return sb.toString();
	}

	/** Region names of an area id "province%city%county" (codes in data file account.json), joined by "-". */
	private static String areaName(String areaCode) {
		StringBuilder sb = new StringBuilder();
		for (String part : areaCode.split("%")) {
			JsonElement n = data.getAsJsonObject("regions").get(part);
			sb.append(sb.length() == 0 ? "" : "-").append(n == null ? part : n.getAsString());
		}
		return sb.toString();
	}

	private static void setPortrait(JsonObject m, Upload u) {
		String url = server.saveUpload(u);
		m.addProperty("headPortrait", url);
		m.addProperty("headPortraitId", uploadId(url));
	}

	/** A square image of 21x21 modules drawn from the text's hash, kept and served by the server. */
	private static String qrImage(String text) {
		// Unlike a QR symbol, the picture encodes none of the text. Each of the 21x21 modules
		// takes its colour from the top bit of a running generator seeded by the text's hash, and
		// fills an 8x8 pixel block of the 168-pixel square. Equal texts give equal pictures, but
		// each call saves a new upload.
		BufferedImage img = new BufferedImage(21 * 8, 21 * 8, BufferedImage.TYPE_INT_RGB);
		long h = text.hashCode() * 0x9E3779B97F4A7C15L;
		for (int y = 0; y < 21; y++)
			for (int x = 0; x < 21; x++) {
				h = h * 6364136223846793005L + 1442695040888963407L;
				int rgb = (h >>> 63) == 1 ? 0x000000 : 0xFFFFFF;
				for (int i = 0; i < 64; i++)
					img.setRGB(x * 8 + i % 8, y * 8 + i / 8, rgb);
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return server.saveUpload(new Upload("qrcode.png", out.toByteArray()));
	}

	private static String mask(String mobile) {
		return mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** Copies request params to fields, given as pairs (param, field); absent params are left out. */
	private static void copy(Req req, JsonObject into, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2)
			if (req.param(pairs[i]) != null)
				into.addProperty(pairs[i + 1], req.param(pairs[i]));
	}

	private static List<JsonObject> list(String memberId) {
		List<JsonObject> l = addresses.get(String.valueOf(memberId));
		if (l == null)
			addresses.put(String.valueOf(memberId), l = new ArrayList<JsonObject>());
		return l;
	}

	private static JsonObject code(String name) {
		return StubServer.code(codes.get(name).getAsString());
	}
}
