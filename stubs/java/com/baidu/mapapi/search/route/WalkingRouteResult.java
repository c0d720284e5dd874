package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the map SDK's walking route answer (com.baidu.mapapi.search.route): the routes found. */
public class WalkingRouteResult extends SearchResult {
	private final List<RouteLine<RouteStep>> routeLines;

	public WalkingRouteResult(List<RouteLine<RouteStep>> routeLines) {
		this.routeLines = routeLines;
		if (routeLines.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	/**
	 * Plain RouteLine items here; the SDK returns WalkingRouteLine.
	 */
	public List<RouteLine<RouteStep>> getRouteLines() {
		return routeLines;
	}
}
