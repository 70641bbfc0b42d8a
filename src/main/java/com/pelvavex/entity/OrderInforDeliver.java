/*
 * Collects the delivery details for one order: member id, order number, delivery type, remark,
 * courier company and tracking number, each a String with a plain getter and setter.
 */
package com.pelvavex.entity;

public class OrderInforDeliver {
	private String memberid;
	private String orderNo;
	/**
	 * deliveryType is free text here; no set of allowed values is enforced.
	 */
	private String deliveryType;
	private String remark;
	private String deliveryCom;
	private String courierNum;
	
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getDeliveryType() {
		return deliveryType;
	}
	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	
	public String getDeliveryCom() {
		return deliveryCom;
	}
	public void setDeliveryCom(String deliveryCom) {
		this.deliveryCom = deliveryCom;
	}
	public String getCourierNum() {
		return courierNum;
	}
	public void setCourierNum(String courierNum) {
		this.courierNum = courierNum;
	}
	
	
	
	/**
	 * Prints all six fields in declaration order, with null fields shown as the text null.
	 */
	@Override
	public String toString() {
		return "OrderInforDeliver [memberid=" + memberid + ", orderNo="
				+ orderNo + ", deliveryType=" + deliveryType + ", remark="
				+ remark + ", deliveryCom=" + deliveryCom + ", courierNum="
				+ courierNum + "]";
	}
	
	
}
