/*
 * Carries a contact card reply: a status code plus text fields for the contact person, mobile, qq,
 * email, company, address, shop URL, QR code and share URL. Every field has a getter and none has
 * a setter, so this class can only read its values.
 */
package com.pelvavex.entity;

public class CallingCardEntity {
	private String statusCode;
	private String linkMan;
	private String mobile;
	private String qq;
	private String email;
	private String corporationName;
	private String address;
	private String shopurl;
	private String qrCode;
	private String shareUrl;
	public String getStatusCode() {
		return statusCode;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public String getMobile() {
		return mobile;
	}
	public String getQq() {
		return qq;
	}
	public String getEmail() {
		return email;
	}
	public String getCorporationName() {
		return corporationName;
	}
	public String getAddress() {
		return address;
	}
	public String getShopurl() {
		return shopurl;
	}
	public String getQrCode() {
		return qrCode;
	}
	public String getShareUrl() {
		return shareUrl;
	}
}
