/*
 * Read-only triple of type, total and picture strings, with getters and no setters.
 */
package com.pelvavex.entity;

public class MarkIndexData {
	private String type;
	private String total;
	private String pic;
	public String getType() {
		return type;
	}
	public String getTotal() {
		return total;
	}
	public String getPic() {
		return pic;
	}
}
