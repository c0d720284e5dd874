/*
 * Binds the user's ShopPlaceEntity addresses to sale_place_item rows with name, phone and address,
 * and marks the default place. Rows are reused, so each call sets every field again.
 */
package com.eldero.android.product.components.independent.sale.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.components.independent.sale.model.entity.ShopPlaceEntity;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class PlaceAdapter extends BaseAdapter {

	private ArrayList<ShopPlaceEntity> places;
	private Activity activity;

	public PlaceAdapter(ArrayList<ShopPlaceEntity> places, Activity activity) {
		this.places = places;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.sale_place_item, parent, false);
		}
		ShopPlaceEntity place = places.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(place.getName());
		((TextView) convertView.findViewById(R.id.phone)).setText(place.getPhone());
		((TextView) convertView.findViewById(R.id.address)).setText(place.getAddress());
		// The flag shows only when defaultFlag is exactly "1"; any other value, null included,
		// hides it. Both branches are needed because a recycled row may still show the flag from
		// an earlier default place.
		convertView.findViewById(R.id.default_flag).setVisibility(
				"1".equals(place.getDefaultFlag()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
