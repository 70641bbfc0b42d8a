/*
 * Lists items that can be pinned, each row showing a title, image, stock, unit, price range and an
 * on or off check icon chosen from the item's pin flag. Recycled rows are reused, but every child
 * view is looked up again on each bind because no holder is kept. The list comes from setList and
 * must be set before the adapter is attached, since getCount reads it directly.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.DownShelf;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SettingZhuAdapter extends BaseAdapter {
	private FinalBitmap fb;
	private List<DownShelf> list;
	private Context mContext;
	public SettingZhuAdapter(Context context){
		mContext=context;
		fb= FinalBitmap.create(mContext);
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
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.settingzhu_item, null);
		}
		DownShelf product=list.get(position);
		TextView textView=(TextView) convertView.findViewById(R.id.zhu_text);
		textView.setText(product.getTitle());
		TextView pic_qujian=(TextView) convertView.findViewById(R.id.pic_qujian);
		ImageView isZhu=(ImageView) convertView.findViewById(R.id.is_zhu);
		ImageView pro_zhu_img=(ImageView) convertView.findViewById(R.id.pro_zhu_img);
		TextView zhu_stock=(TextView) convertView.findViewById(R.id.zhu_stock);
		zhu_stock.setText(product.getStockNum());
		// The loading image is cleared on the shared FinalBitmap before each display, so no
		// placeholder appears while a picture loads.
		fb.configLoadingImage(null);
		fb.display(pro_zhu_img, product.getImageUrl());
		// Only 0 shows the off icon; any other value shows the on icon.
		if(product.getIszhu()==0){
			isZhu.setBackgroundResource(R.drawable.set_zhu_check_off);
		}else{
			isZhu.setBackgroundResource(R.drawable.set_zhu_check_on);
		}
		TextView unit=(TextView) convertView.findViewById(R.id.unit);
		// Concatenation turns the unit into a String so the CharSequence form of setText is used.
		unit.setText(""+product.getUnit());
		pic_qujian.setText(product.getProPric());
		return convertView;
	}
	
	public void setList(List<DownShelf> list) {
		this.list = list;
	}

}
