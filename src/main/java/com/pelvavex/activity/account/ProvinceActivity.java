/*
 * Lets the user pick a region in up to three steps (province, then city, then an optional third
 * level) from lists parsed out of JSON string resources, and returns the choice to the caller as
 * the data Uri of a result Intent. The step counter i drives one shared item-click handler: each
 * step filters the next level's list by the chosen id through getCityList and reloads the same
 * adapter. The province and city header views show the choices so far, and tapping one rewinds the
 * counter and the list to that level.
 */
package com.pelvavex.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.CityAdapter;
import com.pelvavex.entity.ProvinceEntity;
import com.pelvavex.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区
 */

public class ProvinceActivity extends BaseActivity {
	private ImageView titleRight;
	private TextView title_center;
	private TextView provinceView, cityView;
	private ListView cityListView;
	/**
	 * provinceList holds the first level, cityList the second and countryList the third; all are
	 * filled once in initdate before initUI binds the adapter.
	 */
	private List<ProvinceEntity> provinceList, countryList, cityList;
	private CityAdapter cityAdapter;
       /**
        * Current step: 0 while choosing a province, 1 a city, 2 the third level; reset to 0 after
        * a result is sent or the province header is tapped.
        */
       private int i=0;
	/**
	 * Pieces of the result string: names of the chosen levels in slots 0 to 2, and the "#"+id
	 * suffix in the slot after the last name.
	 */
	private String[] privaceMsg=new String[4];
      /**
       * Id of the province picked at step 0, kept so that tapping the city header can rebuild that
       * province's city list.
       */
      private String fartherID=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// initdate must run first because initUI hands provinceList to the adapter.
		initdate();
		initUI();
	}

	private void initdate() {
		String prinvace = getResources().getString(R.string.province);
		String city = getResources().getString(R.string.city);
		String country = getResources().getString(R.string.country);
		// One anonymous TypeToken carries the generic List<ProvinceEntity> type for all three
		// parses.
		TypeToken<List<ProvinceEntity>> typeToke = new TypeToken<List<ProvinceEntity>>() {
		};
		
		provinceList = (List<ProvinceEntity>) JsonUtil.json2List(prinvace,
				typeToke);
		cityList = (List<ProvinceEntity>) JsonUtil.json2List(city, typeToke);
		countryList = (List<ProvinceEntity>) JsonUtil.json2List(country,
				typeToke);
	}

	private void initUI() {
		titleRight = (ImageView) findViewById(R.id.title_left);
		titleRight.setOnClickListener(this);
		title_center = (TextView) findViewById(R.id.title_center);  
		title_center.setText("选择地区");
		provinceView = (TextView) findViewById(R.id.province);
		// Both headers stay hidden until their level has been chosen.
		provinceView.setVisibility(View.GONE);
		provinceView.setOnClickListener(this);
		cityView = (TextView) findViewById(R.id.city);
		cityView.setVisibility(View.GONE);
		cityView.setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.cityList);
		cityAdapter = new CityAdapter(this);

		cityAdapter.setCityList(provinceList);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ProvinceEntity p = (ProvinceEntity) arg0.getAdapter().getItem(arg2);
				 String id=p.getId();
				 
				if(i==0){
					fartherID=id;//用户记得上次选中的父ID 
					 privaceMsg[0]=p.getName();
					 provinceView.setVisibility(View.VISIBLE);
				       provinceView.setText(p.getName());
					
					  // Children of the picked province are the city entries whose id contains its
					  // id.
					  List<ProvinceEntity> list=	getCityList(id,cityList);
					 cityAdapter.setCityList(list);
					 cityListView.setAdapter(cityAdapter);
					 cityAdapter.notifyDataSetChanged();
					 ++i;
				}else if(i==1){//如果选择了第二个分类
					privaceMsg[1]=p.getName();
					 cityView.setVisibility(View.VISIBLE);
					 cityView.setText(p.getName());
					 //拿到了parentID
					  List<ProvinceEntity> list=	getCityList(id,countryList);
					  // With no third level the pick ends here with result code 1000. For example,
					  // names A and B with id 12 give "AB#12", with the names joined with no
					  // separator.
					  if(list.isEmpty()){//如果第三个分类为空
						  privaceMsg[2]="#"+id;
						  String msg=privaceMsg[0]+privaceMsg[1]+privaceMsg[2];
						  Uri note=Uri.parse(msg);
							Intent  intent=new Intent(null, note);
						   setResult(1000, intent);
						   finish();
						   i=0;	
					  }else{//如果分类不为空
					 cityAdapter.setCityList(list);
					 cityListView.setAdapter(cityAdapter);
					 cityAdapter.notifyDataSetChanged();
					 ++i;
					  }
					 
					 }else if(i==2){ 
						   // Third level picked: result code 3000 with the names joined by "-".
						   // For example, A, B and C with id 7 give "A-B-C#7".
						   privaceMsg[2]=p.getName();
						   privaceMsg[3]="#"+id;
						   String msg=privaceMsg[0]+"-"+privaceMsg[1]+"-"+privaceMsg[2]+privaceMsg[3];
						 Uri note=Uri.parse(msg);
						 Intent  intent=new Intent(null, note);
						 setResult(3000,intent);
						 finish();
						 i=0;
					
				}
				
			}
		});
	}

	/**
	 * Returns a new list of the entries of list whose id contains id as a substring, in input
	 * order, or an empty list when none match; a child is found only if its id embeds the parent's
	 * id.
	 */
	private List<ProvinceEntity> getCityList(String id,
			List<ProvinceEntity> list) {
		
		List<ProvinceEntity>l=new ArrayList<ProvinceEntity>();
		
		for(ProvinceEntity p:list){
		

			if(p.getId().contains(id)){
				l.add(p);
				
			}
		}
		
		return l;
	}

    
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.title_left:
			// Back arrow: finish follows onBackPressed to close the screen.
			onBackPressed();
			finish();
			break;
			case R.id.province://如果点击了第一个按钮
				// Rewinds to the province list, hides both headers and clears every result slot.
				cityAdapter.setCityList(provinceList);
				 cityListView.setAdapter(cityAdapter);
				 cityAdapter.notifyDataSetChanged();
				 provinceView.setVisibility(View.GONE);
				    cityView.setVisibility(View.GONE);
				    i=0;
				    for(int j=0;j<4;j++){
				    	privaceMsg[j]="";
				    }
				break;
			case R.id.city://如果点击了第二个按钮
				   provinceView.setVisibility(View.VISIBLE);
				   cityView.setVisibility(View.GONE);
				 // Rewinds to step 1 by rebuilding the city list from fartherID, the province last
				 // picked; only the city-name slot is cleared.
				 List<ProvinceEntity>  list=    getCityList(fartherID,cityList);
				 cityAdapter.setCityList(list);
				 cityListView.setAdapter(cityAdapter);
				 cityAdapter.notifyDataSetChanged();
				 i=1;
				 privaceMsg[1]="";
				
			    break;
			
		}
	}
}
