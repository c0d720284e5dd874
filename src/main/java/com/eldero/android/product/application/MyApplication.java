package com.eldero.android.product.application;

import android.app.Application;
import android.util.Log;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.eldero.android.product.base.smartbus.model.blf.LocationService;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * The application: initialises xUtils and holds the values that the modules share through
 * appMap ("city" and "latlng").
 */
public class MyApplication extends Application {

	public Map<String, Object> appMap = new HashMap<String, Object>();
	/** The panorama engine, created by the first street view screen. */
	public BMapManager mBMapManager;

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		// The position is known before a bus screen opens: each fix puts "city" and "latlng" into appMap.
		new LocationService(this, null, "bd09ll");
	}

	/** Told by the panorama engine whether its key was accepted. */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				Log.w("MyApplication", "map key refused: " + iError);
			}
		}
	}
}
