package com.baidu.mapapi.search.core;

/** Stand-in for the map SDK's place (com.baidu.mapapi.search.core): name and kind. */
public class PoiInfo {
	public enum POITYPE { POINT, BUS_STATION, SUBWAY_STATION }

	public String name;
	public POITYPE type = POITYPE.POINT;
}
