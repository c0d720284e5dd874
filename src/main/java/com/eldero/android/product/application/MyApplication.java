package com.eldero.android.product.application;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class MyApplication extends Application {

	public Map<String, Object> appMap = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}
}
