/*
 * Paged order reply: a status code, an int page number and the OrderProduct results of that page.
 */
package com.pelvavex.entity;

import java.util.List;

public class Order {
	private String statusCode;
	private int pageNum;
	private List<OrderProduct> results;
	public String getStatusCode() {
		return statusCode;
	}
	public int getPageNum() {
		return pageNum;
	}
	public List<OrderProduct> getResults() {
		return results;
	}
}
