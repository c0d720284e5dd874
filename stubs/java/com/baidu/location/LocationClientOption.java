package com.baidu.location;

/** Stand-in for the map SDK's location options (com.baidu.location): only the coordinate type ("bd09ll" or GPS). */
public class LocationClientOption {
	String coorType = "wgs84";

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
