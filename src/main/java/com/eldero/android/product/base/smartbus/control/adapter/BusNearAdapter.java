/*
 * Feeds a list of nearby points from a cloud search. notifyChanged turns CloudPoiInfo results into
 * CloudEntity rows with a distance from nearlatlng, and getView shows each row's name, distance,
 * address and two extras. Each row also carries two links that open WrapFragmentActivity, one for
 * an electronic map (type 19) and one for street view (type 18), passing the point's details in a
 * bundle.
 */
package com.eldero.android.product.base.smartbus.control.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.eldero.android.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.smartbus.model.entity.CloudEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 附近公交站点的自定义适配器
 */
public class BusNearAdapter extends BaseAdapter {
	private List<CloudEntity> lists = new ArrayList<>();
	private Activity activity;
	/**
	 * The reference point for every distance, used as given with no coordinate conversion.
	 */
	private LatLng nearlatlng;
	private List<CloudPoiInfo> listPoiInfo;

	public BusNearAdapter(List<CloudEntity> list, Activity activity, LatLng nearlatlng) {
		this.activity = activity;
		this.lists = list;
		this.nearlatlng = nearlatlng;
	}

	public void notifyChanged(List<CloudPoiInfo> list) {
		this.listPoiInfo = list;
		// The rows become the new results, each with its distance from nearlatlng; the table's
		// coordinates are GPS.
		lists = new ArrayList<CloudEntity>();
		for (CloudPoiInfo c : list) {
			CloudEntity entity = new CloudEntity();
			entity.setCloudPoiInfo(c);
			// The cast truncates toward zero, so 123.9 m shows as 123米.
			entity.setDistance((int) DistanceUtil.getDistance(nearlatlng, new CoordinateConverter()
					.from(CoordinateConverter.CoordType.GPS).coord(new LatLng(c.latitude, c.longitude)).convert()));
			lists.add(entity);
		}
		// Replaces the list given to the constructor; rows built earlier are dropped.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int i) {
		return lists.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// cloudPoiInfo is final so the two click listeners below can capture it; each getView call
		// sets fresh listeners, so a reused row opens the point it now shows.
		final CloudPoiInfo cloudPoiInfo = lists.get(i).getCloudPoiInfo();
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.bus_near_items, null);
		}
		TextView busStation = (TextView) view.findViewById(R.id.tv_bus_station);
		TextView distance = (TextView) view.findViewById(R.id.tv_distance);
		TextView busLines = (TextView) view.findViewById(R.id.tv_bus_lines);
		LinearLayout ll_map = (LinearLayout) view.findViewById(R.id.ll_jump_map);
		LinearLayout ll_scape = (LinearLayout) view.findViewById(R.id.ll_jump_scape);
		busStation.setText(cloudPoiInfo.title);
		distance.setText(lists.get(i).getDistance() + "米");
		// A key missing from extras prints as null in the text.
		Map extras = cloudPoiInfo.extras;
		busLines.setText("地址" + cloudPoiInfo.address + ";" + "办公电话:" + extras.get("bgdh") + ";" + "受理范围:" + extras.get("slfw"));
		// 跳转电子地图
		ll_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtra("type", 19);
				intent.setClass(activity, WrapFragmentActivity.class);
				bundle.putString("city", cloudPoiInfo.city);
				// The title goes under address and the street address under where.
				bundle.putString("address", cloudPoiInfo.title);
				bundle.putSerializable("where", cloudPoiInfo.address);
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
			}
		});
		// 跳转街景
		ll_scape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtra("type", 18);
				intent.setClass(activity, WrapFragmentActivity.class);
				bundle.putString("title", cloudPoiInfo.title + "街景");
				// The raw table coordinates go under latlng1 and latlng2, without the GPS
				// conversion used for distances.
				bundle.putDouble("latlng1", cloudPoiInfo.latitude);
				bundle.putDouble("latlng2", cloudPoiInfo.longitude);
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
