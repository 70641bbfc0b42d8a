/*
 * List adapter for messages that uses the platform two-line item: the first line is the title, in
 * bold when msgStatus equals "0", and the second is the creation time.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.entity.MsgEntity;

import java.util.List;

/**
 * 某类消息列表：标题、时间，未读（msgStatus 为 "0"）加粗
 */
public class MsgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * No list is set at construction, so setList has to be called before the list view asks for
	 * the count.
	 */
	private List<MsgEntity> list;

	public MsgAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept by reference, and getList returns the same object, so changes made through
	 * it appear after a notify.
	 */
	public void setList(List<MsgEntity> list) {
		this.list = list;
	}

	public List<MsgEntity> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MsgEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		MsgEntity msg = list.get(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(msg.getMsgTitle());
		// The typeface is set in both cases because a recycled row may still be bold from an
		// earlier unread message.
		title.setTypeface(null, "0".equals(msg.getMsgStatus()) ? Typeface.BOLD
				: Typeface.NORMAL);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(msg
				.getCreateTime());
		return convertView;
	}
}
