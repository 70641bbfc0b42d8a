/*
 * Mutable pair of a mark type and a total, both kept as strings and null until set.
 */
package com.pelvavex.entity;

public class MarkIdata {
	private String markType;
	private String total;
	public String getMarkType() {
		return markType;
	}
	public void setMarkType(String markType) {
		this.markType = markType;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
