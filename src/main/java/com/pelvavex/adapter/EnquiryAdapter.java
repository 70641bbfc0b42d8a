/*
 * List adapter for enquiries. Each reused row shows a title, company, time, an unread marker and a
 * recommended badge. The list is supplied through setList and must be non-null before the adapter
 * is attached, because getCount reads it directly.
 */
package com.pelvavex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.Enquiry;

import java.util.List;

public class EnquiryAdapter extends BaseAdapter {

	private List<Enquiry> list;

	private Context myContext;

	private LayoutInflater inflater;

	public EnquiryAdapter(Context context) {
		this.myContext = context;
		inflater = LayoutInflater.from(myContext);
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.enquiry_list_item, null);
		}

		TextView enquiry_title = (TextView) convertView
				.findViewById(R.id.enquiry_title);
		TextView enquiry_company = (TextView) convertView
				.findViewById(R.id.enquiry_company);
		TextView enquiry_time = (TextView) convertView
				.findViewById(R.id.enquiry_time);
		TextView isRead_img = (TextView) convertView
				.findViewById(R.id.isRead_img);

		ImageView is_recommend = (ImageView) convertView
				.findViewById(R.id.is_recommend);
		LinearLayout callback_lay = (LinearLayout) convertView
				.findViewById(R.id.callback_lay);
		
		Enquiry enquiry = list.get(position);
		String title = enquiry.getTitle();
		
		// Titles longer than 10 characters are cut to 10 and followed by "...". For example, a
		// 14-character title shows its first 10 characters plus the dots.
		if (title.length() > 10) {
			title = title.substring(0, 10) + "...";
		}
		enquiry_title.setText(title);
		String companyStr = enquiry.getCorporationName().toString();
		// The company line is hidden when the name is empty or is the literal text "null". Both
		// branches set the visibility, so recycled rows do not carry over the previous state.
		if (companyStr.length()==0
				|| TextUtils.isEmpty(companyStr) || TextUtils.equals(companyStr, "null")) {
			callback_lay.setVisibility(View.GONE);
		}else {
			callback_lay.setVisibility(View.VISIBLE);
			enquiry_company.setText(companyStr);

		}
		
		
		enquiry_time.setText(enquiry.getModify_time());
		// The unread marker shows only when is_read is not exactly "true".
		if (enquiry.getIs_read().equals("true")) {
			isRead_img.setVisibility(View.GONE);
			is_recommend.setVisibility(View.INVISIBLE);
		} else {
			isRead_img.setVisibility(View.VISIBLE);
		}

		// This step runs after the read check and always sets the badge. Its visibility therefore
		// depends only on data_source being "2", and it overwrites the INVISIBLE set above for
		// read rows.
		if (enquiry.getData_source().equals("2")) {
			is_recommend.setVisibility(View.VISIBLE);
		} else {
			is_recommend.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public void setList(List<Enquiry> list) {
		this.list = list;
	}
}
