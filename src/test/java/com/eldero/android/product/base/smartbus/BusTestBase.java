/*
 * Shared Robolectric helpers for the smart bus screens. bundle builds string extras, and open
 * starts an activity with "type" and "bundle" extras, draining the main looper before and after.
 * The other helpers read text, visibility, list row texts and the next started intent from a
 * screen.
 */
package com.eldero.android.product.base.smartbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opens the smart bus screens and reads them; the map answers arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class BusTestBase {

	protected static void idle() {
		// Runs every task queued on the main looper, so posted results and view updates land
		// before assertions read them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Bundle bundle(String... pairs) {
		Bundle b = new Bundle();
		// Arguments are read as key, value pairs; an odd count makes pairs[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			b.putString(pairs[i], pairs[i + 1]);
		}
		return b;
	}

	protected static <T extends Activity> T open(Class<T> screen, int type, Bundle bundle) {
		// The first idle flushes work left by earlier steps; the second lets callbacks posted
		// during create, start and resume run before the activity is returned.
		idle();
		T activity = Robolectric.buildActivity(screen, new Intent().putExtra("type", type).putExtra("bundle", bundle)).setup().get();
		idle();
		return activity;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The texts of a list row's views. */
	protected static String row(ListView list, int position, int... ids) {
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so it
		// works even when the list has not laid that position out.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((TextView) row.findViewById(id)).getText()).append(' ');
		}
		// Each text is followed by a space and trim drops the last one, so three views give "a b
		// c".
		return sb.toString().trim();
	}

	protected static Intent next(Activity a) {
		// Robolectric removes the intent it returns, so a second call with nothing newly started
		// returns null.
		return shadowOf(a).getNextStartedActivity();
	}
}
