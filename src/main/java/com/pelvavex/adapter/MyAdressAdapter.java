/*
 * Shows a list of AdressListItem addresses. The default address gets a dark row with white text, a
 * visible badge and an indented address line. Every other row gets a white background with dark
 * text. The adapter keeps the list passed to its constructor by reference, so changes to that list
 * show once the adapter is notified.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.AdressListItem;

import java.util.ArrayList;
import java.util.List;

public class MyAdressAdapter extends BaseAdapter {
	private List<AdressListItem> list = new ArrayList<AdressListItem>();
	private Context context;
	private LayoutInflater inflater;
	
	
	/**
	 * The list must not be null, because getCount and getView use it without a check.
	 */
	public MyAdressAdapter(Context context,List<AdressListItem> list) {
		this.context = context;
		this.list=list;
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
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row builds its ViewHolder once, and the ViewHolder looks up all five views;
		// recycled rows fetch it back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_adress_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		AdressListItem adressListItem = list.get(position);
		// isDefault is compared with the string "1". Any other value takes the plain branch, and a
		// null isDefault would throw.
		if(adressListItem.isDefault.equals("1")){
			holder.isdefault.setVisibility(View.VISIBLE);
			// Leading spaces indent the address on the default row, and three spaces separate area
			// from street; the plain row joins the two directly.
			holder.itemadress.setText("            "+adressListItem.areaName+"   "+adressListItem.street);
			// Every color is set in both branches, so a row recycled from the other kind never
			// keeps stale colors.
			holder.itemlay.setBackgroundColor(Color.parseColor("#5e6b85"));
			holder.itemname.setTextColor(Color.parseColor("#ffffff"));
			holder.itemnum.setTextColor(Color.parseColor("#ffffff"));
			holder.itemadress.setTextColor(Color.parseColor("#ffffff"));
		}else{
			holder.isdefault.setVisibility(View.GONE);
			holder.itemadress.setText(adressListItem.areaName+adressListItem.street);
			holder.itemlay.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.itemname.setTextColor(Color.parseColor("#222222"));
			holder.itemnum.setTextColor(Color.parseColor("#222222"));
			holder.itemadress.setTextColor(Color.parseColor("#222222"));
		}
		// Name and mobile are set the same way for both kinds of row.
		holder.itemname.setText(adressListItem.linkMan);
		holder.itemnum.setText(adressListItem.mobile);
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView itemname,itemnum,itemadress,isdefault;
		public LinearLayout itemlay;
		ViewHolder(View row) {
			itemname = (TextView) row.findViewById(R.id.itemname);
			itemnum = (TextView) row.findViewById(R.id.itemnum);
			itemadress = (TextView) row.findViewById(R.id.itemadress);
			isdefault = (TextView) row.findViewById(R.id.isdefault);
			itemlay = (LinearLayout) row.findViewById(R.id.itemlay);
		}
	}

}
