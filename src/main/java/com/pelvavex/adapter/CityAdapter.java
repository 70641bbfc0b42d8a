/*
 * Shows each area entity by its name in a one-line list; setCityList swaps in the given list for
 * the base class without notifying.
 */
package com.pelvavex.adapter;

import android.content.Context;

import com.pelvavex.entity.ProvinceEntity;

import java.util.List;

/**
 * 地区列表（省、市、县）
 */
public class CityAdapter extends TextListAdapter<ProvinceEntity> {

	public CityAdapter(Context context) {
		super(context);
	}

	public void setCityList(List<ProvinceEntity> cityList) {
		list = cityList;
	}

	@Override
	String text(ProvinceEntity item) {
		return item.getName();
	}
}
