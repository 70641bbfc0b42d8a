/*
 * Wraps a shop reply made of a status code, a recommendation flag as text and a list of
 * ShopProduct items, with plain accessors and no toString.
 */
package com.pelvavex.entity;

import java.util.List;

public class PhonShop {
	private String statusCode;
	private String isRecommend;
	private List<ShopProduct> data;// 数据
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
	public List<ShopProduct> getData() {
		return data;
	}
	public void setData(List<ShopProduct> data) {
		this.data = data;
	} 

}
