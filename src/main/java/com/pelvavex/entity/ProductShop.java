/*
 * Holds one product entry as seven String fields, each set and read through its own accessor with
 * no checks or conversion. Prices, flags and ids therefore arrive and leave as text, and any field
 * never set stays null.
 */
package com.pelvavex.entity;

public class ProductShop {

	// 图片
	private String pic;
	// 标题
	private String title;
	// 最小价格
	private String priceMin;

	// 单位

	private String unit;

	// 产品ID

	private String proId;

	// 是否置顶
	private String top;
	
	private String priceType;

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPriceMin() {
		return priceMin;
	}

	public void setPriceMin(String priceMin) {
		this.priceMin = priceMin;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	@Override
	public String toString() {
		// The text covers six of the seven fields and leaves out priceType, so two objects that
		// differ only there print alike.
		return "ProductShop [pics=" + pic + ", title=" + title + ", priceMin="
				+ priceMin + ", unit=" + unit + ", proId=" + proId + ", top="
				+ top + "]";
	}
	
	
	

}
