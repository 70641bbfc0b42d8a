/*
 * Backs a list of products shown as rows with title, price, unit, stock and a recommended-state
 * icon, and loads each product's picture asynchronously through FinalBitmap. Products accumulate:
 * setProductList appends each batch after the ones already held instead of replacing them, so
 * successive pages stack up in arrival order. getView reuses recycled rows by keeping their
 * looked-up child views in a ViewHolder stored as the row's tag.
 */
package com.pelvavex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.shop.ProductListActivity;
import com.pelvavex.entity.Product;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PhoneShopProductAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;//布局装载器对象  
	private List<Product> productList;//数据源
	private FinalBitmap fb;
	 
	/**
	 * The list starts empty, so getCount is 0 until the first batch arrives; the same placeholder
	 * drawable is used both while loading and after a failed load.
	 */
	public PhoneShopProductAdapter(ProductListActivity context) {   //通过构造方法将数据源与数据适配器关联起来
		productList = new ArrayList<Product>();
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		fb.configLoadfailImage(R.drawable.zwt_bg);
		fb.configLoadingImage(R.drawable.zwt_bg);
	}
	
	/**
	 * Returns the live list, so edits made through it change what the adapter shows.
	 */
	public List<Product> getProductList() {
		return productList;
	}

	/**
	 * Inserting at index size means appending: with 10 items held and a batch of 5, the new ones
	 * land at 10 to 14. Nothing here calls notifyDataSetChanged, so the caller must do so for the
	 * list to refresh.
	 */
	public void setProductList(List<Product> productList) {
		int size=this.productList.size();
		this.productList.addAll(size, productList);
	}

	public int getCount() {
		return productList.size();
	}

	public Object getItem(int position) {
		return productList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder
	{
		public TextView productTitle;
		public TextView productPrice;
		public TextView productStore;
		public TextView shop_product_unit;
		public TextView releaseLogo;
		public TextView releaseCheck;
	}
	/**
	 * Overwritten on every getView call and only meaningful inside that call.
	 */
	private ViewHolder holder;
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)                          
		{
			convertView = inflater.inflate(R.layout.phone_shop_releaseitem, null);
			holder = new ViewHolder();
			holder.productTitle = ((TextView)convertView.findViewById(R.id.shop_product_title));
			holder.productPrice = ((TextView)convertView.findViewById(R.id.shop_product_price));
			holder.shop_product_unit = ((TextView)convertView.findViewById(R.id.shop_product_unit));   //价格单位
			holder.productStore = ((TextView)convertView.findViewById(R.id.shop_product_store));   //库存
			holder.releaseLogo = ((TextView)convertView.findViewById(R.id.release_logo));
			holder.releaseCheck = ((TextView)convertView.findViewById(R.id.release_check));
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Product product=productList.get(position);
		holder.productTitle.setText(product.getTitle());
		holder.productPrice.setText(product.getPriceMin());
		holder.shop_product_unit.setText(product.getUnit()+"");
		// Stock and unit are joined with no space, for example 20 and "kg" give "20kg".
		holder.productStore.setText(product.getStoreNum()+""+product.getUnit());
		// Only the exact string "false" selects the unselected icon; any other value, including
		// "False", selects the selected one, and a null value throws here.
		if(product.getRecommed().equals("false")){
			holder.releaseCheck.setBackgroundResource(R.drawable.xsz_wxz_icon);
		}else{
			holder.releaseCheck.setBackgroundResource(R.drawable.xsz_yxz_icon);
		}
		fb.display(holder.releaseLogo, product.getPic());
		// The picture URL is also kept as the logo view's tag alongside the asynchronous display.
		holder.releaseLogo.setTag(productList.get(position).getPic());
		return convertView;            
	}
	
	

}
