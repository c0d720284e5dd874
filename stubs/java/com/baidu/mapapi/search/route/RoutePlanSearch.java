package com.baidu.mapapi.search.route;

import com.baidu.mapapi.MapData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's route search (com.baidu.mapapi.search.route): transit plans over the lines of
 * stubs/map.json, driving over the bus roads, walking straight; answers on the main thread. A missing end
 * point finds nothing.
 */
public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * All three searches here take bare points and return nothing, while the SDK's take plan
	 * option objects and return whether the request was sent; the city goes unused.
	 */
	public void transitSearch(String city, final LatLng from, final LatLng to) {
		final TransitRouteResult result = new TransitRouteResult(from == null || to == null
				? new ArrayList<TransitRouteLine>() : MapData.get().transit(from, to));
		MapData.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	public void drivingSearch(LatLng from, LatLng to) {
		final DrivingRouteResult result = new DrivingRouteResult(route(from, to, true));
		MapData.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public void walkingSearch(LatLng from, LatLng to) {
		final WalkingRouteResult result = new WalkingRouteResult(route(from, to, false));
		MapData.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	private List<RouteLine<RouteStep>> route(LatLng from, LatLng to, boolean drive) {
		List<RouteLine<RouteStep>> lines = new ArrayList<RouteLine<RouteStep>>();
		if (from != null && to != null) {
			lines.add(drive ? MapData.get().drive(from, to) : MapData.walk(from, to));
		}
		return lines;
	}
}
