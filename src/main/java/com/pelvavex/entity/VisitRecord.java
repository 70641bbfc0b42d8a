/*
 * One visit entry: time and result text, plus an int result type that reads 0 when absent.
 */
package com.pelvavex.entity;

public class VisitRecord {
	private String visitTime;
	private String visitResult;
	private int visitResultType;
	public String getVisitTime() {
		return visitTime;
	}
	public String getVisitResult() {
		return visitResult;
	}
	public int getVisitResultType() {
		return visitResultType;
	}
}
