package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the map SDK's place search answer (com.baidu.mapapi.search.poi): one page of places. */
public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;

	public PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
		if (pois.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
