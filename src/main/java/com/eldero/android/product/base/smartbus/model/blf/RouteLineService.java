/*
 * Wraps one RoutePlanSearch whose listener sends every driving, transit or walking answer through
 * send(), which posts it to the handler. Callers build the service with the handler and city, then
 * call requestInfodetail with two points and a type. The answer arrives later on the handler under
 * the matching code, or FAIL. Only the transit search uses the stored city.
 */
package com.eldero.android.product.base.smartbus.model.blf;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.eldero.android.product.config.BaseConfig;

/**
 * 线路搜索: the route between two points, by the map type: 2 driving, 3 transit, 4 walking. Posts the result
 * under the same code (DRIVEROUTE, BUSROUTE, WALKROUTE), or FAIL when no route was found.
 */
public class RouteLineService {
	public static final int DRIVEROUTE = 2;
	public static final int BUSROUTE = 3;
	public static final int WALKROUTE = 4;
	/**
	 * FAIL is the same value as BaseConfig.REQUEST_FAIL, so a handler cannot tell a route failure
	 * from other messages posted with that code.
	 */
	public static final int FAIL = BaseConfig.REQUEST_FAIL;
	private Handler handler;
	private String city;
	private RoutePlanSearch search;

	public RouteLineService(Handler handler, Context context, String city) {
		this.handler = handler;
		this.city = city;
		search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				send(BUSROUTE, result);
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				send(DRIVEROUTE, result);
			}

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				send(WALKROUTE, result);
			}
		});
	}

	private void send(int what, SearchResult result) {
		// Any error, including no route found, turns the code into FAIL. The result is still
		// attached as obj, so the handler can read its error.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			what = FAIL;
		}
		handler.sendMessage(handler.obtainMessage(what, result));
	}

	public void requestInfodetail(LatLng start, LatLng end, int type) {
		if (type == DRIVEROUTE) {
			search.drivingSearch(start, end);
		} else if (type == WALKROUTE) {
			search.walkingSearch(start, end);
		} else {
			search.transitSearch(city, start, end);
		}
	}
}
