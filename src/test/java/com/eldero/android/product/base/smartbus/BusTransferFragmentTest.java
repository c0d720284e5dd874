/*
 * Drives the transfer form (wrapper type 19), opened for a city with empty address and where
 * extras. Typing in either box fills one shared suggestion list, and a tapped row goes into the
 * box typed in last. The swap button exchanges the boxes. Each travel button starts a screen with
 * its mode and saves the destination into the history that a newly opened form lists.
 */
package com.eldero.android.product.base.smartbus;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.base.WrapFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The transfer form (wrapper type 19): suggestions, history, swap, bus/car/walk. */
public class BusTransferFragmentTest extends BusTestBase {

	private WrapFragmentActivity form() {
		return open(WrapFragmentActivity.class, 19, bundle("city", "沈阳市", "address", "", "where", ""));
	}

	private static EditText box(WrapFragmentActivity a, int id) {
		return (EditText) a.findViewById(id);
	}

	/**
	 * Appends a comma after each row's name, so two rows give "a,b," and an empty list gives "".
	 */
	private static String rows(WrapFragmentActivity a) {
		ListView list = (ListView) a.findViewById(R.id.lv_history02);
		String all = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			all += row(list, i, R.id.tv_history_name) + ",";
		}
		return all;
	}

	/** Station suggestions carry their kind, duplicates dropped; a tap fills the box typed in last. */
	@Test
	public void suggestionsFillTheBoxTypedIn() {
		WrapFragmentActivity a = form();
		assertEquals("我的位置", box(a, R.id.et_hint01).getText().toString());
		// Focusing the start box clears its default text, as the next assertion checks.
		box(a, R.id.et_hint01).requestFocus();
		assertEquals("", box(a, R.id.et_hint01).getText().toString());
		box(a, R.id.et_hint02).setText("沈阳站");
		idle();
		String hints = rows(a);
		assertTrue(hints, hints.contains("沈阳站公交车站,") && hints.contains("沈阳站地铁站,"));
		// split drops the trailing empty string, so a length of 2 means exactly two suggestions
		// remain once duplicates are removed.
		assertEquals(2, hints.split(",").length);
		ListView list = (ListView) a.findViewById(R.id.lv_history02);
		box(a, R.id.et_hint01).setText("故宫");
		idle();
		hints = rows(a);
		assertTrue(hints, hints.contains("沈阳故宫公交车站,") && hints.contains("沈阳故宫博物院,"));
		// The two suggestions can come in either order, so the row to tap is found from the joined
		// text.
		int at = hints.startsWith("沈阳故宫博物院") ? 0 : 1;
		// The tap fills the start box because it was typed in last; the end box keeps its earlier
		// text.
		list.performItemClick(null, at, at);
		assertEquals("沈阳故宫博物院", box(a, R.id.et_hint01).getText().toString());
		assertEquals("沈阳站", box(a, R.id.et_hint02).getText().toString());
	}

	/** Switching boxes clears the suggestions and tells the list, so no stale row is left to tap. */
	@Test
	public void switchingBoxesEmptiesTheList() {
		WrapFragmentActivity a = form();
		box(a, R.id.et_hint02).requestFocus();
		box(a, R.id.et_hint02).setText("青年");
		idle();
		ListView list = (ListView) a.findViewById(R.id.lv_history02);
		assertTrue(list.getCount() > 0);
		// The count is read straight after the focus change with no idle, so the adapter must be
		// emptied at once.
		box(a, R.id.et_hint01).requestFocus();
		assertEquals(0, list.getCount());
	}

	/** Bus, car and walk open their screens; the destination is saved once, its date updated after. */
	@Test
	public void routesSaveTheDestination() {
		WrapFragmentActivity a = form();
		box(a, R.id.et_hint02).setText("中街");
		// Each entry is button id, expected wrapper type and expected map type: bus gives 5 and 3,
		// car 2 and 2, walk 2 and 4.
		int[][] modes = { { R.id.ibtn_bus, 5, 3 }, { R.id.ibtn_car, 2, 2 }, { R.id.ibtn_walk, 2, 4 } };
		for (int[] mode : modes) {
			a.findViewById(mode[0]).performClick();
			// next removes each intent it reads, so the null check after the loop proves each
			// click started exactly one screen.
			Intent next = next(a);
			assertEquals(mode[1], next.getIntExtra("type", 0));
			assertEquals(mode[2], next.getBundleExtra("bundle").getInt("maptype"));
			assertEquals("我的位置", next.getBundleExtra("bundle").getString("startword"));
			assertEquals("中街", next.getBundleExtra("bundle").getString("endword"));
		}
		assertNull(next(a));
		box(a, R.id.et_hint02).setText("北陵公园");
		a.findViewById(R.id.ibtn_bus).performClick();
		// A new form reads the saved history. The latest destination comes first, and the one used
		// by three clicks appears only once.
		WrapFragmentActivity again = form();
		assertEquals("北陵公园,中街,", rows(again));
		assertTrue(shown(again, R.id.tv_clear_history));
		again.findViewById(R.id.tv_clear_history).performClick();
		// Clearing empties the history list and hides the clear link.
		assertEquals("", rows(again));
		assertFalse(shown(again, R.id.tv_clear_history));
	}

	@Test
	public void emptyBoxAndSwap() {
		WrapFragmentActivity a = form();
		a.findViewById(R.id.ibtn_car).performClick();
		// With the end box empty, the car button only shows a toast and starts nothing.
		assertEquals("起点和终点都不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		box(a, R.id.et_hint02).setText("中街");
		// Swapping moves the typed destination into the start box and 我的位置 into the end box.
		a.findViewById(R.id.ibtn_exchange).performClick();
		assertEquals("中街", box(a, R.id.et_hint01).getText().toString());
		assertEquals("我的位置", box(a, R.id.et_hint02).getText().toString());
	}
}
