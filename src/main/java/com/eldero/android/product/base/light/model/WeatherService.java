/*
 * Fetches weather data and city data over asynchronous HTTP GET requests using xUtils, and hands
 * each response body to WeatherParserJson together with the caller's Handler. The Handler is the
 * only way results come back to the caller. On a failed request, a toast may be shown, and a
 * BaseConfig.REQUEST_FAIL message is always posted to the same Handler.
 */
package com.eldero.android.product.base.light.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeatherService {
	public static int WEATHERINFO = 1234;
	public static int CITY = 5678;
	private Context context;
	private Handler handler;

	public WeatherService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * The URL is built from a fixed "718" argument plus the city code and name. The reply arrives
	 * later on an xUtils callback, so this method returns before any data exists.
	 */
	public void requestWeatherInfo(String citycode, String cityname) {
		String url = BaseRequestUrl.getInstance().getWeatherInfoUrl("718", citycode, cityname);
		Log.i("csj123" ,url);
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String jsonBack) {
				WeatherParserJson weatherParserJson = new WeatherParserJson(context);
				weatherParserJson.parserWeather(jsonBack, handler);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Per xUtils, isOnCallback is true when the error was thrown inside onSuccess
				// itself. So the "data error" toast appears only for network or server failures.
				if(!isOnCallback){
					MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
				}
				// The failure message is sent whether or not the toast was shown, so the caller's
				// Handler can always stop waiting.
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * cityname is final so the anonymous callback can pass it on to parserCity. It is not part of
	 * the request URL.
	 */
	public void requestCity(final String cityname) {
		String url = BaseRequestUrl.getInstance().getWeatherCityUrl("718");
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String jsonBack) {
				WeatherParserJson weatherParserJson = new WeatherParserJson(context);
				weatherParserJson.parserCity(jsonBack, cityname,handler);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if(!isOnCallback){
					MyToast.getInstance().showToast(context.getString(R.string.data_error), context);
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

}
