/*
 * Carries one record of the kind listed by YongSEntity, as snake_case String fields plus one
 * boolean. Each field has accessors whose names keep the underscores. Times are kept as text, so
 * any ordering or expiry check falls to callers. sign_people is exposed through two accessor
 * pairs, getSign_people/setSign_people and getSignPeople/setSignPeople, which share the one field.
 */
package com.pelvavex.entity;

public class YongStatusEntity {
	/**
	 * '约商合同编号',
	 */
	private String deal_id;
	/**
	 * '约商合同照片',
	 */
	private String business_license;
	/**
	 * 约商审核备注
	 */
	private String audit_note;
	/**
	 * 第一次执行申请操作
	 */
	private String first_applytime;
	/**
	 * 最后一次申请
	 */
	private String last_applytime;
	/**
	 * 第一次执行审核操作
	 */
	private String first_audittime;
	/**
	 * 最后一次审核
	 */
	private String last_audittime;
	/**
	 * '约商操作人'
	 */
	private String operator;
	/**
	 * '更新时间'
	 */
	private String update_time;
	/**
	 * '约商编号'
	 */
	private String brokerage_no;

	/**
	 * 是否需要填写约商信息
	 */
	private boolean if_saveinfo;

	/**
	 * if_saveinfo is a primitive boolean, so it reads false until set. The getter uses the
	 * JavaBean is prefix for booleans, which gives it the name isIf_saveinfo.
	 */
	public boolean isIf_saveinfo() {
		return if_saveinfo;
	}

	public void setIf_saveinfo(boolean if_saveinfo) {
		this.if_saveinfo = if_saveinfo;
	}

	/**
	 * 签名人
	 */
	private String sign_people;
	/**
	 * 签名时间
	 */
	private String sign_time;
	/**
	 * Stored separately from expir_time with its own setter. Nothing here parses either value or
	 * compares the two.
	 */
	private String sign_expir_time;
	/**
	 * 约商过期时间
	 */
	private String expir_time;

	public String getSign_people() {
		return sign_people;
	}

	public void setSign_people(String sign_people) {
		this.sign_people = sign_people;
	}

	/**
	 * Returns the same field as getSign_people, so setSignPeople writes what getSign_people reads,
	 * and setSign_people writes what this getter reads.
	 */
	public String getSignPeople() {
		return sign_people;
	}

	public void setSignPeople(String sign_people) {
		this.sign_people = sign_people;
	}

	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

	public String getSign_expir_time() {
		return sign_expir_time;
	}

	public void setSign_expir_time(String sign_expir_time) {
		this.sign_expir_time = sign_expir_time;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	public String getBusiness_license() {
		return business_license;
	}

	public void setBusiness_license(String business_license) {
		this.business_license = business_license;
	}

	public String getAudit_note() {
		return audit_note;
	}

	public void setAudit_note(String audit_note) {
		this.audit_note = audit_note;
	}

	public String getFirst_applytime() {
		return first_applytime;
	}

	public void setFirst_applytime(String first_applytime) {
		this.first_applytime = first_applytime;
	}

	public String getLast_applytime() {
		return last_applytime;
	}

	public void setLast_applytime(String last_applytime) {
		this.last_applytime = last_applytime;
	}

	public String getFirst_audittime() {
		return first_audittime;
	}

	public void setFirst_audittime(String first_audittime) {
		this.first_audittime = first_audittime;
	}

	public String getLast_audittime() {
		return last_audittime;
	}

	public void setLast_audittime(String last_audittime) {
		this.last_audittime = last_audittime;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getBrokerage_no() {
		return brokerage_no;
	}

	public void setBrokerage_no(String brokerage_no) {
		this.brokerage_no = brokerage_no;
	}

	public String getExpir_time() {
		return expir_time;
	}

	public void setExpir_time(String expir_time) {
		this.expir_time = expir_time;
	}

}
