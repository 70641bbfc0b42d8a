/*
 * Carries one quote record as a mutable bean: strings for text and time stamps, ints and longs for
 * flags, counts and member ids, a boxed Float for the total and a list of PerPrice entries.
 * Accessors only store and return values, so no field is derived from another and nothing checks
 * that a flag stays within any range. Fields never set keep Java defaults: 0 for ints and longs,
 * false for isPurQuote, and null for the strings, the Float and the list.
 */
package com.pelvavex.entity;

import java.util.List;

public class Quote {
	private String addtime;
	private String categoryCode;
	/**
	 * dataSource and the is-named fields such as isFinalist are int rather than boolean, so any
	 * int value is accepted; this class gives no meaning to particular values.
	 */
	private int dataSource;
	private String corporationName;
	/**
	 * Member and purchase ids are long, so values beyond the int range fit, while the record id
	 * below is a String.
	 */
	private long fromMemberId;
	private String fromRegAddress;
	private String id;
	private int isFinalist;
	private	int isFromDelete;
	private int isHaveInvoice;
	/**
	 * Under JavaBeans naming, the getter isPurQuote and the setter setPurQuote form a property
	 * called purQuote, not isPurQuote, which matters to any tool that maps by bean property name.
	 */
	private boolean isPurQuote;
	private int isToDelete;
	private String linkman;
	private String message;
	private String modifyTime;
	private String monetaryUnit;
	private int number;
	private String nvoiceRate;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getPerPrice, and changes to the returned list show in the stored one.
	 */
	private List<PerPrice> perPrice;
	private String productName;
	private long purId;
	private int quoteNum;
	private int quotePerPrice;
	private int status;
	private String tel;
	private String title;
	private long toMemberId;
	/**
	 * totalCount and totalPageCount are stored per object like every other field; nothing here
	 * computes one from the other or from perPrice.
	 */
	private int totalCount;
	private int totalPageCount;
	/**
	 * Boxed Float unlike the other numbers, so a missing total stays null; unboxing it into a
	 * float without a null check throws NullPointerException.
	 */
	private Float totalPrice;
	private String unit;
	private int unitPrice;
	/**
	 * The bean property derived from getIs_read is is_read, the same spelling as the field,
	 * because the second character is not a capital.
	 */
	private int is_read;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public int getDataSource() {
		return dataSource;
	}
	public void setDataSource(int dataSource) {
		this.dataSource = dataSource;
	}
	public String getCorporationName() {
		return corporationName;
	}
	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}
	public long getFromMemberId() {
		return fromMemberId;
	}
	public void setFromMemberId(long fromMemberId) {
		this.fromMemberId = fromMemberId;
	}
	public String getFromRegAddress() {
		return fromRegAddress;
	}
	public void setFromRegAddress(String fromRegAddress) {
		this.fromRegAddress = fromRegAddress;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getIsFinalist() {
		return isFinalist;
	}
	public void setIsFinalist(int isFinalist) {
		this.isFinalist = isFinalist;
	}
	public int getIsFromDelete() {
		return isFromDelete;
	}
	public void setIsFromDelete(int isFromDelete) {
		this.isFromDelete = isFromDelete;
	}
	public int getIsHaveInvoice() {
		return isHaveInvoice;
	}
	public void setIsHaveInvoice(int isHaveInvoice) {
		this.isHaveInvoice = isHaveInvoice;
	}
	public boolean isPurQuote() {
		return isPurQuote;
	}
	public void setPurQuote(boolean isPurQuote) {
		this.isPurQuote = isPurQuote;
	}
	public int getIsToDelete() {
		return isToDelete;
	}
	public void setIsToDelete(int isToDelete) {
		this.isToDelete = isToDelete;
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
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getMonetaryUnit() {
		return monetaryUnit;
	}
	public void setMonetaryUnit(String monetaryUnit) {
		this.monetaryUnit = monetaryUnit;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getNvoiceRate() {
		return nvoiceRate;
	}
	public void setNvoiceRate(String nvoiceRate) {
		this.nvoiceRate = nvoiceRate;
	}
	
	public List<PerPrice> getPerPrice() {
		return perPrice;
	}
	public void setPerPrice(List<PerPrice> perPrice) {
		this.perPrice = perPrice;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public long getPurId() {
		return purId;
	}
	public void setPurId(long purId) {
		this.purId = purId;
	}
	public int getQuoteNum() {
		return quoteNum;
	}
	public void setQuoteNum(int quoteNum) {
		this.quoteNum = quoteNum;
	}
	public int getQuotePerPrice() {
		return quotePerPrice;
	}
	public void setQuotePerPrice(int quotePerPrice) {
		this.quotePerPrice = quotePerPrice;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getToMemberId() {
		return toMemberId;
	}
	public void setToMemberId(long toMemberId) {
		this.toMemberId = toMemberId;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public int getTotalPageCount() {
		return totalPageCount;
	}
	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}
	public Float getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public int getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}
	public int getIs_read() {
		return is_read;
	}
	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}
}
