package com.baidu.mapapi.search.busline;

/** Stand-in for the map SDK's bus line answer (com.baidu.mapapi.search.busline): only its stop type is used. */
public class BusLineResult {
	public static class BusStation {
		private String title;

		public String getTitle() {
			return title;
		}
	}
}
