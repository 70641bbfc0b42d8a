/*
 * Lists a shop's products for PhoneShopActivity. Each row shows title, minimum price, unit and a
 * picture loaded by FinalBitmap. Every bind attaches three MyOnClickListener instances that carry
 * the row position: the whole row opens a product detail screen, and the two buttons call the
 * activity's productStick with 1 or -1. showMark decides whether the buttons appear at all. When
 * it is on, the product's top flag picks which button shows, and showMark is also sent to the
 * detail screen as isShop.
 */
package com.pelvavex.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.product.ProductInfoActixity;
import com.pelvavex.activity.product.ProductInfoForNormActivity;
import com.pelvavex.activity.shop.PhoneShopActivity;
import com.pelvavex.entity.ProductShop;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * desc:手商家中心适配器
 * 
 * 
 */
@SuppressLint("ResourceAsColor")
public class PhoneShopAdapter extends BaseAdapter {

	private PhoneShopActivity context;
	private ViewHolder holder;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	/**
	 * Replaced wholesale by setProductList; observers are not notified there.
	 */
	private List<ProductShop> productList = new ArrayList<ProductShop>();;
	/**
	 * When false, both buttons are hidden and details open with isShop set to "-1".
	 */
	private boolean showMark = false;

	public PhoneShopAdapter(PhoneShopActivity context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		fb.configLoadfailImage(R.drawable.zwt_bg);// 加载失败显示图片
		fb.configLoadingImage(R.drawable.zwt_bg);// 加载中显示图片
	}

	public List<ProductShop> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductShop> productList) {
		this.productList = productList;
	}

	public boolean isShowMark() {
		return showMark;
	}

	public void setShowMark(boolean showMark) {
		this.showMark = showMark;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.phone_shop_item, null);
			holder = new ViewHolder();
			holder.productTitle = (TextView) convertView.findViewById(R.id.product_title);
			holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
			holder.productImage = (TextView) convertView.findViewById(R.id.shop_product_logo);
			holder.productUnit = (TextView) convertView.findViewById(R.id.product_unit);
			holder.shop_product_up = (Button) convertView.findViewById(R.id.shop_product_up);
			holder.shop_top_mark = (Button) convertView.findViewById(R.id.shop_top_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductShop productShop = productList.get(position);
		// New listeners are set on every bind so a recycled row's buttons refer to their new
		// position; 1 or -1 is what productStick receives.
		holder.shop_product_up.setOnClickListener(new MyOnClickListener(1, position));
		holder.shop_top_mark.setOnClickListener(new MyOnClickListener(-1, position));
		if(showMark){
			// Boolean.valueOf counts only "true", ignoring case, so a null or any other top value
			// shows the up button instead.
			if(Boolean.valueOf(productShop.getTop())){
				holder.shop_top_mark.setVisibility(View.VISIBLE);
				holder.shop_product_up.setVisibility(View.GONE);
			}else{
				holder.shop_top_mark.setVisibility(View.GONE);
				holder.shop_product_up.setVisibility(View.VISIBLE);
			}
		}else{
			// With marks off, the top button is removed from the layout, while the up button is
			// only hidden and still takes space.
			holder.shop_top_mark.setVisibility(View.GONE);
			holder.shop_product_up.setVisibility(View.INVISIBLE);
		}
		holder.productTitle.setText(productShop.getTitle());
		holder.productPrice.setText(productShop.getPriceMin());
		holder.productUnit.setText("\u052a/" + productShop.getUnit());
		fb.display(holder.productImage, productShop.getPic());
		// The row click carries 0, which opens the detail screen instead of calling productStick.
		convertView.setOnClickListener(new MyOnClickListener(0, position));
		return convertView;
	}

	/**
	 * opper selects the action: 0 opens details, and any other value is passed to productStick
	 * along with the product and position.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int opper;
		private int position;

		public MyOnClickListener(int opper, int position) {
			super();
			this.opper = opper;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The product is read at click time, so the position must still be valid in
			// productList when the click happens.
			ProductShop change = productList.get(position);
			if(opper==0){
				Intent intent=new Intent();
				intent.putExtra("proId",change.getProId());
				intent.putExtra("imageUrl",change.getPic());
				if(showMark){
					intent.putExtra("isShop","1");
				}else{
					intent.putExtra("isShop","-1");
				}
				// A priceType of "-1" opens the plain detail screen; any other value opens the one
				// for products with norms, and a null priceType would throw.
				String priceType = change.getPriceType();
				// shopFlag is always 1 from this adapter, whichever detail screen is opened.
				intent.putExtra("shopFlag", 1);
				if(priceType.equals("-1")){//普通商品
					intent.setClass(context, ProductInfoActixity.class);
				}else{//含有规格商品
					intent.setClass(context, ProductInfoForNormActivity.class);
				}
				context.startActivity(intent);
			}else{
				context.productStick(change,opper,position);
			}
			
		}
	}

	private class ViewHolder {
		public TextView productTitle;
		public TextView productPrice;
		public TextView productUnit;
		public TextView productImage;
		public Button shop_product_up;;
		public Button shop_top_mark;

	}
}
