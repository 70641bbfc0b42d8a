/*
 * Renders quotation entries as rows with a shortened title, company name, modification time and a
 * read or unread state. Rows are recycled through a ViewHolder kept in the row's tag, so each bind
 * must set or hide every view it uses. The list is supplied by setList and must be set before the
 * adapter is attached, since getCount reads it directly.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.Quote;

import java.util.List;

public class QuoteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context myContext;
	private List<Quote> list;
	public QuoteAdapter(Context context){
		myContext=context;
		inflater=LayoutInflater.from(myContext);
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
	
	private static class ViewHolder
	{
		private TextView quote_title;
		private TextView quote_stust;
		private TextView quote_time;
		private TextView quote_company;
		private TextView isRead_img;
		private LinearLayout callback_lay;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row gets a fresh holder; a recycled row returns the holder stored in its tag.
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.enquiry_list_item, null);
			holder = new ViewHolder();
			holder.isRead_img=(TextView) convertView.findViewById(R.id.isRead_img);
			holder.quote_company=(TextView) convertView.findViewById(R.id.enquiry_company);
			holder.quote_stust=(TextView) convertView.findViewById(R.id.enq_stust);
			holder.quote_time=(TextView) convertView.findViewById(R.id.enquiry_time);
			holder.quote_title=(TextView) convertView.findViewById(R.id.enquiry_title);
			holder.callback_lay=(LinearLayout) convertView.findViewById(R.id.callback_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		Quote quote=list.get(position);
		// For a null entry no view is touched, so a recycled row keeps whatever the previous
		// position bound into it.
		if(quote!=null){
			//单行显示
			String tmp = quote.getTitle();
			// Titles longer than 10 characters are cut to their first 10 and an ellipsis is
			// appended, so a 14-character title shows 10 characters plus "..."; a null title
			// throws here.
			if(tmp.length()>10){
				tmp = tmp.substring(0, 10)+"...";
			}
			holder.quote_title.setText(tmp);
			holder.quote_company.setText(quote.getCorporationName());
			holder.quote_time.setText(quote.getModifyTime());
			// Unread entries hide the read marker and show the callback layout; read entries do
			// the opposite and leave the status text as it was.
			if(quote.getIs_read()==0){    //没读
				holder.isRead_img.setVisibility(View.GONE);
				holder.callback_lay.setVisibility(View.VISIBLE);
				// Status codes outside 0 to 3 fall to default and leave the status text as last
				// set, which on a recycled row belongs to another entry.
				switch (quote.getStatus()) {
				case 0:
					holder.quote_stust.setText("");
					break;
				case 1:
					holder.quote_stust.setText("");
					break;
				case 2:
					holder.quote_stust.setText("");
					break;
				case 3:
					holder.quote_stust.setText("");
					break;
				default:
					break;
				}
			}else{   //已读
				holder.isRead_img.setVisibility(View.VISIBLE);
				holder.callback_lay.setVisibility(View.GONE);
				
			}
		}
		return convertView;
	}
	
	public void setList(List<Quote> list) {
		this.list = list;
	}

}
