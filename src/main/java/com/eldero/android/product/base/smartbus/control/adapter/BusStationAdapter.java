/*
 * Lists saved History entries by name, using the same row layout as the bus line station list. It
 * keeps the caller's list reference and reuses a row view when the list view supplies one.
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
 * 所有站点自定义适配器
 */
public class BusStationAdapter extends BaseAdapter {
	private List<History> busstationList;
	private Activity activity;

	public BusStationAdapter(Activity activity, List<History> busstationList) {
		this.activity = activity;
		this.busstationList = busstationList;
	}
	@Override
	public int getCount() {
		return busstationList.size();
	}

	@Override
	public Object getItem(int i) {
		return busstationList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// Each row shows only getName; no other History field is displayed.
		History history=busstationList.get(i);
		if( view==null ){
			view = LayoutInflater.from(activity).inflate(R.layout.bus_allstation_items, null);
		}
		TextView tv_message01 = (TextView) view.findViewById(R.id.tv_message01);
		tv_message01.setText(history.getName());

		return view;
	}

}
