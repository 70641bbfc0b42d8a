/*
 * Describes one product in a mark setting list: id, picture, name, minimum price, unit and store
 * as read-only strings, plus a mark flag that callers can set.
 */
package com.pelvavex.entity;

public class MarkSetting {
	private String proId;
	private String pic;
	private String name;
	private String priceMin;
	private String unit;
	private String store;
	/**
	 * This is the only field with a setter, and it starts as false.
	 */
	private boolean mark;
	public String getProId() {
		return proId;
	}
	public String getPic() {
		return pic;
	}
	public String getName() {
		return name;
	}
	public String getPriceMin() {
		return priceMin;
	}
	public String getUnit() {
		return unit;
	}
	public String getStore() {
		return store;
	}
	public boolean isMark() {
		return mark;
	}
	public void setMark(boolean mark) {
		this.mark = mark;
	}
}
