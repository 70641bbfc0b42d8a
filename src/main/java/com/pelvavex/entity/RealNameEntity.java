/*
 * Collects the fields of one real-name application as Strings: four fields ending in Img, company
 * registration data, validity dates, addresses and the applicant's contact details. Each field
 * sits next to its own getter and setter, which store and return values without checks, so nothing
 * here ties the dates, the year count or the capital amount together. The class is Serializable
 * with a fixed serialVersionUID, so instances written by Java serialization can be read back as
 * long as that constant stays unchanged.
 */
package com.pelvavex.entity;

import java.io.Serializable;

public class RealNameEntity implements Serializable {
	/**
	 * A fixed value keeps the stream class descriptor stable when members change; altering it
	 * makes previously serialized objects fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 321693815011511240L;

	/**
	 * The four Img fields are plain Strings; the class stores whatever value the caller gives and
	 * never loads or checks it.
	 */
	private String yingyeImg;

	public String getYingyeImg() {
		return yingyeImg;
	}

	public void setYingyeImg(String yingyeImg) {
		this.yingyeImg = yingyeImg;
	}

	private String shouquanImg;

	public String getShouquanImg() {
		return shouquanImg;
	}

	public void setShouquanImg(String shouquanImg) {
		this.shouquanImg = shouquanImg;
	}

	private String cardzImg;

	public String getCardzImg() {
		return cardzImg;
	}

	public void setCardzImg(String cardzImg) {
		this.cardzImg = cardzImg;
	}

	private String cardfImg;

	public String getCardfImg() {
		return cardfImg;
	}

	public void setCardfImg(String cardfImg) {
		this.cardfImg = cardfImg;
	}

	// 公司名称 -- compName
	private String compName;

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	// 营业执照编号 reginsterNo
	private String reginsterNo;

	public String getReginsterNo() {
		return reginsterNo;
	}

	public void setReginsterNo(String reginsterNo) {
		this.reginsterNo = reginsterNo;
	}

	// 法人姓名
	private String jurName;

	public String getJurName() {
		return jurName;
	}

	public void setJurName(String jurName) {
		this.jurName = jurName;
	}

	// regiAuth
	private String regiAuth;

	public String getRegiAuth() {
		return regiAuth;
	}

	public void setRegiAuth(String regiAuth) {
		this.regiAuth = regiAuth;
	}

	// 注册资本 reginCapiNum
	private String reginCapiNum;

	/**
	 * The amount is text, and its unit lives separately in reginsterMonType, so reading a capital
	 * value needs both fields; no conversion is done here.
	 */
	public String getReginCapiNum() {
		return reginCapiNum;
	}

	public void setReginCapiNum(String reginCapiNum) {
		this.reginCapiNum = reginCapiNum;
	}

	// 注册资本单位 reginsterMonType
	private String reginsterMonType;

	public String getReginsterMonType() {
		return reginsterMonType;
	}

	public void setReginsterMonType(String reginsterMonType) {
		this.reginsterMonType = reginsterMonType;
	}

	/**
	 * startData, startEndData and year are independent Strings; setting one never updates the
	 * others, and nothing recomputes year from the two dates or the reverse.
	 */
	private String startData;// 营业执照有效期限 开始时间

	public String getStartData() {
		return startData;
	}

	public void setStartData(String startData) {
		this.startData = startData;
	}
	
	private String startEndData;// 营业执照有效期限 结束时间

	public String getStartEndData() {
		return startEndData;
	}

	public void setStartEndData(String startEndData) {
		this.startEndData = startEndData;
	}

	private String year;// 有效期限 年数

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	// 注册地址 regiAdd
	private String regiAdd;// 注册地址

	public String getRegiAdd() {
		return regiAdd;
	}

	public void setRegiAdd(String regiAdd) {
		this.regiAdd = regiAdd;
	}

	private String detailAdd;// 详细地址

	public String getDetailAdd() {
		return detailAdd;
	}

	public void setDetailAdd(String detailAdd) {
		this.detailAdd = detailAdd;
	}

	private String scrop;// 经营范围

	public String getScrop() {
		return scrop;
	}

	public void setScrop(String scrop) {
		this.scrop = scrop;
	}

	// -------------------------认证人信息
	// applicantName
	private String applicantName;// 申请人姓名

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	// cardId
	private String cardId;// 身份证号码

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	private String apart;// 部门

	public String getApart() {
		return apart;
	}

	public void setApart(String apart) {
		this.apart = apart;
	}

	private String position;// 职位

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * tel is a separate field from applicatTel, and each keeps its own value.
	 */
	private String tel;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	private String applicatTel;// 认证人手机

	public String getApplicatTel() {
		return applicatTel;
	}

	public void setApplicatTel(String applicatTel) {
		this.applicatTel = applicatTel;
	}

	private String applicantMail;// 申请人邮箱

	public String getApplicantMail() {
		return applicantMail;
	}

	public void setApplicantMail(String applicantMail) {
		this.applicantMail = applicantMail;
	}

	/**
	 * Static, so it reads the class constant and needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
