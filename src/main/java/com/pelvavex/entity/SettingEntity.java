/*
 * Reply with a status code, a version string and a download URL, all read-only.
 */
package com.pelvavex.entity;

public class SettingEntity {
	private String statusCode;
	private String version;
	private String downloadUrl;
	public String getStatusCode() {
		return statusCode;
	}
	public String getVersion() {
		return version;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
}
