package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK's map controller (com.baidu.mapapi.map): keeps the centre and lines its view draws. */
public class BaiduMap {
	private final MapView view;
	LatLng center;
	final List<List<LatLng>> lines = new ArrayList<List<LatLng>>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		view.update();
	}

	public void addOverlay(PolylineOptions options) {
		lines.add(options.points);
		view.update();
	}

	public void clear() {
		lines.clear();
		view.update();
	}
}
