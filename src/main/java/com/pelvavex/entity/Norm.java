/*
 * Describes one product specification by name, title, picture and stock, all held as Strings with
 * plain getters and setters.
 */
package com.pelvavex.entity;

public class Norm {
	
	private String  normName; //  规格名称
	public String getNormTitle() {
		return normTitle;
	}
	public void setNormTitle(String normTitle) {
		this.normTitle = normTitle;
	}

	private String  normTitle; //   规格标题
	private String  normPic;    //   规格图片
	/**
	 * Stock is text, so a caller comparing or decrementing it must parse it first and treat null
	 * as unset.
	 */
	private String  normStock;  //   规格库存
	
	public String getNormName() {
		return normName;
	}
	public void setNormName(String normName) {
		this.normName = normName;
	}
	public String getNormPic() {
		return normPic;
	}
	public void setNormPic(String normPic) {
		this.normPic = normPic;
	}
	public String getNormStock() {
		return normStock;
	}
	public void setNormStock(String normStock) {
		this.normStock = normStock;
	}

}
