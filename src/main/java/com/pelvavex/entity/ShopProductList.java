/*
 * Paged product reply with Product items in data; pageNum here is a String, unlike the int pageNum
 * in Order.
 */
package com.pelvavex.entity;

import java.util.List;

public class ShopProductList {
	private String statusCode;
	private String pageNum;
	private List<Product> data;
	public String getStatusCode() {
		return statusCode;
	}
	public String getPageNum() {
		return pageNum;
	}
	public List<Product> getData() {
		return data;
	}
}
