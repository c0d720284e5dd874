/*
 * Binds a list of GoodsEntity items to sale_goods_item rows, one row per item in list order, and
 * uses the position as the row id. The ListView reuses rows, so getView sets every field on each
 * call and no row keeps data from an earlier item.
 */
package com.eldero.android.product.components.independent.sale.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.components.independent.sale.model.entity.GoodsEntity;

import java.util.ArrayList;

/**
 * 商品列表: picture, title and price
 */
public class GoodsAdapter extends BaseAdapter {

	private ArrayList<GoodsEntity> goods;
	private Activity activity;

	public GoodsAdapter(ArrayList<GoodsEntity> goods, Activity activity) {
		this.goods = goods;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the ListView has no recycled row to give; passing parent with false
		// gives the row the list's layout params without adding it.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.sale_goods_item, parent, false);
		}
		// Image, title and price are rebound from the item at this position; the price gets a ¥
		// prefix, so "9.9" shows as "¥9.9".
		GoodsEntity item = goods.get(position);
		ImageLoader.load(item.getImageUrl(), (ImageView) convertView.findViewById(R.id.img), null);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.prices)).setText("\u00a5" + item.getPrice());
		return convertView;
	}
}
