package com.eldero.android.product.base.light.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the server's weather and city list replies and posts the results to the handler.
 */
public class WeatherParserJson {
	private Context context;

	public WeatherParserJson(Context context) {
		this.context = context;
	}

	/**
	 * Posts WEATHERINFO with "weather", "nightpicurl" (picture file name), "temperature", "PM2.5"
	 * and "advice" in its Bundle; REQUEST_FAIL for a reply without weather.
	 */
	public void parserWeather(String json, Handler handler) {
		Message message = new Message();
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			Bundle bundle = new Bundle();
			for (String key : new String[] { "weather", "nightpicurl", "temperature", "PM2.5", "advice" }) {
				bundle.putString(key, data.optString(key));
			}
			message.what = WeatherService.WEATHERINFO;
			message.setData(bundle);
		} catch (JSONException e) {
			message.what = BaseConfig.REQUEST_FAIL;
		}
		handler.sendMessage(message);
	}

	/**
	 * Stores the code of the first city whose name starts with cityname under "currentcitycode",
	 * then posts CITY.
	 */
	public void parserCity(String json, String cityname, Handler handler) {
		try {
			JSONArray citys = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < citys.length(); i++) {
				JSONObject city = citys.getJSONObject(i);
				if (city.getString("name").startsWith(cityname)) {
					SharedPrefsUtil.put(context, "currentcitycode", city.getString("code"));
					break;
				}
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
			return;
		}
		handler.sendEmptyMessage(WeatherService.CITY);
	}
}
