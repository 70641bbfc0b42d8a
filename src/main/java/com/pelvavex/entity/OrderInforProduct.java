/*
 * Describes one product line of an order: quantity, image URL, price, title and unit, all kept as
 * Strings.
 */
package com.pelvavex.entity;

public class OrderInforProduct {
	 /**
	  * Quantity and price are text, so any total needs both parsed first; for example, a quantity
	  * of 2 and a price of 9.90 give 19.80 only after conversion.
	  */
	 private   String orderSum;  //数量
	 private   String proImgUrl;
	 private   String proPrice;  //价格
	 private   String proTitle;
	 private   String proUnit;//单位
	 
	public  String  getOrderSum() {
		return orderSum;
	}
	
	public  String getProPrice() {
		return proPrice;
	}
	
	public String getProUnit() {
		return proUnit;
	}

	public void setProUnit(String proUnit) {
		this.proUnit = proUnit;
	}

	public void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}
	public void setProPrice(String  proPrice) {
		this.proPrice = proPrice;
	}
	public String getProImgUrl() {
		return proImgUrl;
	}
	public void setProImgUrl(String proImgUrl) {
		this.proImgUrl = proImgUrl;
	}
	public String getProTitle() {
		return proTitle;
	}
	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}
	
	/**
	 * Prints quantity, image URL, price and title, but not unit.
	 */
	@Override
	public String toString() {
		return "OrderInforProduct [orderSum=" + orderSum + ", proImgUrl="
				+ proImgUrl + ", proPrice=" + proPrice + ", proTitle="
				+ proTitle + "]";
	}
	 
}
