/*
 * Binds a list of Norm entries to rows of two texts, a title and a name. setNormList must be
 * called before the view asks for a count, because normList has no initial value and getCount
 * would throw. A null entry in the list gives a row with both texts blank.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.Norm;

import java.util.List;

public class NormlistAdapter extends BaseAdapter {
	private List<Norm> normList;
	private LayoutInflater inflater;
	private Context myContext;

	public NormlistAdapter(Context context) {
		myContext = context;
		inflater = LayoutInflater.from(myContext);
	}

	@Override
	public int getCount() {
		return normList.size();
	}

	@Override
	public Object getItem(int position) {
		return normList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view when one is given. No holder is cached, so both TextViews are
		// looked up again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.norm_list_item, null);

		}
		TextView normName = (TextView) convertView
				.findViewById(R.id.norm_title);
		TextView normValue = (TextView) convertView
				.findViewById(R.id.norm_name);
		Norm norm = normList.get(position);
		// Null entries clear both texts, so a recycled row doesn't keep the previous values.
		if (norm != null) {
			normName.setText(norm.getNormTitle());
			normValue.setText(norm.getNormName());
		} else {
			normName.setText("");
			normValue.setText("");
		}
		return convertView;
	}

	public void setNormList(List<Norm> normList) {
		this.normList = normList;
	}

}
