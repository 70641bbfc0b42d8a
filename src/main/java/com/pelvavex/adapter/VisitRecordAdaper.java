/*
 * Feeds a list of visit records into an Android list view. Each row is inflated from one layout
 * and gets a time, a result text and an icon chosen by the record's numeric result type. The
 * caller must hand over the list with setList before the view asks for rows, because getCount,
 * getItem and getView all read that list directly. The adapter keeps the caller's list object
 * itself, not a copy.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.VisitRecord;

import java.util.List;

public class VisitRecordAdaper extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<VisitRecord> list;
	
	/**
	 * Only the inflater is built here; the list stays null until setList runs.
	 */
	public VisitRecordAdaper(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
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
		// The row position doubles as its id, so ids shift whenever the list is reordered or
		// changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView skips inflation. Its time, result text and icon are still all set
		// again below, so nothing from an earlier record survives.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.enquiry_visit_list_item, null);
		}
		
		TextView visit_time = (TextView) convertView.findViewById(R.id.visit_time);
		TextView visit_result = (TextView) convertView.findViewById(R.id.visit_result);
		ImageView visit_img =(ImageView) convertView.findViewById(R.id.visit_img);
		VisitRecord visitRecord = list.get(position);
		visit_time.setText(visitRecord.getVisitTime());
		visit_result.setText("      "+visitRecord.getVisitResult());
		// Types 5 and 6 share one icon; any other value, such as 0 or 7, falls to the default
		// drawable.
		switch (visitRecord.getVisitResultType()) {
		case 1:
			visit_img.setBackgroundResource(R.drawable.enquiry_list_ok);
			break;
		//潜在
		case 2:
			visit_img.setBackgroundResource(R.drawable.enquiry_list_qianzai);
			break;
		//续价
		case 3:
			visit_img.setBackgroundResource(R.drawable.enquiry_list_xujia);
			break;
		case 4:
			visit_img.setBackgroundResource(R.drawable.enquiry_list_zhan);
			break;
		case 5:
			visit_img.setBackgroundResource(R.drawable.enquiry_list_notjilu);
			break;
		case 6:
			visit_img.setBackgroundResource(R.drawable.enquiry_list_notjilu);
			break;

		default:
			visit_img.setBackgroundResource(R.drawable.auth_follow_cb_chd);
			break;
		}
		return convertView;
	}
	public void setList(List<VisitRecord> list){
		this.list=list;
	}
}
