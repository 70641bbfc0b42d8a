// Stand-in for the app's servers: start and sign-in endpoints (members, SMS codes, third-party accounts, upgrade, home statistics).
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartRoutes {
	/** The latest app version /was/upgrade reports (data file start.json; tests may change it). */
	public static volatile String latestVersion;
	private static final Map<String, Long> smsSentAt = new ConcurrentHashMap<String, Long>();

	public static void register(final StubServer s) {
		final JsonObject d = StubServer.data("start").getAsJsonObject();
		final long codeMillis = d.get("smsCodeSeconds").getAsLong() * 1000;
		latestVersion = d.get("version").getAsString();
		final String apkUrl = s.saveUpload(new Upload("pelvavex.apk", new byte[0]));

		s.route("/wapapp/account/module_http=memberAlins_0", req -> {
			JsonObject m = s.members.byAccount(req.param("account"));
			if (m == null)
				return code("907");
			if (!String.valueOf(req.param("password")).equals(s.members.password(m)))
				return code("909");
			JsonObject user = m.deepCopy();
			user.addProperty("statusCode", "106");
			return user;
		});
		s.route("/verification_code/getCode", req -> {
			String mobile = req.param("mobile");
			s.sendSms(mobile);
			smsSentAt.put(mobile, System.currentTimeMillis());
			return code("106");
		});
		s.route("/member/checkCode", req -> code(codeState(s, req.param("mobile"), req.param("code"), codeMillis)));
		s.route("/member/findMemberAllowable", req -> {
			JsonArray taken = new JsonArray();
			for (JsonObject m : s.members.all())
				if (req.param("mobile") != null && req.param("mobile").equals(Members.str(m, "mobile"))) {
					JsonObject o = new JsonObject();
					o.add("memberId", m.get("memberId"));
					o.add("mobile", m.get("mobile"));
					taken.add(o);
				}
			JsonObject r = code("106");
			r.add("jsonValue", taken);
			return r;
		});
		s.route("/member/saveMember", req -> {
			String mobile = req.param("mobile");
			String code = s.members.byAccount(mobile) != null || s.members.byAccount(req.param("account")) != null ? "903"
					: codeState(s, mobile, req.param("code"), codeMillis);
			if (code.equals("106")) {
				JsonObject f = new JsonObject();
				f.addProperty("userName", req.param("account"));
				f.addProperty("mobile", mobile);
				f.addProperty("corporationName", req.param("corporationName"));
				s.members.add(f, req.param("password"));
				smsSentAt.remove(mobile);
			}
			JsonObject r = code(code);
			r.addProperty("jsonValue", code);
			return r;
		});
		s.route("/member/getMobileByAccount", req -> {
			JsonObject m = s.members.byAccount(req.param("account"));
			if (m == null)
				return code("907");
			String mobile = Members.str(m, "mobile");
			if (empty(mobile))
				return code("910");
			JsonObject o = new JsonObject();
			o.addProperty("mobile", mobile);
			return list(code("106"), o);
		});
		s.route("/member/lookPassword", req -> {
			JsonObject m = s.members.byAccount(req.param("account"));
			if (m == null)
				return code("907");
			s.members.setPassword(m, req.param("newPassword"));
			return code("106");
		});
		s.route("/member/saveMemberThirdAccount", req -> {
			String key = "third_" + req.param("accountType"), openId = req.param("openId");
			JsonObject found = null;
			for (JsonObject m : s.members.all())
				if (openId != null && openId.equals(Members.str(m, key)))
					found = m;
			if (found == null) {
				JsonObject f = new JsonObject();
				f.addProperty(key, openId);
				found = s.members.add(f, null);
			}
			JsonObject o = new JsonObject();
			o.add("memberId", found.get("memberId"));
			return list(code("106"), o);
		});
		s.route("/was/upgrade", req -> {
			JsonObject r = code("106");
			r.addProperty("version", latestVersion);
			r.addProperty("downloadUrl", apkUrl);
			return r;
		});
		s.route("/reportForCustom/reportCustomSupplyIndustryData", req -> {
			JsonObject r = code("106");
			r.add("jsonValue", d.get("industryStats"));
			return r;
		});
		s.route("/shop/homePage", req -> {
			JsonObject m = s.members.byId(req.param("memberid"));
			if (m == null)
				return code("907");
			JsonObject r = code("106");
			for (JsonElement k : d.getAsJsonArray("homePageFields"))
				r.add(k.getAsString(), m.get(k.getAsString()));
			return r;
		});
	}

	/** 106 when the code is the one last sent to the mobile and still fresh, 904 when none is fresh, 905 when another. */
	private static String codeState(StubServer s, String mobile, String code, long codeMillis) {
		Long at = mobile == null ? null : smsSentAt.get(mobile);
		if (at == null || System.currentTimeMillis() - at > codeMillis)
			return "904";
		return s.smsCode(mobile).equals(code) ? "106" : "905";
	}
}
