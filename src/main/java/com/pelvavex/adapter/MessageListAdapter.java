package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.entity.MessageBottomListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心底部会话列表
 */
public class MessageListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MessageBottomListItem> list = new ArrayList<MessageBottomListItem>();

	public MessageListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<MessageBottomListItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		((TextView) convertView).setText(list.get(position).getSenderName());
		return convertView;
	}
}
