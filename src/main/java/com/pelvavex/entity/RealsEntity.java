/*
 * Pairs an int status with a list of RealNameStatusEntity records; the list is held by reference,
 * and it is null, with status 0, until set.
 */
package com.pelvavex.entity;

import java.util.List;

public class RealsEntity {

	private List<RealNameStatusEntity> jsonValue;

	public List<RealNameStatusEntity> getJsonValue() {
		return jsonValue;
	}

	public void setJsonValue(List<RealNameStatusEntity> jsonValue) {
		this.jsonValue = jsonValue;
	}

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
