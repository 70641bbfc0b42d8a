/*
 * Holds four text fields with matching accessors, plus deal_id and business_license. Those two are
 * reached only through the differently named getYongContract/setYongContract and
 * getYongYingYe/setYongYingYe pairs.
 */
package com.pelvavex.entity;

public class YongUserInfoEntity {
	private String yongNo;// 约 商编号
	private String yongName;// 约商姓名
	private String yongStartData;// 约商开始时间
	private String yongEndData;// 约商结束时间
	private String deal_id;
	private String business_license;

	public String getYongContract() {
		return deal_id;
	}

	public void setYongContract(String yongContract) {
		this.deal_id = yongContract;
	}

	public String getYongYingYe() {
		return business_license;
	}

	public void setYongYingYe(String yongYingYe) {
		this.business_license = yongYingYe;
	}

	public String getYongNo() {
		return yongNo;
	}

	public void setYongNo(String yongNo) {
		this.yongNo = yongNo;
	}

	public String getYongName() {
		return yongName;
	}

	public void setYongName(String yongName) {
		this.yongName = yongName;
	}

	public String getYongStartData() {
		return yongStartData;
	}

	public void setYongStartData(String yongStartData) {
		this.yongStartData = yongStartData;
	}

	public String getYongEndData() {
		return yongEndData;
	}

	public void setYongEndData(String yongEndData) {
		this.yongEndData = yongEndData;
	}

	@Override
	public String toString() {
		// The labels use the accessor names, so deal_id prints as yongContract and
		// business_license prints as yongYingYe. Unset fields show as null.
		return "YongUserInfoEntity [yongContract=" + deal_id + ", yongYingYe="
				+ business_license + ", yongNo=" + yongNo + ", yongName="
				+ yongName + ", yongStartData=" + yongStartData
				+ ", yongEndData=" + yongEndData + "]";
	}

}
