package com.pelvavex.entity;

/**
 * Pairs a status code with an untyped jsonValue, exposed through getters only.
 */
public class BaseJsonStrObj {
	private String statusCode;
	private Object jsonValue;
	public String getStatusCode() {
		return statusCode;
	}
	public Object getJsonValue() {
		return jsonValue;
	}
}
