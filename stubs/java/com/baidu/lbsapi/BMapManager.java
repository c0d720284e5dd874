package com.baidu.lbsapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's panorama engine manager (com.baidu.lbsapi): there is no key to check, so init
 * tells the listener the permission is granted.
 */
public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		listener.onGetPermissionState(0);
		return true;
	}
}
