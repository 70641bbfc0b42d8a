/*
 * Holds one order line as a product title, a unit string and an int quantity that reads 0 when
 * never set.
 */
package com.pelvavex.entity;

public class OrderProductItem {
	 private  String  proTitle;
	 
	
	public String getProUnit() {
		return proUnit;
	}
	public void setProUnit(String proUnit) {
		this.proUnit = proUnit;
	}
	private  String  proUnit;
	private  int  orderSum;
	public String getProTitle() {
		return proTitle;
	}
	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}
	public int getOrderSum() {
		return orderSum;
	}
	public void setOrderSum(int orderSum) {
		this.orderSum = orderSum;
	}
	
	/**
	 * Prints title and quantity only; unit is not included.
	 */
	@Override
	public String toString() {
		return "OrderProductItem [proTitle=" + proTitle + ", orderSum="
				+ orderSum + "]";
	}

}
