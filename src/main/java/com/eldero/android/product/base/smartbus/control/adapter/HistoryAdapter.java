/*
 * Binds History entries to rows of bus_history_item, showing only each entry's name; the date is
 * not displayed. The list is held by reference, not copied.
 */
package com.eldero.android.product.base.smartbus.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.smartbus.model.entity.History;

import java.util.List;

/**
 * 历史记录和搜索提示的自定义适配器
 */
public class HistoryAdapter extends BaseAdapter {
	private List<History> historys;
	private Activity activity;

	public HistoryAdapter(List<History> historys, Activity activity) {
		this.historys = historys;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return historys.size();
	}

	@Override
	public Object getItem(int i) {
		return historys.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids shift whenever the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Inflated with a null parent, so the root's XML layout params are not applied. A
			// recycled row is reused as is, with only its text replaced.
			view = LayoutInflater.from(activity).inflate(R.layout.bus_history_item, null);
		}
		TextView tv_history_name = (TextView) view.findViewById(R.id.tv_history_name);
		tv_history_name.setText(historys.get(i).getName());
		return view;
	}
}
