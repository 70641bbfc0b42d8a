/*
 * Pairs a price held as a float with the long id of a purchase detail. Float rounding applies, so
 * a price of 0.1 is stored only approximately.
 */
package com.pelvavex.entity;

public class PerPrice {
	private float price;
	private long pur_detail_id;

	public long getPur_detail_id() {
		return pur_detail_id;
	}

	public void setPur_detail_id(long pur_detail_id) {
		this.pur_detail_id = pur_detail_id;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

}
