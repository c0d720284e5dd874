package com.eldero.android.product.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The product's confirm dialogs.
 */
public class MyAlertDialog {

	/**
	 * Asks the message; ok dials the number in name (e.g. "12366电话"), cancel just closes.
	 */
	public static void showLoginOutAlertDialog(final Activity activity, String title, String message,
			String cancel, String ok, final String name) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setNegativeButton(cancel, null)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + name.replaceAll("\\D", ""))));
					}
				}).show();
	}
}
