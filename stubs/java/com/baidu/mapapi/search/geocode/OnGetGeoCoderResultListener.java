package com.baidu.mapapi.search.geocode;

/** Stand-in for the map SDK's geocoding callback (com.baidu.mapapi.search.geocode). */
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);
}
