/*
 * Holds a member's binding record for a bank branch account. It covers corporation name, account
 * number, branch addresses, contact, province, city, phone, a picture's id and URL, plus a status
 * code. Every field is a String reached through a plain getter and setter with no checks, so unset
 * fields read as null.
 */
package com.pelvavex.entity;

public class BindInfoBody {
	private String statusCode;
	private String branchCorpName;
	private String branchBankaccount;
	private String branchBankAddr;
	private String linkMan;
	private String provinceName;
	private String cityName;
	private String subBranchBankAddr;
	private String phone;
	private String picUrl;
	private String memberId;
	private String bindId;
	private String picId;
	
	public String getPicId() {
		return picId;
	}
	public void setPicId(String picId) {
		this.picId = picId;
	}
	/**
	 * The accessor pair is named linkman while the field is linkMan. Anything matching properties
	 * by accessor name sees linkman; anything matching by field name sees linkMan.
	 */
	public String getLinkman() {
		return linkMan;
	}
	public void setLinkman(String linkman) {
		this.linkMan = linkman;
	}
	
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getBranchCorpName() {
		return branchCorpName;
	}
	public void setBranchCorpName(String branchCorpName) {
		this.branchCorpName = branchCorpName;
	}
	public String getBranchBankaccount() {
		return branchBankaccount;
	}
	public void setBranchBankaccount(String branchBankaccount) {
		this.branchBankaccount = branchBankaccount;
	}
	public String getBranchBankAddr() {
		return branchBankAddr;
	}
	public void setBranchBankAddr(String branchBankAddr) {
		this.branchBankAddr = branchBankAddr;
	}
	/**
	 * The province and city accessors drop the Name suffix of their fields, provinceName and
	 * cityName. This gives the same split between accessor and field names as linkman.
	 */
	public String getProvince() {
		return provinceName;
	}
	public void setProvince(String province) {
		this.provinceName = province;
	}
	public String getCity() {
		return cityName;
	}
	public void setCity(String city) {
		this.cityName = city;
	}
	public String getSubBranchBankAddr() {
		return subBranchBankAddr;
	}
	public void setSubBranchBankAddr(String subBranchBankAddr) {
		this.subBranchBankAddr = subBranchBankAddr;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getBindId() {
		return bindId;
	}
	public void setBindId(String bindId) {
		this.bindId = bindId;
	}
	
}
