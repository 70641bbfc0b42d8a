/*
 * Holds one code and its display name, fixed at construction.
 */
package com.pelvavex.util.xml;

/** xml中的一项：key为编码，value为显示的名称 */
public class Element {

	private String key;
	private String value;

	public Element(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
