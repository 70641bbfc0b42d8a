/*
 * Binds MarkSetting entries to rows that show name, minimum price, unit, stock and a logo loaded
 * by FinalBitmap, plus a check drawable chosen by isMark(). setData appends each batch to the end
 * of the list instead of replacing it, so repeated calls accumulate rows: 10 entries followed by 5
 * gives 15. getData returns the live list, which callers can change directly.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.MarkSetting;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * desc:标注设置adapter
 * 
 * 
 */
public class MarkSettingAdapter extends BaseAdapter {

	/**
	 * Never reassigned; every setData call adds to this same list.
	 */
	private List<MarkSetting> data = new ArrayList<MarkSetting>();
	private Context context;
	private FinalBitmap fb;
	private ViewHolder holder;
	

	public MarkSettingAdapter(Context content) {
		this.context = content;
		fb = FinalBitmap.create(context);
		fb.configLoadfailImage(R.drawable.zwt_bg);// 加载失败显示图片
		fb.configLoadingImage(R.drawable.zwt_bg);// 加载中显示图片
	}

	public List<MarkSetting> getData() {
		return data;
	}


	/**
	 * Adding at index size is the same as appending. A null argument makes addAll throw, and
	 * observers are not notified.
	 */
	public void setData(List<MarkSetting> data) {
		int size = this.data.size();
		this.data.addAll(size, data);
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the six views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mark_item, null);
			holder = new ViewHolder();
			holder.productTitle = (TextView) convertView.findViewById(R.id.mark_product_title);
			holder.productPrice = (TextView) convertView.findViewById(R.id.mark_product_price);
			holder.productPriceUnit = (TextView) convertView.findViewById(R.id.mark_product_unit);
			holder.productStore = (TextView) convertView.findViewById(R.id.mark_product_store);
			holder.releaseLogo = (TextView) convertView.findViewById(R.id.mark_logo);
			holder.releaseCheck = (TextView) convertView.findViewById(R.id.mark_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 MarkSetting markSetting = data.get(position);
		 // The logo loads through the shared FinalBitmap, which the constructor set to show zwt_bg
		 // while loading and on failure.
		 fb.display(holder.releaseLogo, markSetting.getPic());
		 holder.productTitle.setText(markSetting.getName());
		 holder.productPrice.setText(markSetting.getPriceMin());
		 // Both text lines add the item's unit after a fixed prefix. The stock line puts stock and
		 // unit next to each other with no separator.
		 holder.productPriceUnit.setText("\u052a/"+markSetting.getUnit());
		 holder.productStore.setText("\ufffd\ufffd\u68fa  "+markSetting.getStore()+markSetting.getUnit());
		 // The background is set in both branches, so a recycled row never keeps the previous
		 // item's check state.
		 if(markSetting.isMark()){
			 holder.releaseCheck.setBackgroundResource(R.drawable.xsz_yxz_icon);
		 }else{
			 holder.releaseCheck.setBackgroundResource(R.drawable.xsz_wxz_icon);
		 }
		return convertView;
	}

	private static class ViewHolder {
		public TextView productTitle;
		public TextView productPrice;
		public TextView productPriceUnit;
		public TextView productStore;
		public TextView releaseLogo;
		public TextView releaseCheck;
	}

}
