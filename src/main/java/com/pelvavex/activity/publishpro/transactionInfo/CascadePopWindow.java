/*
 * Builds a bottom pop-up with a province list and a city list, both parsed from JSON string
 * resources when the window is constructed. Tapping a province remembers it and refills the city
 * list with that province's cities. Tapping a city sends "province-city" to the area Handler
 * registered in ExitApplication, then calls the caller's click listener and closes the window. A
 * city tap depends on an earlier province tap, because both the province name and shownCities come
 * from it.
 */
package com.pelvavex.activity.publishpro.transactionInfo;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.pelvavex.R;
import com.pelvavex.entity.ProvinceEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;

/**
 * 区域选择弹窗：左边选省，右边选市。选中的区域（省-市）放在Bundle的"selected_area"里，
 * 发给ExitApplication中登记的区域Handler。
 */
public class CascadePopWindow extends PopupWindow {

	/**
	 * Both lists are parsed once from the province and city string resources and are not changed
	 * afterwards.
	 */
	private List<ProvinceEntity> provinceList, cityList;
	/**
	 * Holds the cities shown on the right in the city adapter's order, so a city row position
	 * indexes this list.
	 */
	private List<ProvinceEntity> shownCities = new ArrayList<ProvinceEntity>();
	/**
	 * The province tapped last; null until the first province tap.
	 */
	private ProvinceEntity province;

	@SuppressWarnings("unchecked")
	public CascadePopWindow(Context context, final View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.cascade_pop, null);
		TypeToken<List<ProvinceEntity>> typeToken = new TypeToken<List<ProvinceEntity>>() {
		};
		provinceList = (List<ProvinceEntity>) JsonUtil.json2List(
				context.getString(R.string.province), typeToken);
		cityList = (List<ProvinceEntity>) JsonUtil.json2List(context.getString(R.string.city),
				typeToken);

		ListView provinceView = (ListView) view.findViewById(R.id.cascade_province);
		final ListView cityView = (ListView) view.findViewById(R.id.cascade_city);
		provinceView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, names(provinceList)));
		final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, new ArrayList<String>());
		cityView.setAdapter(cityAdapter);

		provinceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				province = provinceList.get(position);
				shownCities.clear();
				for (ProvinceEntity city : cityList) {
					// A city belongs to a province when its id begins with the province id
					// followed by "%": province id "11" keeps city ids that begin with "11%".
					if (city.getId().startsWith(province.getId() + "%")) {
						shownCities.add(city);
					}
				}
				// The same adapter is cleared and refilled on each tap, so cityView never needs a
				// new adapter.
				cityAdapter.clear();
				cityAdapter.addAll(names(shownCities));
			}
		});
		cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// With no area Handler registered, the selection is not sent, but the listener
				// still runs and the window still closes.
				Handler handler = ExitApplication.getInstance().getCaseHandlArea();
				if (handler != null) {
					Message msg = new Message();
					Bundle data = new Bundle();
					// Example: province "A" and city "B" give the string "A-B".
					data.putString("selected_area", province.getName() + "-"
							+ shownCities.get(position).getName());
					msg.setData(data);
					// sendMessage queues the message, so the Handler runs after this click handler
					// has returned.
					handler.sendMessage(msg);
				}
				if (itemsOnClick != null) {
					itemsOnClick.onClick(v);
				}
				dismiss();
			}
		});

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, together with the background drawable set below, lets a touch outside
		// the window or the back key dismiss it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Fills the area around the content with a translucent dark colour.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/**
	 * Maps entities to their names in the same order, so adapter positions match the source list.
	 */
	private static List<String> names(List<ProvinceEntity> list) {
		List<String> names = new ArrayList<String>();
		for (ProvinceEntity p : list) {
			names.add(p.getName());
		}
		return names;
	}
}
