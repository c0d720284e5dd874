package com.baidu.mapapi.search.core;

/** Stand-in for the map SDK's vehicle of a ride (com.baidu.mapapi.search.core): the line and stops passed. */
public class VehicleInfo {
	private final String title;
	private final int passStationNum;

	public VehicleInfo(String title, int passStationNum) {
		this.title = title;
		this.passStationNum = passStationNum;
	}

	public String getTitle() {
		return title;
	}

	public int getPassStationNum() {
		return passStationNum;
	}
}
