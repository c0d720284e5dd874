/*
 * Lays out the steps of one transfer route as a list, choosing a row layout by position and step
 * type. The first item shows the line name, a summary, the first walk and the start point, and the
 * last shows the final walk and the end point. Items between show either a walk or a bus or subway
 * ride with its stations and the stop to get off. notifyChanged replaces the list and refreshes.
 */
package com.eldero.android.product.base.smartbus.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.smartbus.model.entity.BusTransferDetails;

import java.util.ArrayList;

/**
 * 单条线路所有站点的自定义适配器
 */
public class BusTransferOneLineMessageAdapter extends BaseAdapter {
	private ArrayList<BusTransferDetails> allStep;
	private Activity activity;
	
	public void notifyChanged(ArrayList<BusTransferDetails> allStep) {
		this.allStep = allStep;
		notifyDataSetChanged();
	}

	public BusTransferOneLineMessageAdapter(ArrayList<BusTransferDetails> allStep, Activity activity) {
		this.allStep = allStep;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return allStep.size();
	}

	@Override
	public Object getItem(int i) {
		return allStep.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		// A fresh view is inflated for each position because the layout differs by position, and a
		// recycled view might be of another kind.
		BusTransferDetails transferitem=allStep.get(i);
		
		//公交起步站
		if(i==0){
			
			// With a single item, position 0 takes this branch, so no end row is shown.
			view = LayoutInflater.from(activity).inflate(R.layout.bus_transfer_message_item1, null);
			TextView tv_transferline_name = (TextView) view.findViewById(R.id.tv_transferline_name);
			TextView tv_transferline_message = (TextView) view.findViewById(R.id.tv_transferline_message);
			TextView tv_walk_message = (TextView) view.findViewById(R.id.tv_walk_message);
			TextView tv_start_where = (TextView) view.findViewById(R.id.tv_start_where);
			
			tv_transferline_name.setText(transferitem.getLinename());
			tv_transferline_message.setText(transferitem.getAlltime()+"|"+transferitem.getLinelen()+"|步行"+transferitem.getWalklen());
			tv_walk_message.setText(transferitem.getWalk());
			tv_start_where.setText(transferitem.getStart());
			
        //公交终止站
		}else if(i==allStep.size()-1){
			
			// For four items, 0 is the start row, 3 is the end row, and 1 and 2 are chosen by
			// type.
			view = LayoutInflater.from(activity).inflate(R.layout.bus_transfer_message_item2, null);
			
			TextView tv_walk_message1 = (TextView) view.findViewById(R.id.tv_walk_message1);
			TextView tv_end_where = (TextView) view.findViewById(R.id.tv_end_where);
			
			tv_walk_message1.setText(transferitem.getWalk());
			tv_end_where.setText(transferitem.getEnd());
			
			
		//步行	
		}else if(i!=allStep.size()-1&&transferitem.getType().equals("WAKLING")){
			
			// Middle items are matched against the type text exactly as spelled here, WAKLING.
			view = LayoutInflater.from(activity).inflate(R.layout.bus_transfer_message_item3, null);
			
			TextView tv_walk_message2 = (TextView) view.findViewById(R.id.tv_walk_message2);
			tv_walk_message2.setText(transferitem.getWalk());
			
		//中间公交站
		}else if(transferitem.getType().equals("SUBWAY")||transferitem.getType().equals("BUSLINE")){
			
			view = LayoutInflater.from(activity).inflate(R.layout.bus_transfer_message_item4, null);
			
			TextView bus_bus_line = (TextView) view.findViewById(R.id.bus_bus_line);
			TextView bus_transfer_stations = (TextView) view.findViewById(R.id.bus_transfer_stations);
			TextView bus_down = (TextView) view.findViewById(R.id.bus_down);
			
			// The stations text gets 经过 in front, and the stop text gets 下车 after it.
			bus_bus_line.setText(transferitem.getBusname());
			bus_transfer_stations.setText("经过"+transferitem.getStations());
			bus_down.setText(transferitem.getDownbus()+"下车");
			
		}

		// A middle item of any other type reaches here with the view passed in, unchanged.
		return view;
	}
}
