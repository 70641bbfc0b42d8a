/*
 * Message index reply: a status code, a list of MsgType summaries, and a list of
 * MessageBottomListItem entries under imType.
 */
package com.pelvavex.entity;

import java.util.List;

public class MsgIndexEntity {
	private String statusCode;
	private List<MsgType> msgType;
	private List<MessageBottomListItem> imType;
	public String getStatusCode() {
		return statusCode;
	}
	public List<MsgType> getMsgType() {
		return msgType;
	}
	public List<MessageBottomListItem> getImType() {
		return imType;
	}
}
