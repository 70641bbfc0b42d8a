/*
 * Shows each conversation row as its sender name; setList replaces the list the base class reads,
 * and the list view redraws only after notifyDataSetChanged.
 */
package com.pelvavex.adapter;

import android.content.Context;

import com.pelvavex.entity.MessageBottomListItem;

import java.util.List;

/**
 * 消息中心底部会话列表
 */
public class MessageListAdapter extends TextListAdapter<MessageBottomListItem> {

	public MessageListAdapter(Context context) {
		super(context);
	}

	public void setList(List<MessageBottomListItem> list) {
		this.list = list;
	}

	@Override
	String text(MessageBottomListItem item) {
		return item.getSenderName();
	}
}
