package com.baidu.mapapi.cloud;

import java.util.Map;

/** Stand-in for the map SDK's cloud table row (com.baidu.mapapi.cloud): position in GPS, own columns in extras. */
public class CloudPoiInfo {
	public String title;
	public String address;
	public String city;
	public double latitude;
	public double longitude;
	public Map<String, Object> extras;
}
