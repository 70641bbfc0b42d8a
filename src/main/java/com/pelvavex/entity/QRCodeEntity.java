/*
 * Reply with a status code and a qrCode string, both read-only.
 */
package com.pelvavex.entity;

public class QRCodeEntity {
	private String statusCode;
	private String qrCode;
	public String getStatusCode() {
		return statusCode;
	}
	public String getQrCode() {
		return qrCode;
	}
}
