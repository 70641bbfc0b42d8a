/*
 * Wraps a shop product reply of a status code, a recommendation flag as text and a list of
 * ProductShop items. Its toString prints all three, calling toString on the list and so on each
 * item.
 */
package com.pelvavex.entity;

import java.util.List;

public class PhoneShopPro {
	private String statusCode;
	private String isRecommend;
	private List<ProductShop> data;// 数据
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	public List<ProductShop> getData() {
		return data;
	}
	public void setData(List<ProductShop> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "PhoneShopPro [statusCode=" + statusCode + ", isRecommend="
				+ isRecommend + ", data=" + data + "]";
	}
	
}
