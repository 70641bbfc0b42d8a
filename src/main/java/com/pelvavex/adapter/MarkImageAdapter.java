/*
 * Fills the square tiles of an AbsListView from a list of MarkChoose entries. Each tile is one of
 * three things: an add tile when pic is null, the default zwt_bg drawable when pic is empty, or a
 * picture that FinalBitmap loads from the pic string. The constructor sets up the shared
 * FinalBitmap with zwt_bg for loading and failure, and halves the width it is given. getView sizes
 * every tile from that halved width. setData swaps the list reference and does not call
 * notifyDataSetChanged.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.entity.MarkChoose;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * desc:图片选择的adapter
 * 
 * 
 */
public class MarkImageAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setData replaces this reference with the caller's
	 * list.
	 */
	private List<MarkChoose> data = new ArrayList<MarkChoose>();;
	private Context context;
	/**
	 * Stores half the width passed to the constructor. Tiles and images are width - 30 pixels
	 * square, so 720 gives 360 and then 330-pixel tiles.
	 */
	private int width = 0;
	private FinalBitmap fb;
	/**
	 * Holds the holder of whichever row getView bound most recently; every call overwrites it.
	 */
	private ViewHolder holder;
	private String markShow;

	public MarkImageAdapter(Context content, int width) {
		this.context = content;
		this.width = width / 2;
		fb = FinalBitmap.create(context);
		fb.configLoadfailImage(R.drawable.zwt_bg);// 加载失败显示图片
		fb.configLoadingImage(R.drawable.zwt_bg);// 加载中显示图片
	}

	public ViewHolder getHolder() {
		return holder;
	}

	public void setHolder(ViewHolder holder) {
		this.holder = holder;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Unlike the constructor, this stores the value as given, without halving, and getView
	 * subtracts 30 from it directly.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public FinalBitmap getFb() {
		return fb;
	}

	public void setFb(FinalBitmap fb) {
		this.fb = fb;
	}

	public String getMarkShow() {
		return markShow;
	}

	public void setMarkShow(String markShow) {
		this.markShow = markShow;
	}
	
	public List<MarkChoose> getData() {
		return data;
	}

	public void setData(List<MarkChoose> data) {
		this.data = data;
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
		// Inflates a tile only when no recycled view is supplied, and caches its three TextViews
		// in a tag so reused views skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mark_image, null);
			holder = new ViewHolder();
			holder.mark_iamge = (TextView) convertView.findViewById(R.id.mark_iamge);
			holder.markioc = (TextView) convertView.findViewById(R.id.markioc);
			holder.markico = (TextView) convertView.findViewById(R.id.markico);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The size is reapplied on every bind, recycled views included, so a width set through
		// setWidth shows on the next bind.
		convertView.setLayoutParams(new AbsListView.LayoutParams(width - 30, width - 30));
		// The image gets the same square size with an 11-pixel margin on each side inside the
		// RelativeLayout tile.
		RelativeLayout.LayoutParams framLayout = new RelativeLayout.LayoutParams(width - 30, width - 30);
		framLayout.setMargins(11, 11, 11, 11);
		holder.mark_iamge.setLayoutParams(framLayout);
		MarkChoose markChoose = data.get(position);
		String pic = markChoose.getPic();
		// The icon state is set here first, but a null pic further down hides the icon again
		// whatever isMark() returns.
		if(markChoose.isMark()){
			holder.markico.setVisibility(View.VISIBLE);
			if(markChoose.isMarkDel()){
				holder.markico.setBackgroundResource(R.drawable.szxp_xz_icon);
			}else{
				holder.markico.setBackgroundResource(R.drawable.szxp_wxz_icon);
			}
		}else{
			holder.markico.setVisibility(View.INVISIBLE);
		}
		// A null pic makes this the add tile: the add drawable replaces the image and both overlay
		// views are hidden.
		if(pic==null){//添加风格
			holder.mark_iamge.setBackgroundResource(R.drawable.szxp_tj_icon);
			holder.markioc.setVisibility(View.INVISIBLE);
			holder.markico.setVisibility(View.INVISIBLE);
		}else{
			// An empty pic shows the default drawable without going through FinalBitmap.
			if("".equals(pic)){//当添加风格是 显示默认图
				holder.mark_iamge.setBackgroundResource(R.drawable.zwt_bg);
			}else{
				// The bitmap is decoded from resources on every bind of a non-empty pic and handed
				// to FinalBitmap together with the pic string.
				Bitmap failBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.zwt_bg);
				fb.display(holder.mark_iamge, pic, null, failBitmap);
			}
		}
		return convertView;
	}

	/**
	 * Caches the three TextViews of one inflated tile, so recycled views are bound without further
	 * findViewById calls.
	 */
	private static class ViewHolder {
		public TextView mark_iamge;
		public TextView markioc;
		public TextView markico;

	}

}
