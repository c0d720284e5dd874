package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the map SDK's geocoding answer (com.baidu.mapapi.search.geocode): the BD09 position or none. */
public class GeoCodeResult extends SearchResult {
	private final LatLng location;

	public GeoCodeResult(LatLng location) {
		this.location = location;
		if (location == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public LatLng getLocation() {
		return location;
	}
}
