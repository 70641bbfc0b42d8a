package com.pelvavex.entity;

/**
 * Summary of one message kind: comments, title, creation time and an unread count.
 */
public class MsgType {
	private String comments;
	/**
	 * The unread count is a String and the only settable field, so callers parse it before using
	 * it as a number.
	 */
	private String noReadCount;
	private String msgTitle;
	private String createTime;
	public String getComments() {
		return comments;
	}
	public String getNoReadCount() {
		return noReadCount;
	}
	public void setNoReadCount(String noReadCount) {
		this.noReadCount = noReadCount;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public String getCreateTime() {
		return createTime;
	}
}
