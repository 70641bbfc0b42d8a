package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表（省、市、县）
 */
public class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ProvinceEntity> cityList = new ArrayList<ProvinceEntity>();

	public CityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setCityList(List<ProvinceEntity> cityList) {
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public ProvinceEntity getItem(int position) {
		return cityList.get(position);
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
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
