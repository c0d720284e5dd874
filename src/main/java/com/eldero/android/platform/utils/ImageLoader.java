/*
 * Holds two static helpers. load binds a URL to an image view with default options. toBitmap turns
 * any drawable, such as the one the callback receives, into a Bitmap.
 */
package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Loads pictures into image views through xUtils' image loader; the caller's callback also
 * receives the drawable.
 */
public class ImageLoader {

	public static void load(String url, ImageView view, Callback.CommonCallback<Drawable> callback) {
		x.image().bind(view, url, ImageOptions.DEFAULT, callback);
	}

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable already holds a bitmap, so it is returned without drawing.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1; clamping to 1 gives a 1×1 bitmap, since
		// createBitmap rejects sizes of zero or less.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// This changes the drawable's own bounds to fill the new bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
