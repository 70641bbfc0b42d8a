/*
 * Holds one user's account, company and counter data as plain mutable fields, with no logic beyond
 * a toString that masks some values. Each field is exposed through a getter and setter. Most
 * values, including counts and amounts, are kept as Strings, so callers must parse them and get
 * null for a field that was never set. memberId and roleId are primitives that read 0 until set.
 * The userName field carries the afinal @Id annotation, which makes it the key column when the
 * object is stored through that library's SQLite mapping.
 */
package com.pelvavex.entity;

import net.tsz.afinal.annotation.sqlite.Id;

public class UserEntity {
	/**
	 * Not printed by toString at all, unlike ticket and passWord, which are printed masked.
	 */
	private String accessToken; // token

	private String areaCode;

	private String address;

	private String companyAddress;

	private String corporationName;

	private String dealInAddress;

	private String dealInAreaCode;

	private String dealInId;

	private String email;

	private String enrollId;

	private String fax;

	private String headPortrait; // 头像照片
	/**
	 * 照片ID
	 */
	private String headPortraitId;

	private String logo;

	/**
	 * A long, so an instance whose setter was never called reports 0 rather than null, and callers
	 * cannot tell an unset value from a real zero.
	 */
	private long memberId; // 联系人ID

	private String mobile;

	private String postCode;

	private String qq;

	/**
	 * 二维码
	 */
	private String qrCode;

	/**
	 * A primitive int that stays 0 until set. The comments on isBrokerage and brokerageState below
	 * refer to role 2.
	 */
	private int roleId;

	private String siteId;

	/**
	 * 用户状态
	 */
	private String status;
	/**
	 * Kept apart from status: setting one leaves the other unchanged, and toString prints both.
	 */
	private String statusCode;

	private String telephone;

	private String ticket;

	private String url;

	@Id
	private String userName; // 用户的唯一标识 userName

	/**
	 * Shared by the getIsCredit/setIsCredit pair and the getIs_credit/setIs_credit pair, so a
	 * write through either pair is seen by both getters.
	 */
	private String isCredit;

	private String expires;
	private String labelType;
	private String openId;

	/**
	 * Stored as text like the other counters, and independent of unreadcount and unReadMsgCount.
	 * Nothing in this class keeps the three in step.
	 */
	private String noReadCount;

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getIsCredit() {
		return isCredit;
	}

	public void setIsCredit(String isCredit) {
		this.isCredit = isCredit;
	}

