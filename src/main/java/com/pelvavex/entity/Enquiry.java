/*
 * Describes one enquiry record: ids of the sender and recipient members, company, title, product,
 * modify time, read flag, data source, detail id, quantity and unit. Because it is Serializable, a
 * whole record can be passed at once, for example as an Intent extra. number and unit have getters
 * but no setters.
 */
package com.pelvavex.entity;

import java.io.Serializable;

public class Enquiry implements Serializable {
	/**
	 * A fixed version id. Changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String member_id;
	private String corporationName;
	private String title;
	private String product_name;
	private String modify_time;
	/**
	 * The read flag is a String, not a boolean, so checks must compare text.
	 */
	private String is_read;
	private String data_source;
	private String pur_detail_id;
	private String to_member_id;
	/**
	 * The quantity is kept as text, so it must be parsed before any arithmetic.
	 */
	private String number;
	private String unit;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getCorporationName() {
		return corporationName;
	}
	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getModify_time() {
		return modify_time;
	}
	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public String getData_source() {
		return data_source;
	}
	public void setData_source(String data_source) {
		this.data_source = data_source;
	}
	public String getPur_detail_id() {
		return pur_detail_id;
	}
	public void setPur_detail_id(String pur_detail_id) {
		this.pur_detail_id = pur_detail_id;
	}
	public String getTo_member_id() {
		return to_member_id;
	}
	public void setTo_member_id(String to_member_id) {
		this.to_member_id = to_member_id;
	}
	public String getNumber() {
		return number;
	}
	public String getUnit() {
		return unit;
	}
}
