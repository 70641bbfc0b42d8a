/*
 * A reply that carries only a status code, read through one getter.
 */
package com.pelvavex.entity;

public class NothingBody {
	private String statusCode;
	public String getStatusCode() {
		return statusCode;
	}
}
