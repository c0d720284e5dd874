package com.baidu.lbsapi;

/** Stand-in for the map SDK's engine listener (com.baidu.lbsapi): told whether the key was accepted (0 = yes). */
public interface MKGeneralListener {
	void onGetPermissionState(int iError);
}
