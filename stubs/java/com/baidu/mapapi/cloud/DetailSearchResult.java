package com.baidu.mapapi.cloud;

/** Stand-in for the map SDK's cloud detail answer (com.baidu.mapapi.cloud): nothing here asks for one. */
public class DetailSearchResult {
}
