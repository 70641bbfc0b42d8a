/*
 * One order in a list: number, company, time, price, status, payment, a pdUrl string and its
 * OrderProductItem lines. Every field is read-only, and the price and status are strings that
 * callers parse or compare as text.
 */
package com.pelvavex.entity;

import java.util.List;

public class OrderProduct {
	private String orderNo;
	private String corporationName;
	private String orderTime;
	private String orderPrice;
	private String orderStatus;
	private String payment;
	private String pdUrl;
	private List<OrderProductItem> pros;
	public String getOrderNo() {
		return orderNo;
	}
	public String getCorporationName() {
		return corporationName;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getOrderPrice() {
		return orderPrice;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getPayment() {
		return payment;
	}
	public String getPdUrl() {
		return pdUrl;
	}
	public List<OrderProductItem> getPros() {
		return pros;
	}
}
