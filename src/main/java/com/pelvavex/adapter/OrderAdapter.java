/*
 * Builds order rows for OrderManageActivity. Each row shows order number, time, total price, one
 * nested line per product in the order, and optionally a status badge. The product lines are
 * inflated from order_item_item on every bind, after the container is emptied. The badge drawable
 * depends on the payment type and status code, and orderStatuShow hides it entirely. setOrderList
 * appends to the list and clear empties it and notifies, so replacing the content takes clear
 * followed by setOrderList.
 */
package com.pelvavex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.order.OrderManageActivity;
import com.pelvavex.entity.OrderProduct;
import com.pelvavex.entity.OrderProductItem;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private OrderManageActivity context;
	/**
	 * Holds the holder of the row bound most recently; getView overwrites it on each call.
	 */
	private ViewHolder holder;
	private List<OrderProduct> orderList = new ArrayList<OrderProduct>();
	/**
	 * True by default. When false, every row's badge is made INVISIBLE.
	 */
	private boolean orderStatuShow = true;

	public OrderAdapter(OrderManageActivity context) {
		super();
		this.context = context;
	}

	public boolean isOrderStatuShow() {
		return orderStatuShow;
	}

	public void setOrderStatuShow(boolean orderStatuShow) {
		this.orderStatuShow = orderStatuShow;
	}

	public List<OrderProduct> getOrderList() {
		return orderList;
	}

	/**
	 * Appends instead of replacing and does not notify observers: 20 rows plus a page of 10 gives
	 * 30.
	 */
	public void setOrderList(List<OrderProduct> orderList) {
		int size = this.orderList.size();
		this.orderList.addAll(size, orderList);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			holder = new ViewHolder();
			holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
			holder.orderDate = (TextView) convertView.findViewById(R.id.orderDate);
			holder.orderAllPrice = (TextView) convertView.findViewById(R.id.orderAllPrice);
			holder.orderCnter = (LinearLayout) convertView.findViewById(R.id.orderCnter);
			holder.order_daifahuo = (TextView) convertView.findViewById(R.id.order_daifahuo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderProduct order = orderList.get(position);
		holder.orderNo.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\u0163\ufffd" + order.getOrderNo());
		holder.orderDate.setText(order.getOrderTime());
		holder.orderAllPrice.setText("\ufffd\u073c\u06e3\ufffd\ufffd\ufffd" + order.getOrderPrice() + "\u052a");
		// Removes the product lines from the previous bind. Without this, lines would pile up
		// whenever a row is recycled.
		holder.orderCnter.removeAllViewsInLayout();
		List<OrderProductItem> orderProductItemList = order.getPros();
		// Each product gets a newly inflated line. After the loop, the holder's line fields point
		// at the last line added.
		for (OrderProductItem orderProductItem : orderProductItemList) {
			holder.orderCnterItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.order_item_item, null);
			holder.orderPrcName = (TextView) holder.orderCnterItem.findViewById(R.id.orderPrcName);
			holder.orderPrcName.setText(orderProductItem.getProTitle());
			holder.orderNum = (TextView) holder.orderCnterItem.findViewById(R.id.orderNum);
			holder.orderNum.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + orderProductItem.getOrderSum() + orderProductItem.getProUnit());
			holder.orderCnter.addView(holder.orderCnterItem);
		}
		if(orderStatuShow) {// 显示状态
			holder.order_daifahuo.setVisibility(View.VISIBLE);
			// Clears any badge left on a recycled row first, so a status with no matching case
			// ends up blank.
			holder.order_daifahuo.setBackgroundResource(0);
			String orderStatus = order.getOrderStatus();
			// Only the exact string "online" takes this branch; every other payment value goes to
			// the else branch.
			if (order.getPayment().equals("online")) {// 网银支付 300: 待发货 200：待付款
				// The status must parse as an integer, or parseInt throws NumberFormatException.
				int status = Integer.parseInt(orderStatus);
				// Integer division groups the codes: any status from 600 to 699 gets the cancelled
				// badge, since 610 / 100 is 6.
				if (status / 100 == 6) {// 取消交易
					holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_gbjy_bp);
				} else {
					// A code not listed below, such as 110, sets no background, so the badge
					// stays blank.
					switch (status) {
					case 100:// 正在确认支付
						holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_qryf_bp);
						break;
					case 200:// 确认交易
						holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_wfk_bp);
						break;
					case 300:// 确认支付
						holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_dfh_bp);
						break;
					case 400:// 已发货
						holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_dmjsh_bp);
						break;
					case 500:// 确认收货
						holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_dpj_bp);
						break;
					case 510:// 确认评价
						holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_dpj_bp);
						break;
					case 520:// 追加评价
						holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_dpj_bp);
						break;
					case 530:// 完成交易
						holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_jywc_bp);
						break;
					}
				}
			} else {// 货到付款
				// Only 200 and 500 set a badge for this payment kind; any other code leaves the
				// cleared background.
				if (orderStatus.equals("200")) {
					holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_xxjy_bp);
				} else if (orderStatus.equals("500")) {// 完成交易
					holder.order_daifahuo.setBackgroundResource(R.drawable.ddgl_jywc_bp);
				}
			}
		}else{
			holder.order_daifahuo.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Empties the list and notifies observers, so the view shows no rows until setOrderList adds
	 * more.
	 */
	public void clear() {
		orderList.clear();
		notifyDataSetChanged();
	}

	/**
	 * The line fields orderCnterItem, orderPrcName and orderNum are rewritten for each product in
	 * the loop and refer only to the last one.
	 */
	private static class ViewHolder {
		public TextView orderNo;
		public TextView orderDate;
		public TextView orderAllPrice;
		public LinearLayout orderCnter;
		public LinearLayout orderCnterItem;
		public TextView order_daifahuo;

		public TextView orderPrcName;
		public TextView orderNum;
	}
}
