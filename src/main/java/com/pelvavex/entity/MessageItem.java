/*
 * Holds one row of a product message list in public fields. This includes its own sliding-delete
 * view, so each row keeps a reference to the widget that shows it.
 */
package com.pelvavex.entity;

import com.pelvavex.view.product.xlist.SlidingDeleteSlideView;

import java.util.List;

public class MessageItem {

	/** 是否选中 */
	public int isChecked;
	public boolean isZhu;
	/** 可滑动删除的View */
	public SlidingDeleteSlideView slideView;

	/** 价格类型 */
	public String price_type;
	public String proId;
	public String imageUrl;
	public String title;
	public String collect_num;
	public String preview_num;
	public int iconRes;
	public String isShop;
	public List<String> imageUrlList;

}
