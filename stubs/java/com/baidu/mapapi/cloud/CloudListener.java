package com.baidu.mapapi.cloud;

/** Stand-in for the map SDK's cloud search callback (com.baidu.mapapi.cloud): error 0 means found. */
public interface CloudListener {
	void onGetSearchResult(CloudSearchResult result, int error);

	void onGetDetailSearchResult(DetailSearchResult result, int error);
}
