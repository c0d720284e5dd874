package com.baidu.location;

/** Stand-in for the map SDK's location fix (com.baidu.location): position and city. */
public class BDLocation {
	private final double latitude, longitude;
	private final String city;

	public BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
