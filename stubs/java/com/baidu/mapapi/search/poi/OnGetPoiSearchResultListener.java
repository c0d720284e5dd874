package com.baidu.mapapi.search.poi;

/** Stand-in for the map SDK's place search callback (com.baidu.mapapi.search.poi). */
public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
}
