/*
 * Holds a company's registration details as Strings with plain getters and setters. These are the
 * enrollment and deal-in ids, company and deal-in addresses, a deal-in area code, the corporation
 * name and a registration number.
 */
package com.pelvavex.entity;

public class CompInfoEntity {
	
	private String enrollId;
	private String dealInId;
	private String companyAddress;
	private String dealInAddress;
	private String corporationName;
	private String regNumber;
	
	
	
	/**
	 * These accessors sit above the field they use. Java allows this, and dealInAreaCode is still
	 * an ordinary private field of each instance.
	 */
	public String getDealInAreaCode() {
		return dealInAreaCode;
	}
	public void setDealInAreaCode(String dealInAreaCode) {
		this.dealInAreaCode = dealInAreaCode;
	}
	private String dealInAreaCode;
	
	
	
	public String getCorporationName() {
		return corporationName;
	}
	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}
	public String getRegNumber() {
		return regNumber;
	}
	public void setRegNumber(String regNumber) {
		this.regNumber = regNumber;
	}

	public String getEnrollId() {
		return enrollId;
	}
	public void setEnrollId(String enrollId) {
		this.enrollId = enrollId;
	}
	public String getDealInId() {
		return dealInId;
	}
	public void setDealInId(String dealInId) {
		this.dealInId = dealInId;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public String getDealInAddress() {
		return dealInAddress;
	}
	public void setDealInAddress(String dealInAddress) {
		this.dealInAddress = dealInAddress;
	}

}
