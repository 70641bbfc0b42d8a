/*
 * Shows a single-choice list for one of three code tables, chosen by the "isWho" intent extra: 1
 * for enterprise type, 2 for business mode, 3 for currency. setData pairs each array of display
 * strings with its id array into maps for a SimpleAdapter. A tap returns "text#id" as the data Uri
 * of a result Intent, with result code 1000, 2000 or 3000 matching isWho, and closes the screen.
 */
package com.pelvavex.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业类型
 */
public class TypeAndModelActivity extends BaseActivity {
	private ListView listview;
	/**
	 * Labels and their ids are kept in parallel arrays; each id array must be at least as long as
	 * its label array, since setData indexes it by the label's index.
	 */
	private String[] model, type, enrollId_array, dealInId_array,moneyType,moneyTypeId_array;
	private SimpleAdapter adapter;
	/**
	 * Rows for the adapter: each map holds "text" for the shown label and "id" for the code that
	 * is returned.
	 */
	private List<HashMap<String, Object>> list;
	private HashMap<String, Object> map;
	private int isWho;
	private TextView titleCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_and_model);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Defaults to 0 when the extra is missing, which leaves the list empty and the title
		// unset.
		isWho = getIntent().getIntExtra("isWho", 0);
		initUI();
	}

	private void initUI() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		findViewById(R.id.title_left).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listView);
		// setData must run before the adapter is built, because it creates list and sets the
		// title.
		setData();
		adapter = new SimpleAdapter(this, list, R.layout.type_model_item,
				new String[] { "text" }, new int[] { R.id.textView });

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position, which indexes list directly because the adapter
				// shows list in order. For example, label "X" with id "5" returns "X#5".
				if (isWho == 1) {
					String msg=String.valueOf(list.get(arg2).get("text"))+"#"+String.valueOf(list.get(arg2).get("id"));
					Uri note=Uri.parse(msg);
						Intent  intent=new Intent(null, note);
					   setResult(1000, intent);
					   finish();
				} else if (isWho == 2) {
					String msg=String.valueOf(list.get(arg2).get("text"))+"#"+String.valueOf(list.get(arg2).get("id"));
					Uri note=Uri.parse(msg);
					
					Intent  intent=new Intent(null, note);
					  
						setResult(2000, intent);
					   finish();
					  
				} else if (isWho == 3) {
					String msg=String.valueOf(list.get(arg2).get("text"))+"#"+String.valueOf(list.get(arg2).get("id"));
					Uri note=Uri.parse(msg);
						Intent  intent=new Intent(null, note);
					   setResult(3000, intent);
					   finish();
					
				}

			}
		});
	}

	private void setData() {
		 // The arrays named moneyTypeId, dealInId and enrollId supply the labels, and the ones
		 // ending in _array supply the matching ids.
		 moneyType = getResources().getStringArray(R.array.moneyTypeId);
		model = getResources().getStringArray(R.array.dealInId);
		type = getResources().getStringArray(R.array.enrollId);
		enrollId_array = getResources().getStringArray(R.array.enrollId_array);
		dealInId_array = getResources().getStringArray(R.array.dealInId_array);
		moneyTypeId_array = getResources().getStringArray(R.array.moneyTypeId_array);
		list = new ArrayList<HashMap<String, Object>>();
		if (isWho == 1) {
			titleCenter.setText("企业类型");
			for (int i = 0; i < type.length; i++) {
				map = new HashMap<String, Object>();
				map.put("text", type[i]);
				map.put("id", enrollId_array[i]);
				list.add(map);
			}
		} else if (isWho == 2) {
			titleCenter.setText("经营模式");
			for (int i = 0; i < model.length; i++) {
				map = new HashMap<String, Object>();
				map.put("text", model[i]);
				map.put("id", dealInId_array[i]);
				list.add(map);
			}
		}else if(isWho==3){
			titleCenter.setText("币种");
			for (int i = 0; i < moneyType.length; i++) {
				map = new HashMap<String, Object>();
				map.put("text", moneyType[i]);
				map.put("id", moneyTypeId_array[i]);
				list.add(map);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int key = v.getId();
		switch (key) {
		case R.id.title_left:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed here: onBackPressed, then finish, and returning true stops further
		// handling.
		super.onKeyUp(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			finish();
			break;

		default:
			break;
		}
		return true;
	}
}
