/*
 * One lazily made shared instance keeps the last toast and cancels it before the next, so rapid
 * calls replace each other instead of queuing.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts, one at a time.
 */
public class MyToast {

	private static MyToast instance;
	private Toast toast;

	public static MyToast getInstance() {
		if (instance == null) {
			instance = new MyToast();
		}
		return instance;
	}

	public void showToast(String text, Context context) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
