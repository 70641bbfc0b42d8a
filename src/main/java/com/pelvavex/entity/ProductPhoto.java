/*
 * Represents one product image as an id, a URL, a default flag and an optional in-memory Bitmap.
 * These fields are set independently, so a photo can carry a local bitmap, a remote URL or both.
 */
package com.pelvavex.entity;

import android.graphics.Bitmap;

public class ProductPhoto {
	private String imgId;
	private Bitmap bitmap;// 添加产品图片
	private boolean isDefault;
	private String imgUrl;

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The getter is isDefault and the setter setDefault, so bean-style tooling sees a property
	 * named default.
	 */
	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
