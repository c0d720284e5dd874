/*
 * Static screen helpers: a shared click timer that tells repeated clicks apart, and hiding the
 * soft keyboard for the focused view.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenOperationUtil {

	/**
	 * Shared by every caller, so a click anywhere restarts the window; 0 means no click yet.
	 */
	private static long lastClickTime;

	/** True for a click that follows the last one within 500 ms. */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		// Example: clicks at 1000 and 1300 ms give 300 < 500, so the second click returns true.
		boolean fast = lastClickTime != 0 && time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}

	public static void closeSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
