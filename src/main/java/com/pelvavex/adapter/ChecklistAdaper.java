/*
 * List adapter for check entries, each showing an image, a title, a product id and a checked
 * state. The list comes from setCheckList, which must be called before the adapter is attached
 * because getCount reads the list directly. setShowCheck decides whether every row shows its
 * checkbox.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.CheckObject;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ChecklistAdaper extends BaseAdapter {

	private Context myContext;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	private List<CheckObject> checkList;

	/** 添加数据：是否出现按钮 **/
	private int showCheck = 0;

	public ChecklistAdaper(Context context) {
		this.myContext = context;
		inflater = LayoutInflater.from(myContext);
		fb = FinalBitmap.create(myContext);
	}

	@Override
	public int getCount() {
		return checkList.size();
	}

	@Override
	public Object getItem(int position) {
		return checkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.check_list_item, null);

		}
		TextView check_pro_name = (TextView) convertView
				.findViewById(R.id.check_pro_name);

		TextView check_isok_img = (TextView) convertView
				.findViewById(R.id.check_isok_img);

		TextView check_date = (TextView) convertView
				.findViewById(R.id.check_date);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.check_icon);
		CheckObject checkObject = checkList.get(position);
		CheckBox down_isCheck = (CheckBox) convertView
				.findViewById(R.id.down_isCheck);

		// The placeholder image shows while FinalBitmap fetches the URL.
		fb.configLoadingImage(R.drawable.zwt_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		fb.display(imageView, checkObject.getImageUrl());
		check_pro_name.setText(checkObject.getTitle());
		// isChecked == 1 drives both the status icon here and the checkbox below. Every row sets
		// both states, so a recycled view never keeps the previous item's state.
		if (checkObject.getIsChecked() == 1) {
			check_isok_img.setBackgroundResource(R.drawable.h_manage_audit_nor);
		} else {
			check_isok_img.setBackgroundResource(R.drawable.h_manage_not_nor);
		}
		// The date field is filled with the product id.
		check_date.setText(checkObject.getProId());

		if (showCheck == 1) {
			down_isCheck.setVisibility(View.VISIBLE);
		} else {
			down_isCheck.setVisibility(View.GONE);
		}
		if (checkObject.getIsChecked() == 1) {
			down_isCheck.setChecked(true);
		} else {
			down_isCheck.setChecked(false);
		}

		return convertView;
	}

	public void setCheckList(List<CheckObject> checkList) {
		this.checkList = checkList;
	}

	public void setShowCheck(int showCheck) {
		this.showCheck = showCheck;
	}

}
