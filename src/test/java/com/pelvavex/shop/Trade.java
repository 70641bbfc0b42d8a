package com.pelvavex.shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvavex.TestSupport;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Members;

/** Server helpers of the shop, order and enquiry tests. */
public final class Trade {
	/** Logs the account in; returns its memberId. */
	public static String login(String account) {
		return Members.id(TestSupport.login(account, "abc123"));
	}

	/** A request to the stand-in server as another client sends it; the JSON answer. */
	public static JsonObject call(String path, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path + "?" + query).openConnection();
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
