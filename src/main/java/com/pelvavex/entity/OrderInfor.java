/*
 * Detail of one order: number, time, price, status, payment, buyer name, area, mobile, mail and
 * contact, plus the list of ordered OrderInforProduct items. Every field is read-only.
 */
package com.pelvavex.entity;

import java.util.List;

public class OrderInfor {
	private String statusCode;
	private String orderNo;
	private String orderTime;
	private String orderPrice;
	private String orderStatus;
	private String payment;
	/**
	 * payType is the only int among the order fields, so it reads 0 when never filled, while the
	 * string fields read null.
	 */
	private int payType;
	private String buyerName;
	private String buyerArea;
	private String buyerMobile;
	private String buyerMail;
	private String buyerLM;
	/**
	 * Null until filled, so callers check it before iterating.
	 */
	private List<OrderInforProduct> pros;
	public String getStatusCode() {
		return statusCode;
	}
	public String getOrderNo() {
		return orderNo;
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
	public int getPayType() {
		return payType;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public String getBuyerArea() {
		return buyerArea;
	}
	public String getBuyerMobile() {
		return buyerMobile;
	}
	public String getBuyerMail() {
		return buyerMail;
	}
	public String getBuyerLM() {
		return buyerLM;
	}
	public List<OrderInforProduct> getPros() {
		return pros;
	}
}
