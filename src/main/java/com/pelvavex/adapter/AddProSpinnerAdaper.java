/*
 * Spinner adapter over a String array of unit names. It uses the platform spinner item layout for
 * the closed view and the dropdown layout for the open list; both go through bind, which reuses a
 * row view it is given and sets its text from getItem.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 商品单位下拉框
 */
public class AddProSpinnerAdaper extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 until setUnits is called.
	 */
	private String[] units = new String[0];

	public AddProSpinnerAdaper(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the array without notifying; the spinner shows the new units only after
	 * notifyDataSetChanged.
	 */
	public void setUnits(String[] units) {
		this.units = units;
	}

	@Override
	public int getCount() {
		return units.length;
	}

	/** 选中位置可能先于新单位数组设置，超出时为空 */
	@Override
	public String getItem(int position) {
		return position < units.length ? units[position] : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent,
				android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}
}
