/*
 * Wraps one inflated row view for QuickAdapter. get() either inflates a new row and stores the
 * helper as its tag, or takes the helper back from a recycled view's tag, and then records the
 * current position. The chained setters look up each view by id on the row every time they are
 * called.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.tsz.afinal.FinalBitmap;

/**
 * QuickAdapter 的行视图助手，setter 可链式调用
 */
public class BaseAdapterHelper {

	private Context context;
	private View convertView;
	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		this.context = context;
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Storing the helper in the tag is what lets get() recover it from a recycled convertView.
		convertView.setTag(this);
	}

	static BaseAdapterHelper get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		BaseAdapterHelper helper = convertView == null ? new BaseAdapterHelper(
				context, parent, layoutId) : (BaseAdapterHelper) convertView.getTag();
		// The position is set on every bind because a recycled helper still holds the row it
		// showed last.
		helper.position = position;
		return helper;
	}

	public View getView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		((TextView) convertView.findViewById(viewId)).setText(value);
		return this;
	}

	public BaseAdapterHelper setImageUrl(int viewId, String url) {
		FinalBitmap.create(context).display(convertView.findViewById(viewId), url);
		return this;
	}

	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		convertView.findViewById(viewId).setVisibility(
				visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
