/*
 * Shows third-level categories by name, one per row; setList swaps in the given list without
 * notifying the list view.
 */
package com.pelvavex.adapter;

import android.content.Context;

import com.pelvavex.entity.CateType;

import java.util.List;

/**
 * 三级分类列表
 */
public class ThreeCateAdapter extends TextListAdapter<CateType> {

	public ThreeCateAdapter(Context context) {
		super(context);
	}

	public void setList(List<CateType> list) {
		this.list = list;
	}

	@Override
	String text(CateType item) {
		return item.getName();
	}
}
