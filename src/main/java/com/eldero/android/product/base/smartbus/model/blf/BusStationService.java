package com.eldero.android.product.base.smartbus.model.blf;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

/**
 * 站点搜索: searches places by keyword in a city and posts INFO with the List<PoiInfo> of the page.
 * A search that finds nothing (an empty keyword too) posts nothing.
 */
public class BusStationService {
	public static final int INFO = 1;
	private PoiSearch poiSearch;

	public BusStationService(Context context, final Handler handler) {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					handler.sendMessage(handler.obtainMessage(INFO, result.getAllPoi()));
				}
			}
		});
	}

	public void requestInfodetail(int page, String keyword, String city) {
		poiSearch.searchInCity(city, keyword, page);
	}
}
