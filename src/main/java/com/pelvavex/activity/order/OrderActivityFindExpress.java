/*
 * Shows the logistics tracking entries for one order from a JSON string passed in the launching
 * intent under the key "json". onCreate parses that string with Gson into an OrderFindExpress and
 * copies its logistics entries into mData. The inner adapter then renders one row per entry from
 * that same list. When the response is not accepted, the list is hidden and an empty-state layout
 * is shown instead. The left title button closes the screen.
 */
package com.pelvavex.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.OrderFindExpress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderActivityFindExpress extends BaseActivity {

	private final String TAG = OrderActivityFindExpress.class.getSimpleName();
	
	/**
	 * Filled once in onCreate before the adapter is attached, and read directly by the adapter for
	 * its count and rows; it stays empty when the response is not accepted.
	 */
	private List<OrderFindExpress.LogisticsEntity> mData = new ArrayList<OrderFindExpress.LogisticsEntity>();
	private TextView tvContent;
	private ListView mListView;
	/**
	 * Looked up only in the empty-state branch, so it stays null when entries were loaded.
	 */
	private LinearLayout ll_data_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_findexpress);

		Bundle bundle = getIntent().getExtras();
		String jsonString = bundle.getString("json");
		
		tvContent = (TextView) findViewById(R.id.title_center);
		
		findViewById(R.id.title_right).setVisibility(View.GONE);
		tvContent.setText("物流信息");
		mListView = (ListView) findViewById(R.id.listview); 

	    // The token wraps a non-generic type, so it resolves to the same type as
	    // OrderFindExpress.class.
	    Type listType = new TypeToken<OrderFindExpress>(){}.getType();
	    Gson gson = new Gson();
	    OrderFindExpress orderFindExpress = gson.fromJson(jsonString, listType);
	    
	    // Entries are kept only for status "106" with at least one entry; for example, status
	    // "106" with an empty list still shows the empty-state view.
	    if(orderFindExpress.getStatusCode().equals("106") && orderFindExpress.getLogistics() != null
	    		&& orderFindExpress.getLogistics().size()>0){   
	        mData.addAll(orderFindExpress.getLogistics());
	    }else{
	        mListView.setVisibility(View.GONE); 
	        ll_data_null = (LinearLayout) findViewById(R.id.ll_data_null);	  
	        ll_data_null.setVisibility(View.VISIBLE); 
	    }
	    
		 findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
		    	@Override
		    	public void onClick(View v) {
		    		  finish();
		    	}
		 });
		 // The adapter is attached even when the list is hidden; with an empty mData it reports
		 // zero rows.
		 mListView.setAdapter(new myAdapter(OrderActivityFindExpress.this));
	}
	
	 /**
	  * Reads the outer mData on every call, so the row count and item lookups always reflect the
	  * list filled in onCreate.
	  */
	 private class myAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public myAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return mData.size();
		}

		@Override
		public OrderFindExpress.LogisticsEntity getItem(int position)
		{
			return mData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			OrderFindExpress.LogisticsEntity model = getItem(position);
			ViewHolder viewHolder = null;
			// A recycled row already carries its ViewHolder as its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null)
			{
				viewHolder = new ViewHolder(); 
				convertView = inflater.inflate(R.layout.orders_findexpress_item, null);
				viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_context);
				viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
				convertView.setTag(viewHolder);
				} else
				{
			    viewHolder = (ViewHolder) convertView.getTag();
				}
			
			// Each row shows the entry's context text and its express time.
			viewHolder.tvContent.setText(model.getContext());
			viewHolder.tvDate.setText(model.getExpress_time());
	
			return convertView;
		}

		class ViewHolder
	   {
		   private TextView tvContent;
		   private TextView tvDate;
	  }
   }

 }
