package com.eldero.android.product.base.smartbus.model.blf;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;

/**
 * 地理编码: looks up a place name in a city and posts INFO with the GeoCodeResult. An unknown place is
 * posted too, without a location, so the route search that follows answers FAIL.
 */
public class GeoCodeService {
	public static final int INFO = 1;
	private GeoCoder geoCoder;

	public GeoCodeService(Context context, final Handler handler) {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				handler.sendMessage(handler.obtainMessage(INFO, result));
			}
		});
	}

	public void requestInfodetail(String city, String address) {
		geoCoder.geocode(city, address);
	}
}
