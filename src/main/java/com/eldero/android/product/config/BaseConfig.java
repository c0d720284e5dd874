package com.eldero.android.product.config;

import android.os.Environment;

/**
 * Settings shared by the modules.
 */
public class BaseConfig {

	/** Message code that a service posts when its request failed. */
	public static final int REQUEST_FAIL = 9999;

	/** The product server's address; set with the system property "eldero.server". */
	public static String SERVER_URL = System.getProperty("eldero.server", "http://localhost:8718/");

	/** The folder of the downloaded offline items; the system property "eldero.offline" sets it. */
	public static String OFFLINE_FILEDOWNLOAD = System.getProperty("eldero.offline",
			Environment.getExternalStorageDirectory().getPath() + "/eldero/offlinedownload/");
}
