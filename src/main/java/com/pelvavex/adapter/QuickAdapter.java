/*
 * Base list adapter that keeps its own copy of the data and hands row views to BaseAdapterHelper,
 * with a subclass's convert filling each row from its item. add, addAll and replaceAll change that
 * copy and notify the list themselves.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用 layoutResId 布局，由 convert 填充
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected Context context;
	protected int layoutResId;
	protected List<T> data;

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// Because of the copy, later changes to the caller's list do not show here; a null list
		// becomes an empty one.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView,
				parent, layoutResId, position);
		// convert runs on every bind, recycled rows included, so it has to set every view it uses.
		convert(helper, getItem(position));
		return helper.getView();
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);

	public void add(T item) {
		data.add(item);
		notifyDataSetChanged();
	}

	public void addAll(List<T> items) {
		data.addAll(items);
		notifyDataSetChanged();
	}

	public void replaceAll(List<T> items) {
		data.clear();
		data.addAll(items);
		notifyDataSetChanged();
	}
}
