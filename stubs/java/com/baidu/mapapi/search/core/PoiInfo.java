package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the map SDK's place (com.baidu.mapapi.search.core): name, kind, address, city, BD09 position. */
public class PoiInfo {
	public enum POITYPE { POINT, BUS_STATION, SUBWAY_STATION }

	public String name;
	public POITYPE type = POITYPE.POINT;
	public String address;
	public String city;
	public LatLng location;
}
