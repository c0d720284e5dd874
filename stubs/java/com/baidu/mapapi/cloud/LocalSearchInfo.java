package com.baidu.mapapi.cloud;

/** Stand-in for the map SDK's cloud search query (com.baidu.mapapi.cloud): table, words, region, page. */
public class LocalSearchInfo {
	public String ak;
	public int geoTableId;
	public String tags;
	public String q;
	public String region;
	public int pageIndex;
	public int pageSize = 10;
}
