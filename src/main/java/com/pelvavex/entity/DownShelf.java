/*
 * Describes one product row in a shelf list: bitmap, image URL, unit, price type, shop flag, id,
 * title, price, stock count and two int flags. Every field except the bitmap can be both read and
 * set.
 */
package com.pelvavex.entity;

import android.graphics.Bitmap;

public class DownShelf {
	private Bitmap bitmap;
	private String imageUrl;
	private String unit;
	/**
	 * price_type and isShop are kept as text, so callers compare them as strings.
	 */
	private String price_type;
	private String isShop;
	private String proId;
	private String title;
	/**
	 * Price and stockNum are strings, so any arithmetic needs parsing by the caller first.
	 */
	private String proPric;
	private String stockNum;
	/**
	 * isCheck and iszhu are int flags with no range checks, and both read 0 until their setters
	 * run.
	 */
	private int isCheck;
	private int iszhu;
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getPrice_type() {
		return price_type;
	}
	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}
	public String getIsShop() {
		return isShop;
	}
	public void setIsShop(String isShop) {
		this.isShop = isShop;
	}
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getProPric() {
		return proPric;
	}
	public void setProPric(String proPric) {
		this.proPric = proPric;
	}
	public String getStockNum() {
		return stockNum;
	}
	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}
	public int getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	public int getIszhu() {
		return iszhu;
	}
	public void setIszhu(int iszhu) {
		this.iszhu = iszhu;
	}
}
