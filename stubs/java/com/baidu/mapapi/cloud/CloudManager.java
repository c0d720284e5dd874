package com.baidu.mapapi.cloud;

import com.baidu.mapapi.MapData;

/**
 * Stand-in for the map SDK's cloud search (com.baidu.mapapi.cloud): searches the office table of
 * stubs/map.json (rows whose title holds q, in the region's city; no region: the whole table), one page of
 * pageSize from pageIndex (zero-based); an unknown table answers error 1. Answers on the main thread.
 */
public class CloudManager {
	private static CloudManager instance;
	private CloudListener listener;

	public static CloudManager getInstance() {
		if (instance == null) {
			instance = new CloudManager();
		}
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	public boolean localSearch(LocalSearchInfo info) {
		MapData data = MapData.get();
		final CloudSearchResult result = new CloudSearchResult();
		int row = 0;
		for (MapData.Place p : data.offices) {
			if (MapData.sameCity(info.region, p.city) && (info.q == null || p.name.contains(info.q))
					&& row++ / info.pageSize == info.pageIndex) {
				CloudPoiInfo poi = new CloudPoiInfo();
				poi.title = p.name;
				poi.address = p.address;
				poi.city = p.city;
				poi.latitude = p.lat;
				poi.longitude = p.lon;
				poi.extras = p.extras;
				result.poiList.add(poi);
			}
		}
		final int error = info.geoTableId == data.geotable ? 0 : 1;
		MapData.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetSearchResult(result, error);
			}
		});
		return true;
	}
}
