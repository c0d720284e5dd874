package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.MapData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's place search (com.baidu.mapapi.search.poi): places of stubs/map.json in a city
 * whose name or address holds the keyword, 10 a page; answers on the main thread.
 */
public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(String city, String keyword, int pageNum) {
		List<MapData.Place> found = MapData.get().find(city, keyword);
		List<PoiInfo> page = new ArrayList<PoiInfo>();
		for (int i = pageNum * 10; i < found.size() && i < pageNum * 10 + 10; i++) {
			page.add(found.get(i).poi());
		}
		final PoiResult result = new PoiResult(page);
		MapData.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
	}
}
