/*
 * Holds a quote record in flat text form: all 21 fields are Strings named in snake case, including
 * flags, counts, ids, prices and times. Accessors store and return values unchanged, so parsing
 * numbers or dates is left to whoever reads the object, and any unset field is null.
 */
package com.pelvavex.entity;

public class QuoteInfo {

	private String add_time;
	private String from_member_id;
	private String id;
	/**
	 * Flags such as is_finalist and is_read are text here, so testing them means comparing
	 * strings, and a null means the field was never set.
	 */
	private String is_finalist;
	private String is_from_delete;
	private String is_have_invoice;
	private String is_read;
	private String is_to_delete;
	private String linkman;
	private String message;
	private String modify_time;
	private String number;
	/**
	 * The bean properties derived from getP_endTime and getP_title are p_endTime and p_title, so
	 * code that maps by property name sees the same spelling as the fields.
	 */
	private String p_endTime;
	private String p_title;
	private String pur_id;
	/**
	 * statusCode is text as well, so any code value it holds is compared as a string rather than a
	 * number.
	 */
	private String statusCode;
	private String tel;
	private String to_member_id;
	/**
	 * total_price and per_price are single strings, and no arithmetic links them, so the total is
	 * whatever was stored, not something computed from number and per_price.
	 */
	private String total_price;
	private String unit;
	private String per_price;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getFrom_member_id() {
		return from_member_id;
	}

	public void setFrom_member_id(String from_member_id) {
		this.from_member_id = from_member_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_finalist() {
		return is_finalist;
	}

	public void setIs_finalist(String is_finalist) {
		this.is_finalist = is_finalist;
	}

	public String getIs_from_delete() {
		return is_from_delete;
	}

	public void setIs_from_delete(String is_from_delete) {
		this.is_from_delete = is_from_delete;
	}

	public String getIs_have_invoice() {
		return is_have_invoice;
	}

	public void setIs_have_invoice(String is_have_invoice) {
		this.is_have_invoice = is_have_invoice;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getIs_to_delete() {
		return is_to_delete;
	}

	public void setIs_to_delete(String is_to_delete) {
		this.is_to_delete = is_to_delete;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getModify_time() {
		return modify_time;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getP_endTime() {
		return p_endTime;
	}

	public void setP_endTime(String p_endTime) {
		this.p_endTime = p_endTime;
	}

	public String getP_title() {
		return p_title;
	}

	public void setP_title(String p_title) {
		this.p_title = p_title;
	}

	public String getPur_id() {
		return pur_id;
	}

	public void setPur_id(String pur_id) {
		this.pur_id = pur_id;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTo_member_id() {
		return to_member_id;
	}

	public void setTo_member_id(String to_member_id) {
		this.to_member_id = to_member_id;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPer_price() {
		return per_price;
	}

	public void setPer_price(String per_price) {
		this.per_price = per_price;
	}

}
