/*
 * Runs a single Robolectric test from the command line. main hands the program arguments to that
 * test through a system property, because JUnit gives a test method no parameters, and exits with
 * status 0 when it passes and 1 otherwise. The test parses the extras into an Intent and launches
 * the activity named by the first argument. It then pumps the main looper for a fixed span of
 * wall-clock time so that network replies can arrive. Last, it walks the decor view for visible
 * texts and draws it into a PNG file.
 */
package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.config.BaseConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

import stubs.server.ProductServer;

/**
 * The host's part of a start under Robolectric: starts the product server stand-in, opens the
 * activity named by the first argument with the extras of the others, lets the main looper run,
 * then prints the visible texts and saves a PNG of the screen (-Dpng, default target/screen.png).
 * Extras: name=text, name:int=5, name:double=41.8, name:ClassName={"field":"value"} (a
 * Serializable entity); a name starting with "bundle." goes into the "bundle" extra. Class names
 * may be given relative to com.eldero.android.product.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	/**
	 * Arguments are joined with newlines and split again in start(), so no single argument may
	 * itself contain a newline.
	 */
	public static void main(String[] args) {
		System.setProperty("start.args", String.join("\n", args));
		boolean ok = JUnitCore.runClasses(StartScreen.class).wasSuccessful();
		System.exit(ok ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		ProductServer server = ProductServer.startAll();
		BaseConfig.SERVER_URL = server.url();
		// args[0] is the activity class name, so the loop over extras starts at index 1.
		String[] args = System.getProperty("start.args").split("\n");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		for (int i = 1; i < args.length; i++) {
			// Every extra must contain '=', otherwise indexOf gives -1 and substring throws. Only
			// the first '=' splits, so a value may contain more. For example, "bundle.index:int=5"
			// gives name "bundle.index:int" and value "5", then type "int", then name
			// "bundle.index", which targets the shared bundle under the key "index".
			String name = args[i].substring(0, args[i].indexOf('='));
			String value = args[i].substring(name.length() + 1);
			String type = name.contains(":") ? name.substring(name.indexOf(':') + 1) : "";
			name = type.isEmpty() ? name : name.substring(0, name.indexOf(':'));
			// An extra outside the "bundle." prefix gets a throwaway Bundle, so putExtras below
			// copies just that one entry into the intent.
			Bundle target = name.startsWith("bundle.") ? bundle : new Bundle();
			name = name.startsWith("bundle.") ? name.substring(7) : name;
			if (type.isEmpty()) {
				target.putString(name, value);
			} else if (type.equals("int")) {
				target.putInt(name, Integer.parseInt(value));
			} else if (type.equals("double")) {
				target.putDouble(name, Double.parseDouble(value));
			} else {
				// Any type other than int or double is taken as a class name, and the value must
				// then be a JSON object, or JSONObject throws.
				target.putSerializable(name, entity(type, new JSONObject(value)));
			}
			intent.putExtras(target);
		}
		if (!bundle.isEmpty()) {
			intent.putExtra("bundle", bundle);
		}
		// asSubclass throws ClassCastException when args[0] does not name an Activity. setup()
		// drives the activity through create, start, resume and visible before the looper is
		// pumped.
		Activity activity = Robolectric.buildActivity(type(args[0]).asSubclass(Activity.class), intent).setup().get();
		// The span comes from the "seconds" system property, in seconds, with a default of 3. The
		// loop idles the main looper every 10 ms so that work posted from other threads, such as
		// server replies, runs before the screen is read.
		long end = System.currentTimeMillis() + Long.getLong("seconds", 3) * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		View root = activity.getWindow().getDecorView();
		print(root);
		// getTextOfLatestToast is null when no toast was shown during the run.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Each side is raised to at least 1 because Bitmap.createBitmap rejects a zero width or
		// height, which a decor view that was never laid out would have.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create missing directories, so the parent of the png path must
		// already exist.
		try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}

	/**
	 * A name starting with "com." is used as it stands. Any other name is resolved under the
	 * product package, so "base.WrapFragmentActivity" becomes
	 * com.eldero.android.product.base.WrapFragmentActivity.
	 */
	private static Class<?> type(String name) throws ClassNotFoundException {
		return Class.forName(name.startsWith("com.") ? name : "com.eldero.android.product." + name);
	}

	/**
	 * The class needs a no-argument constructor that is reachable without setAccessible. Only
	 * fields declared on the class itself are filled, and JSON keys that match no field are
	 * ignored. An int field is read with getInt and every other field with getString, so a field
	 * of any other type with a matching key makes Field.set throw. The result is cast to
	 * Serializable and throws if the class is not.
	 */
	private static Serializable entity(String className, JSONObject json) throws Exception {
		Object entity = type(className).getDeclaredConstructor().newInstance();
		for (Field field : entity.getClass().getDeclaredFields()) {
			if (json.has(field.getName())) {
				field.setAccessible(true);
				field.set(entity, field.getType() == int.class ? json.getInt(field.getName()) : json.getString(field.getName()));
			}
		}
		return (Serializable) entity;
	}

	/**
	 * Walks the tree depth-first in child order. A view that is not shown cuts off its whole
	 * subtree, and empty texts print nothing.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
