package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.entity.CateType;

import java.util.List;

/**
 * 三级分类列表
 */
public class ThreeCateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CateType> list;

	public ThreeCateAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<CateType> list) {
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
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
