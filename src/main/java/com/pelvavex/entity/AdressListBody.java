/*
 * Read-only holder for one address record: every field is a String with a getter, and the class
 * has no setters and no constructor arguments.
 */
package com.pelvavex.entity;

public class AdressListBody {
	private String linkMan;
	private String areaCode;
	private String mobile;
	private String postCode;
	private String street;
	private String tel;
	/**
	 * isDefault is text, not a boolean, and the class itself does not define which text means
	 * default.
	 */
	private String isDefault;
	private String id;
	private String siteId;
	private String addrType;
	private String ids;
	private String areaName;
	public String getLinkMan() {
		return linkMan;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPostCode() {
		return postCode;
	}
	public String getStreet() {
		return street;
	}
	public String getTel() {
		return tel;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public String getId() {
		return id;
	}
	public String getSiteId() {
		return siteId;
	}
	public String getAddrType() {
		return addrType;
	}
	public String getIds() {
		return ids;
	}
	public String getAreaName() {
		return areaName;
	}
}
