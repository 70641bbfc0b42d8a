/*
 * Pairs an int status with a list of YongStatusEntity records. Until they are set, status reads 0
 * and the list is null.
 */
package com.pelvavex.entity;

import java.util.List;

public class YongSEntity {
	private int status;
	private List<YongStatusEntity> jsonValue;

	public List<YongStatusEntity> getJsonValue() {
		return jsonValue;
	}

	public void setJsonValue(List<YongStatusEntity> jsonValue) {
		this.jsonValue = jsonValue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
