/*
 * Describes one selectable product row: a bitmap, an image URL and image list, unit, id, title,
 * picture, stock count and a check flag. Some fields have setters only.
 */
package com.pelvavex.entity;

import android.graphics.Bitmap;
import java.util.List;

public class CheckObject {
	/**
	 * The bitmap, imageUrl and imgList fields are independent, so setting one leaves the others
	 * unchanged.
	 */
	private Bitmap bitmap;
	private String imageUrl;
	private List<String> imgList;
	private String unit;
	private String proId;
	private String title;
	private String proPic;
	private String stockNum;
	/**
	 * Kept as an int rather than a boolean, so it reads 0 until setIsChecked is called.
	 */
	private int isChecked;
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setProPic(String proPic) {
		this.proPic = proPic;
	}
	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}
	public int getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
}
