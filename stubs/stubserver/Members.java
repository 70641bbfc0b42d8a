// Stand-in for the app's servers: the members store of the stand-in server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Members as JsonObjects keyed by the JSON names the app reads (UserEntity's fields). Passwords are kept apart, in the form the app sends them (MD5Util.convertMD5 of the typed one). */
public final class Members {
	private final Map<String, JsonObject> byId = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private long nextId = 10001;

	/** Adds a member: "defaults" of data file start.json, then the given fields; gives it a memberId. */
	public synchronized JsonObject add(JsonObject fields, String password) {
		JsonObject m = StubServer.data("start").getAsJsonObject().getAsJsonObject("newMember").deepCopy();
		for (Map.Entry<String, JsonElement> e : fields.entrySet())
			m.add(e.getKey(), e.getValue());
		String id = String.valueOf(nextId++);
		m.addProperty("memberId", Long.parseLong(id));
		byId.put(id, m);
		passwords.put(id, password);
		return m;
	}

	public synchronized JsonObject byId(String memberId) {
		return memberId == null ? null : byId.get(memberId.trim());
	}

	/** The member whose userName or mobile is the given one. */
	public synchronized JsonObject byAccount(String accountOrMobile) {
		if (accountOrMobile == null || accountOrMobile.isEmpty())
			return null;
		for (JsonObject m : byId.values())
			if (accountOrMobile.equals(str(m, "userName")) || accountOrMobile.equals(str(m, "mobile")))
				return m;
		return null;
	}

	public synchronized Collection<JsonObject> all() {
		return new ArrayList<JsonObject>(byId.values());
	}

	public synchronized String password(JsonObject m) {
		return passwords.get(id(m));
	}

	public synchronized void setPassword(JsonObject m, String password) {
		passwords.put(id(m), password);
	}

	public static String id(JsonObject m) {
		return m.get("memberId").getAsString();
	}

	/** A field as a String, null when absent or JSON null. */
	public static String str(JsonObject m, String field) {
		JsonElement e = m.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
