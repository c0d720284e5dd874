package com.eldero.android.platform.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog with one button that closes it.
 */
public class DialogManager {

	private static DialogManager instance;

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	public void show(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
