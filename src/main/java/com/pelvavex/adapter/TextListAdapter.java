/*
 * Base for package adapters that show one line of text per item: getView reuses or inflates the
 * platform one-line item and sets its text to the subclass's text(item).
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行文字列表：每行一个 TextView，文字由 text() 给出
 */
abstract class TextListAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Subclasses replace this list by assignment; it starts empty, so getCount is 0 before any
	 * list is set.
	 */
	protected List<T> list = new ArrayList<T>();

	TextListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	abstract String text(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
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
		((TextView) convertView).setText(text(getItem(position)));
		return convertView;
	}
}
