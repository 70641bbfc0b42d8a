/*
 * Read-only message record with id, type, parameter, status, title and creation time. All of them
 * are kept as strings, so callers compare or parse them themselves.
 */
package com.pelvavex.entity;

public class MsgEntity {
	private String msgId;
	private String msgType;
	private String msgParam;
	private String msgStatus;
	private String msgTitle;
	private String createTime;
	public String getMsgId() {
		return msgId;
	}
	public String getMsgType() {
		return msgType;
	}
	public String getMsgParam() {
		return msgParam;
	}
	public String getMsgStatus() {
		return msgStatus;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public String getCreateTime() {
		return createTime;
	}
}
