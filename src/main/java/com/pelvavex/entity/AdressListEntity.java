/*
 * Holds a status code and a list of AdressListBody items, with getters and no setters.
 */
package com.pelvavex.entity;

import java.util.List;

public class AdressListEntity {
	private String statusCode;
	private List<AdressListBody> data;
	public String getStatusCode() {
		return statusCode;
	}
	public List<AdressListBody> getData() {
		return data;
	}
}
