/*
 * Shows product photos, each with a delete button, from a list handed over by setPhList. The
 * adapter keeps that same list rather than a copy of it, so a tap on delete removes the entry from
 * the caller's list and then rebinds every row. setPhList must be called before the adapter is
 * attached, because getCount reads the list directly and it is null until then.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvavex.R;
import com.pelvavex.entity.ProductPhoto;

import java.util.List;

public class ProductPhotoAdaper extends BaseAdapter{
	private LayoutInflater inflater;//布局装载器对象  
	private Context myContext;
	private List<Bitmap> bitmaps;
	private List<ProductPhoto> phList;
	private int clickNum;
	
	   public ProductPhotoAdaper(Context context)
	   {           
		   
		   this.myContext = context;
		   inflater = LayoutInflater.from(myContext);
	   }
	
	public int getCount() {
		return phList.size();
	}

	public Object getItem(int position) {
		return phList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)                          
		{
		   convertView = inflater.inflate(R.layout.pro_photo_img, null);                
		}   
		ProductPhoto productPhoto=phList.get(position);
		ImageView img = ((ImageView)convertView.findViewById(R.id.pro_photo_img));
		ImageView del = (ImageView)convertView.findViewById(R.id.pro_photo_del);
		// A new listener is attached on every bind, so a recycled row's button always removes the
		// position it currently shows.
		del.setOnClickListener(new DelItemListener(position));
		// A photo marked default cannot be removed here because its delete button is hidden.
		if(productPhoto.isDefault()){
			del.setVisibility(View.GONE);
		}else{
			del.setVisibility(View.VISIBLE);
		}
		img.setImageBitmap(productPhoto.getBitmap());
		
		return convertView;
	}
	
	class DelItemListener implements View.OnClickListener{
		private int position;
		public DelItemListener(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// Removal shifts later entries down, for example deleting index 1 of 3 moves the old
			// index 2 to 1; the following notify rebinds rows so their listeners pick up the new
			// positions.
			phList.remove(position);
			ProductPhotoAdaper.this.notifyDataSetChanged();
		}

	}

	public void setBitmaps(List<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}
	public void setPhList(List<ProductPhoto> phList) {
		this.phList = phList;
	}
	
	
	
		
}
