package com.eldero.android.product.base.smartbus.model.blf;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.eldero.android.product.application.MyApplication;

/**
 * 定位服务: starts the location client in the given coordinate type; each fix puts "city" and "latlng"
 * into MyApplication.appMap and, when there is a handler, posts LOCATION to it.
 */
public class LocationService {
	public static final int LOCATION = 1;
	private LocationClient mLocClient;

	public LocationService(Context context, final Handler handler, String coordType) {
		final MyApplication application = (MyApplication) context.getApplicationContext();
		mLocClient = new LocationClient(application);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType(coordType);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				application.appMap.put("city", location.getCity());
				application.appMap.put("latlng", new LatLng(location.getLatitude(), location.getLongitude()));
				if (handler != null) {
					handler.sendEmptyMessage(LOCATION);
				}
			}
		});
		mLocClient.start();
	}

	/** The device's last known position. */
	public LatLng getLatLng() {
		BDLocation location = mLocClient.getLastKnownLocation();
		return new LatLng(location.getLatitude(), location.getLongitude());
	}
}
