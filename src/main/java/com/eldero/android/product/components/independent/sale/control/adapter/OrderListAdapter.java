/*
 * Binds OrderEntity items to sale_order_item rows that show the title, the total price with 元 and
 * the formatted order time. Rows are reused, so every field is set on each call.
 */
package com.eldero.android.product.components.independent.sale.control.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.components.independent.sale.data.entity.OrderEntity;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderListAdapter extends BaseAdapter {

	private ArrayList<OrderEntity> orders;
	private Activity activity;

	public OrderListAdapter(ArrayList<OrderEntity> orders, Activity activity, Handler handler, String orderType) {
		this.orders = orders;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.sale_order_item, parent, false);
		}
		// time must hold a whole number as text, because Long.parseLong throws
		// NumberFormatException on a missing or non-numeric value before
		// TimeConvertUtil.formatDate4 formats it; a total of "30" shows as "30元".
		OrderEntity order = orders.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(order.getTitle());
		((TextView) convertView.findViewById(R.id.allprices)).setText(order.getTotalPrice() + "元");
		((TextView) convertView.findViewById(R.id.time)).setText(
				TimeConvertUtil.formatDate4(Long.parseLong(order.getTime())));
		return convertView;
	}
}
