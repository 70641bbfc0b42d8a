/*
 * Read-only id and name pair for one province.
 */
package com.pelvavex.entity;

public class ProvinceEntity {
	private String id;
	private String name;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
