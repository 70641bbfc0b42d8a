/*
 * Holds the figures for a home screen. These are product and collection totals, visit counts for
 * today, yesterday and overall, quote and order counts, cumulative money and unread messages. It
 * also holds several flag strings for credit, brokerage, label type and binding state. Counts come
 * in two kinds: int fields default to 0 when never set, while String fields stay null. A caller
 * that parses todaypv or totalOrderCount must therefore handle null as well as non-numeric text.
 * All fields are private and reached through plain getters and setters, and toString prints a
 * subset of them.
 */
package com.pelvavex.entity;

public class HomePage {
	private String brokerageState;
	private String statusCode;
	private String isCredit;
	private String isBrokerage;
	private String labelType;
	
	private String isBindUnionpay;//  是否绑定银联
	/**
	 * proTotal, procollts, yestodaypv, shopcollts, yestodaypvud and quote are ints, so an unset
	 * one reads as 0 and cannot be told apart from a real zero.
	 */
	private  int  proTotal;
	private  int  procollts;
	
	private  int  yestodaypv;
	private  int  shopcollts;
	public int getShopcollts() {
		return shopcollts;
	}
	public void setShopcollts(int shopcollts) {
		this.shopcollts = shopcollts;
	}
	private  int  yestodaypvud;
	
	private  int  quote;
	
	public int getYestodaypvud() {
		return yestodaypvud;
	}
	public void setYestodaypvud(int yestodaypvud) {
		this.yestodaypvud = yestodaypvud;
	}
	public int getYestodaypv() {
		return yestodaypv;
	}
	public void setYestodaypv(int yestodaypv) {
		this.yestodaypv = yestodaypv;
	}
	public int getQuote() {
		return quote;
	}
	public void setQuote(int quote) {
		this.quote = quote;
	}
	
	/**
	 * cumulativeMoney is kept as text, so no rounding happens here; any arithmetic on it needs
	 * parsing first.
	 */
	private  String  cumulativeMoney;
	
	private String  todayQuoteCount;  //    今日新增报价数
	
	private String totalQuoteCount;
	
	private String monthOrderCount;
	
	private String totalOrderCount;
	
	public String getUnReadMsgCount() {
		return unReadMsgCount;
	}
	public void setUnReadMsgCount(String unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}


	private String unReadMsgCount;
	
	public String getIsBindUnionpay() {
		return isBindUnionpay;
	}
	public void setIsBindUnionpay(String isBindUnionpay) {
		this.isBindUnionpay = isBindUnionpay;
	}

	public String getCumulativeMoney() {
		return cumulativeMoney;
	}
	public void setCumulativeMoney(String cumulativeMoney) {
		this.cumulativeMoney = cumulativeMoney;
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
	private   String todaypv;//    当日访问量统计
	private   String countpv;
	
	public String getCountpv() {
		return countpv;
	}
	public void setCountpv(String countpv) {
		this.countpv = countpv;
	}
	public String getTodaypv() {
		return todaypv;
	}
	public void setTodaypv(String todaypv) {
		this.todaypv = todaypv;
	}
	
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
	
	
	public int getProcollts() {
		return procollts;
	}
	public void setProcollts(int procollts) {
		this.procollts = procollts;
	}
	public int getProTotal() {
		return proTotal;
	}
	public void setProTotal(int proTotal) {
		this.proTotal = proTotal;
	}
	
	
	public String getLabelType() {
		return labelType;
	}
	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}
	
	public String getBrokerageState() {
		return brokerageState;
	}
	public void setBrokerageState(String brokerageState) {
		this.brokerageState = brokerageState;
	}
	
	public String getIsBrokerage() {
		return isBrokerage;
	}
	public void setIsBrokerage(String isBrokerage) {
		this.isBrokerage = isBrokerage;
	}
	public String getIsCredit() {
		return isCredit;
	}
	public void setIsCredit(String isCrdit) {
		this.isCredit = isCrdit;
	}
	
	
	
	
	/**
	 * Prints the status, shop and product totals, visit, quote and order counts, cumulative money,
	 * binding state, unread count and page views. labelType, isCredit, isBrokerage, brokerageState
	 * and procollts do not appear in the output.
	 */
	@Override
	public String toString() {
		return "HomePage [statusCode=" + statusCode + ", shopcollts="
				+ shopcollts + ", yestodaypvud=" + yestodaypvud
				+ ", yestodaypv=" + yestodaypv + ", quote=" + quote
				+ ", proTotal=" + proTotal + ", cumulativeMoney="
				+ cumulativeMoney + ", todayQuoteCount=" + todayQuoteCount
				+ ", totalQuoteCount=" + totalQuoteCount + ", monthOrderCount="
				+ monthOrderCount + ", totalOrderCount=" + totalOrderCount
				+ ", isBindUnionpay=" + isBindUnionpay + ", unReadMsgCount="
				+ unReadMsgCount + ", todaypv=" + todaypv + ", countpv="
				+ countpv + "]";
	}
}
