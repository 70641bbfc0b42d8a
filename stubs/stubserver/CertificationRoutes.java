// Stand-in for the app's servers: certification endpoints (financing application, real-name certification and its
// template, receivables bank account, commission agreement). The review of an application is the other party's:
// review(..) or a decision in data file certification.json moves it to passed or rejected.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps each member's financing-credit, receivables-account and commission applications in memory,
 * keyed by member id, with one of each kind, and mirrors their review outcome onto the member
 * record's isCredit, isBindUnionpay and isBrokerage fields. register must run first: it loads
 * certification.json and its ok and error codes. A save or update builds a whole new application
 * object and sets the member's field for that kind to 1 for credit or 0 for the others. decided
 * then applies any verdict that certification.json holds for that account, so an application can
 * be passed or rejected before the handler returns.
 */
public final class CertificationRoutes {
	public static final String CREDIT = "credit", BIND = "bind", BROKERAGE = "brokerage";
	/** Financing applications that /mes/sendEmail passed on (the mail's stand-in). */
	public static final List<Map<String, String>> financing = new ArrayList<Map<String, String>>();
	private static final Map<String, JsonObject> credits = new ConcurrentHashMap<String, JsonObject>();
	private static final Map<String, JsonObject> binds = new ConcurrentHashMap<String, JsonObject>();
	private static final Map<String, JsonObject> brokerages = new ConcurrentHashMap<String, JsonObject>();
	private static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?: (\\d{1,2}):(\\d{1,2}):(\\d{1,2}))?.*");
	private static StubServer server;
	private static JsonObject data;
	private static String ok, error, templateUrl;
	private static int bindIds;

	public static void register(final StubServer s) {
		server = s;
		data = StubServer.data("certification").getAsJsonObject();
		ok = data.getAsJsonObject("codes").get("ok").getAsString();
		error = data.getAsJsonObject("codes").get("error").getAsString();

		s.route("/mes/sendEmail", req -> {
			if (blank(req.param("corporationName")) || blank(req.param("tel")))
				return code(error);
			synchronized (financing) {
				financing.add(req.params());
			}
			return code(ok);
		});
		s.route("/member/download", req -> {
			synchronized (CertificationRoutes.class) {
				if (templateUrl == null) {
					JsonObject t = data.getAsJsonObject("template");
					templateUrl = s.saveUpload(new Upload(t.get("fileName").getAsString(),
							t.get("text").getAsString().getBytes(StandardCharsets.UTF_8)));
				}
			}
			JsonObject p = new JsonObject();
			p.addProperty("path", templateUrl);
			return list(code(ok), p);
		});
		s.route("/member/findMemberCredit", req -> {
			JsonObject c = credits.get(String.valueOf(req.param("memberId")));
			return c == null ? list(code(error), null) : list(code(ok), c);
		});
		s.route("/member/saveMemberCredit", req -> saveCredit(req, false));
		s.route("/member/updateMemberCredit", req -> saveCredit(req, true));
		s.route("/account/bindCollectionAccount", req -> bind(req, false));
		s.route("/account/updateBindCollectionAccount", req -> bind(req, true));
		s.route("/account/selectBindInfo", req -> {
			JsonObject b = binds.get(String.valueOf(req.param("memberId")));
			if (b == null)
				return code(error);
			JsonObject r = b.deepCopy();
			r.addProperty("statusCode", ok);
			return r;
		});
		s.route("/account/unbindCollectionAccount", req -> {
			JsonObject m = s.members.byId(req.param("memberId"));
			if (m == null || binds.remove(Members.id(m)) == null)
				return code(error);
			m.addProperty("isBindUnionpay", "3");
			return code(ok);
		});
		s.route("/member/findMemberBrokerage", req -> {
			JsonObject b = brokerages.get(String.valueOf(req.param("memberId")));
			if (b == null)
				return list(null, code(error));
			JsonObject r = b.deepCopy();
			r.addProperty("statusCode", ok);
			return list(null, r);
		});
		s.route("/member/saveBrokerage", req -> saveBrokerage(req, false));
		s.route("/member/updateBrokerage", req -> saveBrokerage(req, true));
	}

	/**
	 * The other party's review of a member's application of that kind (CREDIT, BIND or BROKERAGE): passed or
	 * rejected with the note. Returns false if the member has no application of that kind.
	 */
	public static synchronized boolean review(String memberId, String kind, boolean passed, String note) {
		JsonObject m = server.members.byId(memberId);
		String now = now();
		if (m == null)
			return false;
		if (CREDIT.equals(kind) && credits.containsKey(memberId)) {
			JsonObject c = credits.get(memberId);
			String state = passed ? "2" : "256";
			c.addProperty("data_status", state);
			c.addProperty("rejection", passed ? "" : note);
			if (passed && c.get("auditing_time").getAsString().isEmpty())
				c.addProperty("auditing_time", now);
			if (passed)
				c.addProperty("last_auditing_time", now);
			m.addProperty("isCredit", state);
		} else if (BIND.equals(kind) && binds.containsKey(memberId)) {
			m.addProperty("isBindUnionpay", passed ? "1" : "2");
		} else if (BROKERAGE.equals(kind) && brokerages.containsKey(memberId)) {
			JsonObject b = brokerages.get(memberId);
			b.addProperty("state", passed ? "1" : "2");
			b.addProperty("audit_note", passed ? "" : note);
			b.addProperty("operator", data.get("operator").getAsString());
			if (b.get("first_audittime").getAsString().isEmpty())
				b.addProperty("first_audittime", now);
			b.addProperty("last_audittime", now);
			m.addProperty("isBrokerage", passed ? "1" : "2");
		} else
			return false;
		return true;
	}

	private static synchronized Object saveCredit(Req req, boolean update) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return list(null, code(error));
		String id = Members.id(m);
		JsonObject old = credits.get(id);
		JsonObject r = code(ok);
		// a new application while one is under review or passed, or a change with none, is refused
		if (update ? old == null : old != null && !"256".equals(Members.str(old, "data_status"))) {
			r.addProperty("falg", "false");
			return list(null, r);
		}
		JsonObject c = new JsonObject();
		c.addProperty("member_id", id);
		c.addProperty("data_status", "1");
		c.addProperty("add_time", old == null ? now() : Members.str(old, "add_time"));
		c.addProperty("modify_time", now());
		c.addProperty("auditing_time", old == null ? "" : Members.str(old, "auditing_time"));
		c.addProperty("last_auditing_time", old == null ? "" : Members.str(old, "last_auditing_time"));
		c.addProperty("rejection", "");
		String[][] fields = { { "companyName", "company_name" }, { "registrationNo", "registration_no" },
				{ "organizationCode", "organization_code" }, { "companyType", "company_type" },
				{ "authenticationType", "authentication_type" }, { "corporate", "corporate" },
				{ "currencyType", "currency_type" }, { "capital", "capital" }, { "regAuthority", "reg_authority" },
				{ "inspectionNnual", "inspection_nnual" }, { "areaCode", "area_code" }, { "addr", "addr" },
				{ "scopeofbusiness", "scopeofbusiness" }, { "applyName", "apply_name" },
				{ "applyCardid", "apply_cardid" }, { "applyDepartment", "apply_department" },
				{ "applyPosition", "apply_position" }, { "tel", "tel" }, { "applyMobile", "apply_mobile" },
				{ "applyEmail", "apply_email" } };
		for (String[] f : fields)
			c.addProperty(f[1], value(req, f[0]));
		c.addProperty("establishment_date", day(req.param("establishmentDate")));
		c.addProperty("start_date", day(req.param("startDate")));
		c.addProperty("due_date", day(req.param("dueDate")));
		c.addProperty("long_term", String.valueOf("1".equals(req.param("longTerm"))));
		String[][] files = { { "businessLicense", "business_license" }, { "authorization", "authorization" },
				{ "cardPositive", "card_positive" }, { "cardReverse", "card_reverse" } };
		for (String[] f : files)
			c.addProperty(f[1], file(req, f[0]));
		credits.put(id, c);
		m.addProperty("isCredit", "1");
		decided(m, CREDIT);
		r.addProperty("falg", "true");
		return list(null, r);
	}

	private static synchronized Object bind(Req req, boolean update) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code(error);
		String id = Members.id(m);
		JsonObject old = binds.get(id);
		if (update ? old == null || !Members.str(old, "bindId").equals(req.param("bindId")) : old != null)
			return code(error);
		JsonObject b = new JsonObject();
		b.addProperty("memberId", id);
		b.addProperty("bindId", update ? Members.str(old, "bindId") : String.valueOf(++bindIds));
		String pic = file(req, "headPortrait");
		if (pic.isEmpty() && old != null && Members.str(old, "picId").equals(req.param("picId")))
			pic = Members.str(old, "picUrl");
		b.addProperty("picUrl", pic);
		b.addProperty("picId", pic.isEmpty() ? "" : uploadId(pic));
		for (String f : new String[] { "linkMan", "branchCorpName", "branchBankaccount", "branchBankAddr",
				"subBranchBankAddr", "phone", "province", "city" })
			b.addProperty(f, value(req, f));
		JsonObject areas = data.getAsJsonObject("areas");
		b.addProperty("provinceName", areas.has(value(req, "province")) ? areas.get(value(req, "province")).getAsString() : "");
		b.addProperty("cityName", areas.has(value(req, "city")) ? areas.get(value(req, "city")).getAsString() : "");
		binds.put(id, b);
		m.addProperty("isBindUnionpay", "0");
		decided(m, BIND);
		return code(ok);
	}

	private static synchronized Object saveBrokerage(Req req, boolean update) {
		JsonObject m = server.members.byId(req.param("memberId"));
		if (m == null)
			return code(error);
		String id = Members.id(m);
		JsonObject old = brokerages.get(id);
		JsonObject r = code(ok), flag = new JsonObject();
		if (update ? old == null : old != null && !"2".equals(Members.str(old, "state"))) {
			flag.addProperty("flag", "false");
			return list(r, flag);
		}
		JsonObject b = new JsonObject();
		b.addProperty("state", "0");
		b.addProperty("brokerage_no", value(req, "brokerageNo"));
		b.addProperty("sign_people", value(req, "signPeople"));
		b.addProperty("sign_time", day(req.param("signTime")));
		b.addProperty("sign_expir_time", day(req.param("signExpirTime")));
		b.addProperty("deal_id", file(req, "pro_imgs0"));
		b.addProperty("business_license", file(req, "pro_imgs1"));
		b.addProperty("first_applytime", old == null ? now() : Members.str(old, "first_applytime"));
		b.addProperty("last_applytime", now());
		b.addProperty("first_audittime", old == null ? "" : Members.str(old, "first_audittime"));
		b.addProperty("last_audittime", old == null ? "" : Members.str(old, "last_audittime"));
		b.addProperty("audit_note", "");
		b.addProperty("operator", "");
		brokerages.put(id, b);
		m.addProperty("isBrokerage", "0");
		decided(m, BROKERAGE);
		flag.addProperty("flag", "true");
		return list(r, flag);
	}

	/** Applies a decision that data file certification.json holds for this member's account and kind. */
	private static void decided(JsonObject m, String kind) {
		for (JsonElement e : data.getAsJsonArray("reviews")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("account").getAsString().equals(Members.str(m, "userName")) && d.get("kind").getAsString().equals(kind))
				review(Members.id(m), kind, d.get("passed").getAsBoolean(), d.get("note").getAsString());
		}
	}

	/** A kept upload's URL (a fixed name per part), "" if the part was not sent. */
	private static String file(Req req, String part) {
		Upload u = req.file(part);
		return u == null ? "" : server.saveUpload(new Upload(part + ".jpg", u.data));
	}

	/** A date as the store keeps it: "yyyy-MM-dd HH:mm:ss"; anything else as sent. */
	static String day(String s) {
		Matcher d = s == null ? null : DAY.matcher(s.trim());
		if (d == null || !d.matches())
			return s == null ? "" : s;
		return String.format("%s-%02d-%02d %02d:%02d:%02d", d.group(1), Integer.parseInt(d.group(2)),
				Integer.parseInt(d.group(3)), num(d.group(4)), num(d.group(5)), num(d.group(6)));
	}

	private static int num(String s) {
		return s == null ? 0 : Integer.parseInt(s);
	}

	private static String value(Req req, String name) {
		return req.param(name) == null ? "" : req.param(name);
	}
}
