/*
 * Shows a list of unit entries in a ListView. onCreate builds the views and attaches the adapter
 * first, then fills the activity's list with eight placeholder maps and notifies the adapter so
 * the rows are drawn. The adapter reads that list field directly for its count, items and rows,
 * and keeps one ViewHolder per row view.
 */
package com.pelvavex.activity.publishpro.transactionInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectUnitActivity extends BaseActivity {

	private ListView unit_listview;
	/**
	 * Backing data for the list. Each map holds "unitName", which is shown in the row, and
	 * "unitId". The list is created when the field is set up, so it is non-null before initView
	 * hands it to the adapter.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private UnitSelectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectunit);
		initView();
		initData();
	}

	private void initView() {
		TextView tv_center = (TextView) findViewById(R.id.title_center);
		tv_center.setText("\ufffd\ufffd\ufffd\u00fc\ufffd\ufffd\ufffd\ufffd\ufffd\u03bb");
		TextView tv_right = (TextView) findViewById(R.id.title_right);
		tv_right.setVisibility(View.INVISIBLE);
		Button btn_left = (Button) findViewById(R.id.title_left);
		btn_left.setOnClickListener(this);

		unit_listview = (ListView) findViewById(R.id.unit_listview);
		adapter = new UnitSelectAdapter(this);
		adapter.setListunit(list);
		unit_listview.setAdapter(adapter);
	}

	/**
	 * The id is the string "1" joined with the index, not a sum: for i = 3 the entry is unitName
	 * "a3" and unitId "13". notifyDataSetChanged is needed because the adapter was attached in
	 * initView before these entries existed.
	 */
	private void initData() {
		for (int i = 0; i < 8; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("unitName", "a" + i);
			map.put("unitId", "1" + i);
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	class UnitSelectAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder;
		List<Map<String, String>> listunit;

		public UnitSelectAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row already carries its ViewHolder in its tag, so only new rows are
			// inflated and searched for unitName. The holder field is overwritten on each call and
			// holds only the row being bound right now.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.unit_select_item, null);
				holder = new ViewHolder();
				holder.unitName = (TextView) convertView.findViewById(R.id.unitName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> map = list.get(position);
			holder.unitName.setText(map.get("unitName"));
			return convertView;
		}

		public List<Map<String, String>> getListunit() {
			return listunit;
		}

		public void setListunit(List<Map<String, String>> listunit) {
			this.listunit = listunit;
		}

		private class ViewHolder {
			public TextView unitName;
		}
	}
}
