package com.eldero.android.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

/**
 * Base of the app's screens: remembers the current activity and injects the xUtils annotations.
 * The hooks are left to the subclasses, which call them in their own order.
 */
public class BaseActivity extends FragmentActivity {

	public static Activity currentActivity;
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		context = this;
		x.view().inject(this);
	}

	public void prepareParams() {
	}

	public void initData() {
	}

	public void readIntent() {
	}
}
