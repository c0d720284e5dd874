package com.eldero.android.product.config;

/**
 * Builds the product server's request URLs from BaseConfig.SERVER_URL.
 */
public class BaseRequestUrl {

	private static BaseRequestUrl instance;

	public static BaseRequestUrl getInstance() {
		if (instance == null) {
			instance = new BaseRequestUrl();
		}
		return instance;
	}

	/** The weather of a city (light services). */
	public String getWeatherInfoUrl(String siteId, String cityCode, String cityName) {
		return BaseConfig.SERVER_URL + "light/weather?siteid=" + siteId + "&citycode=" + cityCode
				+ "&cityname=" + android.net.Uri.encode(cityName);
	}

	/** The list of cities with their weather codes. */
	public String getWeatherCityUrl(String siteId) {
		return BaseConfig.SERVER_URL + "light/city?siteid=" + siteId;
	}

	/** The column tree under cateId. */
	public String getColumnUrl(String siteId, String cateId) {
		return BaseConfig.SERVER_URL + "light/column?siteid=" + siteId + "&cateId=" + cateId;
	}

	/** A shop request (goods, places, regions, orders); its parameters go in the form body. */
	public String getShopUrl(String action) {
		return BaseConfig.SERVER_URL + "shop/" + action;
	}
}
