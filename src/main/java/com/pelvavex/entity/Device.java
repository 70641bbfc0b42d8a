/*
 * Collects facts about the handset and the app: device id, app version, whether a SIM card is
 * present, line number, network and phone type codes, SIM operator and serial, maker, model and
 * system version. Only deviceId and systemVersion have getters.
 */
package com.pelvavex.entity;

public class Device {
	private String deviceId;
	private String appVersion;
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean hasIccCard;
	private String lineNumber;
	/**
	 * networkType and phoneType are plain ints with no range check, and both read 0 until set.
	 */
	private int networkType;
	private int phoneType;
	private String simOperatorName;
	private String simSerialNumber;
	private String manuFacturer;
	private String model;
	private String systemVersion;
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setHasIccCard(boolean hasIccCard) {
		this.hasIccCard = hasIccCard;
	}
	public void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
	public void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}
	public void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}
	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}
	public void setManuFacturer(String manuFacturer) {
		this.manuFacturer = manuFacturer;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getSystemVersion() {
		return systemVersion;
	}
	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}
}
