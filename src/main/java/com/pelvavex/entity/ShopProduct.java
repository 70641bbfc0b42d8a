/*
 * Holds six String fields for one product entry, read and written through plain accessors, so
 * prices and ids stay text.
 */
package com.pelvavex.entity;

public class ShopProduct {
    
    /**
     * Same fields as ProductShop apart from priceType, with the image field named pics; there is
     * no toString override, so printing shows Object's default class name and hash.
     */
    private String pics;
    private String title;
    private String priceMin;
    private String unit;
    private String proId;
    private String top;
    
    
	public String getPics() {
		return pics;
	}
	public void setPics(String pics) {
		this.pics = pics;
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
	
	
}
