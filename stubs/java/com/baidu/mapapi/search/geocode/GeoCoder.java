package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.MapData;

/**
 * Stand-in for the map SDK's geocoder (com.baidu.mapapi.search.geocode): the position of the place of
 * stubs/map.json named (or addressed) so in the city; answers on the main thread.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(String city, String address) {
		MapData.Place place = MapData.get().geocode(city, address);
		final GeoCodeResult result = new GeoCodeResult(place == null ? null : place.pt);
		MapData.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
	}
}
