/*
 * Supplies Region names to a spinner, with the platform's simple spinner layouts for the closed
 * view and for the drop-down rows. The two view methods share the restoring flag set by the
 * constructor: getView shows the fixed position while it is true, and the first getDropDownView
 * call clears it.
 */
package com.eldero.android.product.components.independent.sale.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.components.independent.sale.model.entity.Region;

import java.util.ArrayList;

/**
 * 省市区下拉框. While restoring a saved address the closed spinner shows the region at position,
 * until the user opens the list.
 */
public class RegionSpinnerAdapter extends BaseAdapter {

	private ArrayList<Region> regions;
	private int position;
	private Activity activity;
	private boolean restoring;

	public RegionSpinnerAdapter(ArrayList<Region> regions, int position, Activity activity, boolean restoring) {
		this.regions = regions;
		this.position = position;
		this.activity = activity;
		this.restoring = restoring;
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int i) {
		return regions.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		// Example: with regions A, B, C, position 2 and restoring true, the closed spinner shows C
		// for any i; once the list has been opened it shows regions.get(i).
		return row(restoring ? position : i, android.R.layout.simple_spinner_item, convertView, parent);
	}

	@Override
	public View getDropDownView(int i, View convertView, ViewGroup parent) {
		restoring = false;
		return row(i, android.R.layout.simple_spinner_dropdown_item, convertView, parent);
	}

	private View row(int i, int layout, View convertView, ViewGroup parent) {
		// Both built-in layouts are a single TextView, so a recycled view can be cast and given a
		// new label.
		TextView view = (TextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(layout, parent, false));
		view.setText(regions.get(i).getName());
		return view;
	}
}
