/*
 * Carries one page of the message list reply: a status code, the total page count and unread count
 * as text, and the list of MsgEntity items.
 */
package com.pelvavex.entity;

import java.util.List;

/**
 * 消息列表实体
 *
 */
public class MsgListEntity {
	private String  statusCode;
	/**
	 * The page and unread counts are Strings, so paging logic must parse them and handle null.
	 */
	private String totalPageCount;
	
	private String noReadCount;
	private List<MsgEntity> msgList;
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
	public String getTotalPageCount() {
		return totalPageCount;
	}
	public void setTotalPageCount(String totalPageCount) {
		this.totalPageCount = totalPageCount;
	}
	public String getNoReadCount() {
		return noReadCount;
	}
	public void setNoReadCount(String noReadCount) {
		this.noReadCount = noReadCount;
	}
	public List<MsgEntity> getMsgList() {
		return msgList;
	}
	public void setMsgList(List<MsgEntity> msgList) {
		this.msgList = msgList;
	}
	
		
}
