/*
 * Opens the smart bus main activity as type 5 with a start word, an end word, map type 3 and a
 * plan index. Index -1 lists the plans, and tapping one restarts the screen with that plan's
 * index. Index 1 shows one plan's steps and a map link that starts the map screen for the same
 * plan.
 */
package com.eldero.android.product.base.smartbus;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.base.smartbus.control.activity.SmartBusMainActivity;

import org.junit.Test;

/** Transit plans between two words (我的位置 is the device position), one plan's steps, the map link. */
public class BusTransferSearchFragmentTest extends BusTestBase {

	/**
	 * Builds the extras the search screen reads: a title, both words, map type 3 and the plan
	 * index.
	 */
	static SmartBusMainActivity plans(String start, String end, int index) {
		Bundle b = bundle("title", "公交方案", "startword", start, "endword", end);
		b.putInt("maptype", 3);
		b.putInt("index", index);
		return open(SmartBusMainActivity.class, 5, b);
	}

	static int metres(String walk) {
		// Keeps only the digits between 步行 and 米, so "1号线 12分钟|3.4公里|步行560米" gives 560. Text
		// without that pattern is left whole, and parseInt then throws NumberFormatException.
		return Integer.parseInt(walk.replaceAll(".*步行(\\d+)米.*", "$1"));
	}

	@Test
	public void listsPlansAndOpensOne() {
		SmartBusMainActivity a = plans("我的位置", "中街", -1);
		ListView list = (ListView) a.findViewById(R.id.bus_listview);
		assertTrue(list.getAdapter().getCount() > 3);
		assertTrue(row(list, 1, R.id.tv_transfer_name, R.id.tv_transfer_message)
				.matches("1号线 \\d+分钟\\|\\d+\\.\\d+公里\\|步行\\d+米"));
		assertTrue(row(list, 2, R.id.tv_transfer_name).matches(".+-.+"));
		assertFalse(shown(a, R.id.tv_map));
		// Tapping plan row 1 starts the same type 5 screen with index 1 and a details title.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = next(a);
		assertEquals(5, next.getIntExtra("type", 0));
		assertEquals(1, next.getBundleExtra("bundle").getInt("index"));
		assertEquals("方案详情", next.getBundleExtra("bundle").getString("title"));
	}

	/** The steps parsed from the instructions: line, stops, where to get off, walks summed. */
	@Test
	public void stepsOfOnePlanAndMapLink() {
		SmartBusMainActivity a = plans("我的位置", "中街", 1);
		ListView list = (ListView) a.findViewById(R.id.bus_listview);
		// The last step row sits two places before the adapter's count; with 6 entries it is
		// position 4.
		int last = list.getAdapter().getCount() - 2;
		String head = row(list, 1, R.id.tv_transferline_name, R.id.tv_transferline_message, R.id.tv_start_where);
		assertTrue(head, head.startsWith("1号线 ") && head.endsWith(" 我的位置"));
		assertEquals("1号线 经过4站 中街下车", row(list, 2, R.id.bus_bus_line, R.id.bus_transfer_stations, R.id.bus_down));
		// The walk in the plan header must equal the walk to the first stop plus the walk from the
		// last stop, for example 560 = 300 + 260.
		assertEquals(metres(head), metres(row(list, 1, R.id.tv_walk_message)) + metres(row(list, last, R.id.tv_walk_message1)));
		assertTrue(row(list, last, R.id.tv_end_where).equals("中街"));
		// The map link, hidden on the plan list, is shown on a single plan's steps.
		assertTrue(shown(a, R.id.tv_map));
		a.findViewById(R.id.tv_map).performClick();
		Intent next = next(a);
		assertEquals(2, next.getIntExtra("type", 0));
		assertEquals(3, next.getBundleExtra("bundle").getInt("maptype"));
		assertEquals(1, next.getBundleExtra("bundle").getInt("index"));
	}

	/** A short trip's quickest plan is a walk alone, with no line name. */
	@Test
	public void walkOnlyPlan() {
		ListView list = (ListView) plans("我的位置", "太原街", 1).findViewById(R.id.bus_listview);
		// A walk-only plan has an empty line name, so the joined text starts with 步行.
		assertTrue(row(list, 1, R.id.tv_transferline_name, R.id.tv_walk_message).matches("步行\\d+米"));
	}

	/** With 我的位置 as the end, only the start word is looked up and the ride ends near the position. */
	@Test
	public void myPositionAsEnd() {
		SmartBusMainActivity a = plans("中街", "我的位置", 1);
		ListView list = (ListView) a.findViewById(R.id.bus_listview);
		// The ride ends at a named stop near the device position, and the start row keeps the
		// typed word.
		assertEquals("1号线 太原街下车", row(list, 2, R.id.bus_bus_line, R.id.bus_down));
		assertEquals("中街", row(list, 1, R.id.tv_start_where));
	}

	@Test
	public void unknownPlaceShowsNoData() {
		SmartBusMainActivity a = plans("火星基地", "中街", -1);
		// An unknown start word gives no plans, so the no-data view takes the list's place.
		assertTrue(shown(a, R.id.ll_nodata));
		assertFalse(shown(a, R.id.bus_listview));
	}
}
