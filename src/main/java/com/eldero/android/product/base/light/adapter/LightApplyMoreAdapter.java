/*
 * Adapts a list of ColumnEntity to grid cells inflated from light_apply_item, each labelled with
 * the entity's resource name. The list is held by reference, so changes show only after
 * notifyDataSetChanged.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * The cells of a services grid: one per column, showing its name.
 */
public class LightApplyMoreAdapter extends BaseAdapter {
	private List<ColumnEntity> list;
	private Activity activity;

	public LightApplyMoreAdapter(List<ColumnEntity> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh cell is inflated. Passing parent with false applies the XML layout params
		// without attaching the cell. A recycled cell keeps its view and only has its text
		// replaced.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.light_apply_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.apply_name)).setText(list.get(position).getResourceName());
		return convertView;
	}
}
