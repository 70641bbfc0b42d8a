/*
 * Wraps a server reply of a status code and a list of MarkIndexData items, with toString printing
 * both. The list is held as given, so a null or empty list passes through unchanged.
 */
package com.pelvavex.entity;

import java.util.List;

public class MarkIndex {
	private String statusCode;
	private List<MarkIndexData> data;
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public List<MarkIndexData> getData() {
		return data;
	}
	public void setData(List<MarkIndexData> data) {
		this.data = data;
	}
	
	@Override
	public String toString() {
		return "MarkIndex [statusCode=" + statusCode + ", data=" + data + "]";
	}
	    
}
