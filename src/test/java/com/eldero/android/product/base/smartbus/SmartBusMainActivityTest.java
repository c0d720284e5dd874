/*
 * Checks the smart bus host activity. Once the application map holds a city and a position, it
 * puts the fragment for its type into the demo container. The arguments carry the title, type,
 * city and coordinates. Type 1 gives the street view fragment, type 2 the map fragment and type 0
 * none. Without a position it shows a progress bar until the main looper delivers one; without a
 * network it shows a no-data view.
 */
package com.eldero.android.product.base.smartbus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.mapapi.model.LatLng;
import com.eldero.android.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.smartbus.control.activity.SmartBusMainActivity;
import com.eldero.android.product.base.smartbus.control.fragment.BusMapFragment;
import com.eldero.android.product.base.smartbus.control.fragment.BusScapeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host screen adds the screen of its type once the position is known; no network, no screen. */
public class SmartBusMainActivityTest extends BusTestBase {

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void addsTheScreenOfItsTypeWithThePosition() throws Exception {
		// Idling first lets the application's queued location work fill appMap before its city and
		// position are read.
		idle();
		LatLng here = (LatLng) app().appMap.get("latlng");
		assertEquals("沈阳市", app().appMap.get("city"));
		SmartBusMainActivity a = open(SmartBusMainActivity.class, 1, bundle("title", "街景"));
		Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.demo);
		assertTrue(shown instanceof BusScapeFragment);
		Bundle args = shown.getArguments();
		assertEquals("街景", args.getString("title"));
		assertEquals(1, args.getInt("type"));
		assertEquals("沈阳市", args.getString("city"));
		// A delta of 0 works because the fragment receives the doubles from the application's
		// LatLng unchanged.
		assertEquals(here.latitude, args.getDouble("latlnglat"), 0);
		assertEquals(here.longitude, args.getDouble("latlnglon"), 0);
		assertFalse(shown(a, R.id.progressBar1));
		assertTrue(open(SmartBusMainActivity.class, 2, null).getSupportFragmentManager().findFragmentById(R.id.demo) instanceof BusMapFragment);
		assertNull(open(SmartBusMainActivity.class, 0, null).getSupportFragmentManager().findFragmentById(R.id.demo));
		Thread.sleep(310); // xUtils drops an @Event click within 300 ms of the last one
		a.findViewById(R.id.top_back_rl).performClick();
		// With a fragment shown, the back area finishes the activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void waitsForThePosition() {
		idle();
		// Clearing appMap removes the known position, so creating the activity cannot add a
		// fragment yet.
		app().appMap.clear();
		// Only create runs and the looper is not idled, so the waiting state can be checked before
		// the position arrives.
		SmartBusMainActivity a = Robolectric.buildActivity(SmartBusMainActivity.class, new Intent().putExtra("type", 1)).create().get();
		assertTrue(shown(a, R.id.progressBar1));
		assertNull(a.getSupportFragmentManager().findFragmentById(R.id.demo));
		// Idling delivers the position: the progress bar hides and the fragment appears with the
		// city in its arguments.
		idle();
		assertFalse(shown(a, R.id.progressBar1));
		assertEquals("沈阳市", a.getSupportFragmentManager().findFragmentById(R.id.demo).getArguments().getString("city"));
	}

	/** Without a network: the no-data view and title; with type 0 back leaves the screen open. */
	@Test
	public void noNetwork() throws Exception {
		// With no active network set before opening, the activity's connectivity check finds no
		// network.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SmartBusMainActivity a = open(SmartBusMainActivity.class, 0, null);
		assertTrue(shown(a, R.id.ll_nodata4));
		assertEquals("驾车线路", text(a, R.id.top_title_txt));
		assertNull(a.getSupportFragmentManager().findFragmentById(R.id.demo));
		Thread.sleep(310); // xUtils drops an @Event click within 300 ms of the last one
		a.findViewById(R.id.top_back_rl).performClick();
		// With type 0 and no network, a back click leaves the activity running.
		assertFalse(a.isFinishing());
	}
}
