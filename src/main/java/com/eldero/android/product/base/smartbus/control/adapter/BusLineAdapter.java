/*
 * Lists the stations of a bus line, one row per BusStation showing its title. The caller's list is
 * held as given, so later changes to it show after notifyDataSetChanged, and a row view is reused
 * when the list view passes one in.
 */
package com.eldero.android.product.base.smartbus.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.eldero.android.R;

import java.util.List;

/**
 * 所有站点自定义适配器
 */
public class BusLineAdapter extends BaseAdapter {
	private List<BusLineResult.BusStation> buslineList;
	private Activity activity;

	public BusLineAdapter(Activity activity, List<BusLineResult.BusStation> busstationList) {
		this.activity = activity;
		this.buslineList = busstationList;
	}
	@Override
	public int getCount() {
		return buslineList.size();
	}

	@Override
	public Object getItem(int i) {
		return buslineList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids stay stable only while the list order does.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		BusLineResult.BusStation line = buslineList.get(i);
		if( view==null ){
			view = LayoutInflater.from(activity).inflate(R.layout.bus_allstation_items, null);
		}
		TextView tv_message01 = (TextView) view.findViewById(R.id.tv_message01);
		tv_message01.setText(line.getTitle());

		return view;
	}

}
