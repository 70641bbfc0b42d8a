/*
 * Carries one bar of chart data: a category name and code, a member count as text, a supply count
 * as an int and a status code, each with a plain getter and setter.
 */
package com.pelvavex.entity;

/**
 * <br>类描述:柱状图实体类
 */
public class BarDataEntity   {
	private String statusCode;
	private String memberCnt;
	private String catName;
	/**
	 * Unlike memberCnt, the supply count is numeric, so an unset value reads as 0 rather than
	 * null.
	 */
	private int supplyCnt;
	private String category_code;
	
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
	public String getMemberCnt() {
		return memberCnt;
	}
	public void setMemberCnt(String memberCnt) {
		this.memberCnt = memberCnt;
	}
	public String getCatName() {
		return catName;
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}
	public int getSupplyCnt() {
		return supplyCnt;
	}
	public void setSupplyCnt(int supplyCnt) {
		this.supplyCnt = supplyCnt;
	}
	public String getCategory_code() {
		return category_code;
	}
	public void setCategory_code(String category_code) {
		this.category_code = category_code;
	}
	

}
