/*
 * Wraps a LocationClient whose listener forwards each fix's city to the handler given at
 * construction.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Locates the device once started (mLocClient.start()) and posts message 456 with the city of
 * the fix under "city".
 */
public class GetLocationUtil {

	public LocationClient mLocClient;

	public GetLocationUtil(Activity activity, final Handler handler) {
		mLocClient = new LocationClient(activity);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A fix without a city is dropped, so the handler may receive nothing at all.
				if (location == null || location.getCity() == null) {
					return;
				}
				// obtainMessage targets the given handler, so the message is handled on that
				// handler's thread; every usable fix posts a new message.
				Message message = handler.obtainMessage(456);
				Bundle bundle = new Bundle();
				bundle.putString("city", location.getCity());
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
}
