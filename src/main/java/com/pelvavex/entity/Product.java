/*
 * Holds one product's listing data: id, picture URL, stock, unit, lowest price, title and a
 * recommendation flag, all as Strings, plus an int iszhu. Stock and lowest price are text, so
 * numeric use needs parsing and null handling.
 */
package com.pelvavex.entity;

/** 商品 */
public class Product {
	/** 商品 id。 */
	private String proId;
	/** 商品图片 URL。 */
	private String pic;
	/** 库存。 */
	private String storeNum;
	/** 单位。 */
	private String unit;
	/** 最低价格。 */
	private String priceMin;
	/** 商品名称。 */
	private String title;
	/** 是否被推荐。 */
	private String recommed;
	/**
	 * iszhu is an int, so it reads 0 until set, and toString leaves it out.
	 */
	private int iszhu;
	
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getStoreNum() {
		return storeNum;
	}
	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getPriceMin() {
		return priceMin;
	}
	public void setPriceMin(String priceMin) {
		this.priceMin = priceMin;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRecommed() {
		return recommed;
	}
	public void setRecommed(String recommed) {
		this.recommed = recommed;
	}
	/**
	 * Prints the seven String fields in declaration order.
	 */
	@Override
	public String toString() {
		return "Product [proId=" + proId + ", pic=" + pic + ", storeNum="
				+ storeNum + ", unit=" + unit + ", priceMin=" + priceMin
				+ ", title=" + title + ", recommed=" + recommed + "]";
	}
	public int getIszhu() {
		return iszhu;
	}
	public void setIszhu(int iszhu) {
		this.iszhu = iszhu;
	}
	
	
}
