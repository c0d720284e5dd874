package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's coordinate converter (com.baidu.mapapi.utils): GPS (WGS-84) -> GCJ-02 -> BD-09 by
 * the public formulas.
 */
public class CoordinateConverter {
	/**
	 * The SDK's CoordType also offers COMMON for GCJ-02 input; here only GPS exists.
	 */
	public enum CoordType { GPS }

	private static final double A = 6378245.0, EE = 0.00669342162296594323, PI = Math.PI;
	private LatLng point;

	/** Only GPS is converted. */
	public CoordinateConverter from(CoordType from) {
		return this;
	}

	public CoordinateConverter coord(LatLng point) {
		this.point = point;
		return this;
	}

	public LatLng convert() {
		double lat = point.latitude, lon = point.longitude;
		double x = lon - 105.0, y = lat - 35.0, s = (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x * PI)) * 2 / 3;
		double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + s
				+ (20 * Math.sin(y * PI) + 40 * Math.sin(y / 3 * PI)) * 2 / 3
				+ (160 * Math.sin(y / 12 * PI) + 320 * Math.sin(y * PI / 30)) * 2 / 3;
		double dLon = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + s
				+ (20 * Math.sin(x * PI) + 40 * Math.sin(x / 3 * PI)) * 2 / 3
				+ (150 * Math.sin(x / 12 * PI) + 300 * Math.sin(x / 30 * PI)) * 2 / 3;
		double rad = lat / 180 * PI, magic = 1 - EE * Math.sin(rad) * Math.sin(rad), sq = Math.sqrt(magic);
		lat += dLat * 180 / ((A * (1 - EE)) / (magic * sq) * PI);
		lon += dLon * 180 / (A / sq * Math.cos(rad) * PI);
		double xPi = PI * 3000.0 / 180.0;
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
