package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.MapData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's location client (com.baidu.location), a device stand-in: its GPS position is the
 * setting "eldero.location" ("lat,lon") and its city "eldero.city", defaults from stubs/map.json. start()
 * reports one fix to the listeners on the main thread.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	private void requestLocation() {
		MapData.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					BDLocation location = getLastKnownLocation();
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	/** The device's position in the option's coordinate type. */
	public BDLocation getLastKnownLocation() {
		MapData data = MapData.get();
		String[] gps = System.getProperty("eldero.location", data.lat + "," + data.lon).split(",");
		LatLng point = new LatLng(Double.parseDouble(gps[0].trim()), Double.parseDouble(gps[1].trim()));
		if ("bd09ll".equals(option.coorType)) {
			point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
		}
		return new BDLocation(point.latitude, point.longitude, System.getProperty("eldero.city", data.city));
	}
}
