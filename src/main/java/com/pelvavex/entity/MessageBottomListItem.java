/*
 * Read-only record of a sender name and two member ids, memberId and toMemberId.
 */
package com.pelvavex.entity;

public class MessageBottomListItem {
	private String toMemberId;
	private String memberId;
	private String senderName;
	public String getToMemberId() {
		return toMemberId;
	}
	public String getMemberId() {
		return memberId;
	}
	public String getSenderName() {
		return senderName;
	}
}
