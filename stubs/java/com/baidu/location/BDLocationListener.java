package com.baidu.location;

/** Stand-in for the map SDK's location callback (com.baidu.location): gets each fix of a LocationClient. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
