/*
 * A paged reply: a status code, an int page number and the MarkSetting items of that page, all
 * read-only.
 */
package com.pelvavex.entity;

import java.util.List;

public class MarkSettingResponse {
	private String statusCode;
	private int pageNum;
	private List<MarkSetting> pros;
	public String getStatusCode() {
		return statusCode;
	}
	public int getPageNum() {
		return pageNum;
	}
	public List<MarkSetting> getPros() {
		return pros;
	}
}
