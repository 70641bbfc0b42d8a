/*
 * Holds a product id and a picture, which are read-only, plus two booleans, mark and markDel, that
 * callers can toggle. Both booleans start as false.
 */
package com.pelvavex.entity;

public class MarkChoose {
	private String pic;
	private String proId;
	private boolean mark;
	private boolean markDel;
	public String getPic() {
		return pic;
	}
	public String getProId() {
		return proId;
	}
	public boolean isMark() {
		return mark;
	}
	public void setMark(boolean mark) {
		this.mark = mark;
	}
	public boolean isMarkDel() {
		return markDel;
	}
	public void setMarkDel(boolean markDel) {
		this.markDel = markDel;
	}
}
