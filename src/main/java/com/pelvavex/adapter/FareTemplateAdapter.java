/*
 * Adapter for freight template choices. Each item is a map: its "temp_url" image is loaded with
 * FinalBitmap, and its "isCheck" value picks a selected or unselected marker. The list comes from
 * setList and must be non-null before getCount runs.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvavex.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class FareTemplateAdapter extends BaseAdapter {

	private Context myContext;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	private List<Map<String, String>> list;

	public FareTemplateAdapter(Context context) {
		this.myContext = context;
		inflater = LayoutInflater.from(myContext);
		fb = FinalBitmap.create(myContext);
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
		// A fresh row is inflated on every call, so convertView is never reused.
		View view = inflater.inflate(R.layout.fare_template_item, null);
		ImageView template_image = (ImageView) view
				.findViewById(R.id.template_image);
		template_image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageView template_select_img = (ImageView) view
				.findViewById(R.id.template_select_img);
		// Only the string "0" marks an item as unselected. Any other value, including a missing
		// key, shows the selected icon.
		if ("0".equals(list.get(position).get("isCheck"))) {
			template_select_img.setBackgroundResource(R.drawable.szxp_wxz_icon);
		} else {
			template_select_img.setBackgroundResource(R.drawable.szxp_xz_icon);
		}

		fb.display(template_image, list.get(position).get("temp_url"));

		return view;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

}
