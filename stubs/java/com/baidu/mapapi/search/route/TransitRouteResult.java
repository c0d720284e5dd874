package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the map SDK's transit route answer (com.baidu.mapapi.search.route): the routes found. */
public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines;

	public TransitRouteResult(List<TransitRouteLine> routeLines) {
		this.routeLines = routeLines;
		if (routeLines.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
