/*
 * Holds a real-name record alongside its status and audit fields: four image fields, company
 * registration data, applicant contact data, and status, audit and time fields. Almost every field
 * is a String, so dates, counts, codes and flags are text, and parsing is left to the reader;
 * REUPLOAD is the one boolean. Accessors only store and return, so no status is derived from the
 * audit times or the rejection text, and unset fields stay null or false. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.pelvavex.entity;

import java.io.Serializable;

public class RealNameStatusEntity implements Serializable {
	/**
	 * An explicit value keeps Java serialization compatible across member changes; a different
	 * value makes previously serialized records unreadable by this class.
	 */
	private static final long serialVersionUID = 6412557778232304307L;

	private String id;

	/**
	 * business_license, authorization, card_positive and card_reverse are plain text values; this
	 * class neither loads nor validates them.
	 */
	private String business_license;

	private String authorization;

	private String card_positive;

	private String card_reverse;

	private String registration_no;

	private String organization_code;

	private String company_type;

	private String company_name;

	private String corporate;

	private String capital;

	private String currency_type;

	private String reg_authority;

	private String establishment_date;

	private String start_date;

	/**
	 * long_term is text beside start_date and due_date; nothing here computes due_date from
	 * start_date or checks long_term against either.
	 */
	private String long_term;

	private String inspection_nnual;

	/**
	 * area_code and addr are stored separately; nothing here derives the address from the code.
	 */
	private String area_code;

	private String addr;

	private String scopeofbusiness;

	private String apply_name;

	private String apply_cardid;

	private String apply_department;

	private String apply_position;

	private String tel;

	private String apply_mobile;

	private String apply_email;

	/**
	 * data_status, statusCode and status are three separate text fields; setting one leaves the
	 * other two unchanged, and no code here maps between them.
	 */
	private String data_status;

	private String authentication_type;

	private String member_id;

	/**
	 * member_id and site_id are text, unlike the long member ids in Quote, so moving ids between
	 * the two classes needs a conversion.
	 */
	private String site_id;

	private String statusCode;

	private String status;

	private String modify_time;

	/**
	 * auditing_time and last_auditing_time are stored independently; no ordering between them is
	 * enforced here.
	 */
	private String auditing_time;

	private String last_auditing_time;

	private String auditor;

	private String auditor_reject;

	/**
	 * isDelete is a String, and JavaBeans naming derives the property isDelete from getIsDelete,
	 * so it does not behave like a boolean is-prefixed getter.
	 */
	private String isDelete;

	private String due_date;

	/**
	 * These accessors for area_range and due_date appear before the area_range field is declared,
	 * which Java allows because field order does not limit method bodies.
	 */
	public String getArea_range() {
		return area_range;
	}

	public void setArea_range(String area_range) {
		this.area_range = area_range;
	}

	public String getDue_date() {
		return due_date;
	}

	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}

	/**
	 * area_range and scopeofbusiness are separate fields; setting one does not change the other.
	 */
	private String area_range;// 经营范围

	// 添加时间
	private String add_time;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * The count is kept as text, and the class offers no counter method, so incrementing it means
	 * parsing, adding and storing a new String.
	 */
	private String times;// 实名认证修改次数

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getAuditor_reject() {
		return auditor_reject;
	}

	public void setAuditor_reject(String auditor_reject) {
		this.auditor_reject = auditor_reject;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBusiness_license() {
		return business_license;
	}

	public void setBusiness_license(String business_license) {
		this.business_license = business_license;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public String getCard_positive() {
		return card_positive;
	}

	public void setCard_positive(String card_positive) {
		this.card_positive = card_positive;
	}

	public String getCard_reverse() {
		return card_reverse;
	}

	public void setCard_reverse(String card_reverse) {
		this.card_reverse = card_reverse;
	}

	public String getRegistration_no() {
		return registration_no;
	}

	public void setRegistration_no(String registration_no) {
		this.registration_no = registration_no;
	}

	public String getOrganization_code() {
		return organization_code;
	}

	public void setOrganization_code(String organization_code) {
		this.organization_code = organization_code;
	}

	public String getCompany_type() {
		return company_type;
	}

	public void setCompany_type(String company_type) {
		this.company_type = company_type;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCorporate() {
		return corporate;
	}

	public void setCorporate(String corporate) {
		this.corporate = corporate;
	}

	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	public String getCurrency_type() {
		return currency_type;
	}

	public void setCurrency_type(String currency_type) {
		this.currency_type = currency_type;
	}

	public String getReg_authority() {
		return reg_authority;
	}

	public void setReg_authority(String reg_authority) {
		this.reg_authority = reg_authority;
	}

	public String getEstablishment_date() {
		return establishment_date;
	}

	public void setEstablishment_date(String establishment_date) {
		this.establishment_date = establishment_date;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getLong_term() {
		return long_term;
	}

	public void setLong_term(String long_term) {
		this.long_term = long_term;
	}

	public String getInspection_nnual() {
		return inspection_nnual;
	}

	public void setInspection_nnual(String inspection_nnual) {
		this.inspection_nnual = inspection_nnual;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getScopeofbusiness() {
		return scopeofbusiness;
	}

	public void setScopeofbusiness(String scopeofbusiness) {
		this.scopeofbusiness = scopeofbusiness;
	}

	public String getApply_name() {
		return apply_name;
	}

	public void setApply_name(String apply_name) {
		this.apply_name = apply_name;
	}

	public String getApply_cardid() {
		return apply_cardid;
	}

	public void setApply_cardid(String apply_cardid) {
		this.apply_cardid = apply_cardid;
	}

	public String getApply_department() {
		return apply_department;
	}

	public void setApply_department(String apply_department) {
		this.apply_department = apply_department;
	}

	public String getApply_position() {
		return apply_position;
	}

	public void setApply_position(String apply_position) {
		this.apply_position = apply_position;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getApply_mobile() {
		return apply_mobile;
	}

	public void setApply_mobile(String apply_mobile) {
		this.apply_mobile = apply_mobile;
	}

	public String getApply_email() {
		return apply_email;
	}

	public void setApply_email(String apply_email) {
		this.apply_email = apply_email;
	}

	public String getData_status() {
		return data_status;
	}

	public void setData_status(String data_status) {
		this.data_status = data_status;
	}

	public String getAuthentication_type() {
		return authentication_type;
	}

	public void setAuthentication_type(String authentication_type) {
		this.authentication_type = authentication_type;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getModify_time() {
		return modify_time;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public String getAuditing_time() {
		return auditing_time;
	}

	public void setAuditing_time(String auditing_time) {
		this.auditing_time = auditing_time;
	}

	public String getLast_auditing_time() {
		return last_auditing_time;
	}

	public void setLast_auditing_time(String last_auditing_time) {
		this.last_auditing_time = last_auditing_time;
	}

	/**
	 * credit_code, registration_no and organization_code are independent text fields, with no
	 * check that any one of them is filled.
	 */
	private String credit_code;

	public String getCredit_code() {
		return credit_code;
	}

	public void setCredit_code(String credit_code) {
		this.credit_code = credit_code;
	}

	/**
	 * The only boolean field, false until set. Because the name starts with two capitals,
	 * JavaBeans introspection keeps the property name REUPLOAD unchanged.
	 */
	private boolean REUPLOAD;

	public boolean isREUPLOAD() {
		return REUPLOAD;
	}

	public void setREUPLOAD(boolean rEUPLOAD) {
		REUPLOAD = rEUPLOAD;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

}