	public String getLabelType() {
		return labelType;
	}

	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}

	/**
	 * Returns the raw text. A caller that needs a number must parse it and handle null or
	 * non-numeric content itself.
	 */
	public String getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(String noReadCount) {
		this.noReadCount = noReadCount;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	private String procollts;

	public String getProcollts() {
		return procollts;
	}

	public void setProcollts(String procollts) {
		this.procollts = procollts;
	}

	private String shopQr;

	public String getShopQr() {
		return shopQr;
	}

	public void setShopQr(String shopQr) {
		this.shopQr = shopQr;
	}

	private String quote;

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	/**
	 * Both are plain Strings with no parsing or checks here, so whatever text the source supplies
	 * is stored as it is.
	 */
	private String yestodaypvud;
	private String yestodaypv;

	public String getYestodaypvud() {
		return yestodaypvud;
	}

	public void setYestodaypvud(String yestodaypvud) {
		this.yestodaypvud = yestodaypvud;
	}

	public String getYestodaypv() {
		return yestodaypv;
	}

	public void setYestodaypv(String yestodaypv) {
		this.yestodaypv = yestodaypv;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	private String summary;// 经营范围
	private String regNumber;// 统一信用编码
	private String linkMan;// 公司联系人

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getRegNumber() {
		return regNumber;
	}

	public void setRegNumber(String regNumber) {
		this.regNumber = regNumber;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getDealInAreaCode() {
		return dealInAreaCode;
	}

	public void setDealInAreaCode(String dealInAreaCode) {
		this.dealInAreaCode = dealInAreaCode;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCorporationName() {
		return corporationName;
	}

	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}

	public String getDealInId() {
		return dealInId;
	}

	public void setDealInId(String dealInId) {
		this.dealInId = dealInId;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getEnrollId() {
		return enrollId;
	}

	public void setEnrollId(String enrollId) {
		this.enrollId = enrollId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDealInAddress() {
		return dealInAddress;
	}

	public void setDealInAddress(String dealInAddress) {
		this.dealInAddress = dealInAddress;
	}

	/**
	 * Reads 0 for an instance whose setMemberId was never called.
	 */
	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the stored value unmasked; only toString hides it.
	 */
	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * Declared after its accessors, which Java allows because the position of a field inside a
	 * class does not affect access to it.
	 */
	private String passWord; // 密码

	/**
	 * 二维码
	 */
	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	private String shopcollts;// 店铺关注数
	private String proTotal;// 商品总数
	private String unreadcount;// 未读消息条数
	// 累计约佣金额
	private String cumulativeMoney;

	// 今日浏览量
	private String todaypv;

	// 累计浏览量
	private String countpv;

	/// <summary>
	/// 当天报价
	/// </summary>
	private String todayQuoteCount;

	/// <summary>
	/// 报价总数
	/// </summary>
	private String totalQuoteCount;

	/// /本月所接订单数
	private String monthOrderCount;

	/// /总接单的条数
	private String totalOrderCount;

	/// <summary>
	/// 未读信息条数
	/// </summary>
	private String unReadMsgCount;

	private String isBrokerage; // 角色2是否拥有约商资格

	/**
	 * Held as a String, so the states in the comment are matched as text, such as "2", not as
	 * integers.
	 */
	private String brokerageState;// 角色2约商审核状态 0 正在审核,1表示审核失败,2表示审核通过;

	private String isBindUnionpay;// 登录人是否存在附属银联账户

	public String getIsBrokerage() {
		return isBrokerage;
	}

	public void setIsBrokerage(String isBrokerage) {
		this.isBrokerage = isBrokerage;
	}

	public String getBrokerageState() {
		return brokerageState;
	}

	public void setBrokerageState(String brokerageState) {
		this.brokerageState = brokerageState;
	}

	public String getIsBindUnionpay() {
		return isBindUnionpay;
	}

	public void setIsBindUnionpay(String isBindUnionpay) {
		this.isBindUnionpay = isBindUnionpay;
	}

	public String getHeadPortraitId() {
		return headPortraitId;
	}

	public void setHeadPortraitId(String headPortraitId) {
		this.headPortraitId = headPortraitId;
	}

	public String getShopcollts() {
		return shopcollts;
	}

	public void setShopcollts(String shopcollts) {
		this.shopcollts = shopcollts;
	}

	public String getProTotal() {
		return proTotal;
	}

	public void setProTotal(String proTotal) {
		this.proTotal = proTotal;
	}

	public String getUnreadcount() {
		return unreadcount;
	}

	public void setUnreadcount(String unreadcount) {
		this.unreadcount = unreadcount;
	}

	public String getCumulativeMoney() {
		return cumulativeMoney;
	}

	public void setCumulativeMoney(String cumulativeMoney) {
		this.cumulativeMoney = cumulativeMoney;
	}

	/**
	 * Returns the stored text. A caller that needs a number must parse it and handle null or
	 * non-numeric values itself.
	 */
	public String getTodaypv() {
		return todaypv;
	}

	public void setTodaypv(String todaypv) {
		this.todaypv = todaypv;
	}

	public String getCountpv() {
		return countpv;
	}

	public void setCountpv(String countpv) {
		this.countpv = countpv;
	}

	public String getTodayQuoteCount() {
		return todayQuoteCount;
	}

	public void setTodayQuoteCount(String todayQuoteCount) {
		this.todayQuoteCount = todayQuoteCount;
	}

	public String getTotalQuoteCount() {
		return totalQuoteCount;
	}

	public void setTotalQuoteCount(String totalQuoteCount) {
		this.totalQuoteCount = totalQuoteCount;
	}

	public String getMonthOrderCount() {
		return monthOrderCount;
	}

	public void setMonthOrderCount(String monthOrderCount) {
		this.monthOrderCount = monthOrderCount;
	}

	public String getTotalOrderCount() {
		return totalOrderCount;
	}

	public void setTotalOrderCount(String totalOrderCount) {
		this.totalOrderCount = totalOrderCount;
	}

	public String getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public void setUnReadMsgCount(String unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	/**
	 * A second getter name for isCredit that returns the same value as getIsCredit. The is_credit
	 * label in toString matches this spelling.
	 */
	public String getIs_credit() {
		return isCredit;
	}

	/**
	 * Overwrites the same field as setIsCredit, so whichever of the two setters is called later
	 * decides the value.
	 */
	public void setIs_credit(String is_credit) {
		this.isCredit = is_credit;
	}

	/**
	 * Builds a one-line dump of most fields in a fixed order. ticket and passWord print as null
	 * when unset and as *** otherwise, so a password of abc appears as passWord=***. accessToken,
	 * openId, expires, labelType, noReadCount, headPortraitId and qrCode are not included.
	 */
	@Override
	public String toString() {
		// String concatenation renders unset String fields as the text null and primitives in
		// decimal form, so a fresh instance shows memberId=0 and roleId=0.
		return "UserEntity [statusCode=" + statusCode + ", summary=" + summary + ", regNumber=" + regNumber
				+ ", linkMan=" + linkMan + ", ticket=" + (ticket == null ? null : "***") + ", dealInAreaCode=" + dealInAreaCode + ", qq=" + qq
				+ ", roleId=" + roleId + ", logo=" + logo + ", fax=" + fax + ", areaCode=" + areaCode + ", status="
				+ status + ", corporationName=" + corporationName + ", dealInId=" + dealInId + ", postCode=" + postCode
				+ ", enrollId=" + enrollId + ", url=" + url + ", siteId=" + siteId + ", email=" + email + ", address="
				+ address + ", dealInAddress=" + dealInAddress + ", memberId=" + memberId + ", headPortrait="
				+ headPortrait + ", telephone=" + telephone + ", mobile=" + mobile + ", companyAddress="
				+ companyAddress + ", procollts=" + procollts + ", shopQr=" + shopQr + ", quote=" + quote
				+ ", yestodaypvud=" + yestodaypvud + ", yestodaypv=" + yestodaypv + ", userName=" + userName
				+ ", passWord=" + (passWord == null ? null : "***") + ", todaypv=" + todaypv + ", countpv=" + countpv + ", todayQuoteCount="
				+ todayQuoteCount + ", totalQuoteCount=" + totalQuoteCount + ", monthOrderCount=" + monthOrderCount
				+ ", totalOrderCount=" + totalOrderCount + ", unReadMsgCount=" + unReadMsgCount + ", is_credit="
				+ isCredit + ", isBrokerage=" + isBrokerage + ", brokerageState=" + brokerageState
				+ ", isBindUnionpay=" + isBindUnionpay + ", shopcollts=" + shopcollts + ", proTotal=" + proTotal
				+ ", unreadcount=" + unreadcount + ",cumulativeMoney="
				+ cumulativeMoney + "]";
	}

}
