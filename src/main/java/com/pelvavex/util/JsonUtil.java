/*
 * Wraps one shared Gson instance for converting JSON text into a class, into a generic type given
 * by a TypeToken, and converting objects back to JSON.
 */
package com.pelvavex.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/** json转对象，json为null时返回null */
	public static <T> T json2Bean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String bean2Json(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * Returns Object, so the caller casts the result to the type the TypeToken describes.
	 */
	public static Object json2List(String json, TypeToken<?> typeToken) {
		return gson.fromJson(json, typeToken.getType());
	}
}
