/*
 * Wraps a server reply made of a status code, a list of MarkChoose entries and a page number, with
 * toString printing all three.
 */
package com.pelvavex.entity;

import java.util.List;

/**
 * 后台回复实体
 *
 */
public class MarkChooseResponse {
	private String statusCode;
	private List<MarkChoose> pros;
	/**
	 * No getter or setter exists for pageNum; in this class only toString reads it.
	 */
	private int pageNum;
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public List<MarkChoose> getPros() {
		return pros;
	}
	public void setPros(List<MarkChoose> pros) {
		this.pros = pros;
	}
	
	@Override
	public String toString() {
		return "MarkChooseResponse [statusCode=" + statusCode + ", pros="
				+ pros + ", pageNum=" + pageNum + "]";
	}
	
}
