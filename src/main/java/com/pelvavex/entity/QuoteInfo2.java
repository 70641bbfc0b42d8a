/*
 * Holds three text values, freight, pur_detail_id and price, each stored and returned as given,
 * with null for any field never set.
 */
package com.pelvavex.entity;

public class QuoteInfo2 {

	private String freight;
	private String pur_detail_id;
	private String price;

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getPur_detail_id() {
		return pur_detail_id;
	}

	public void setPur_detail_id(String pur_detail_id) {
		this.pur_detail_id = pur_detail_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
