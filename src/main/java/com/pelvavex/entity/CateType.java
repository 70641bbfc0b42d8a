/*
 * Mutable holder for a category code, its name and an int length value.
 */
package com.pelvavex.entity;

public class CateType {
	private String code;
	private String name;
	/**
	 * A primitive int, so it reads 0 until setCataCodeLen is called.
	 */
	private int cataCodeLen;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCataCodeLen() {
		return cataCodeLen;
	}
	public void setCataCodeLen(int cataCodeLen) {
		this.cataCodeLen = cataCodeLen;
	}
}
