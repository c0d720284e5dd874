package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK's cloud search answer (com.baidu.mapapi.cloud): one page of table rows. */
public class CloudSearchResult {
	public List<CloudPoiInfo> poiList = new ArrayList<CloudPoiInfo>();
}
