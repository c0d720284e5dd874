package com.baidu.mapapi.search.route;

/** Stand-in for the map SDK's route search callback (com.baidu.mapapi.search.route). */
public interface OnGetRoutePlanResultListener {
	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetWalkingRouteResult(WalkingRouteResult result);
}
