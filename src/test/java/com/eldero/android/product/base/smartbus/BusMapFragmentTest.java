/*
 * Tests of the bus map screen, opened through SmartBusMainActivity with a bundle from
 * BusTestBase's bundle(). maptype chooses driving (2), transit (3), walking (4) or a plain map
 * (0). The route text and the map's content description are what the tests read.
 */
package com.eldero.android.product.base.smartbus;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.base.smartbus.control.activity.SmartBusMainActivity;

import org.junit.Test;

/** The map at the position, with the driving, walking or transit route between two words. */
public class BusMapFragmentTest extends BusTestBase {

	/**
	 * start and end go into the bundle as "startword" and "endword", and index chooses the transit
	 * plan.
	 */
	private SmartBusMainActivity map(int maptype, String start, String end, int index) {
		Bundle b = bundle("title", "线路", "startword", start, "endword", end);
		b.putInt("maptype", maptype);
		b.putInt("index", index);
		return open(SmartBusMainActivity.class, 2, b);
	}

	@Test
	public void driveAndWalk() {
		SmartBusMainActivity drive = map(2, "我的位置", "北陵公园", 0);
		SmartBusMainActivity walk = map(4, "我的位置", "北陵公园", 0);
		String d = text(drive, R.id.tv_route_info), w = text(walk, R.id.tv_route_info);
		// Both route texts must have the form minutes "分钟", a "|", then kilometres "公里".
		assertTrue(d + " " + w, d.matches("\\d+分钟\\|[\\d.]+公里") && w.matches("\\d+分钟\\|[\\d.]+公里"));
		assertTrue(drive.findViewById(R.id.bmapView).getContentDescription().toString().contains("线路1条"));
	}

	/** maptype 3 draws plan "index", counted from 1 as the plan list counts its rows. */
	@Test
	public void transitPlanByIndex() {
		ListView list = (ListView) BusTransferSearchFragmentTest.plans("我的位置", "中街", -1).findViewById(R.id.bus_listview);
		String second = row(list, 2, R.id.tv_transfer_message);
		// The route text for plan 2 must equal the text of row 2 in the plan list with everything
		// from its last "|" removed.
		assertEquals(second.substring(0, second.lastIndexOf('|')), text(map(3, "我的位置", "中街", 2), R.id.tv_route_info));
	}

	@Test
	public void plainMapAndUnknownPlace() {
		SmartBusMainActivity plain = map(0, null, null, 0);
		assertEquals("", text(plain, R.id.tv_route_info));
		// With no route words there is no route text, and the description reports the coordinates,
		// 0 routes and 0 points.
		assertTrue(plain.findViewById(R.id.bmapView).getContentDescription().toString().matches("地图 41\\.8\\d+,123\\.41\\d+ 线路0条 0点"));
		// A start word that cannot be found gives "未找到线路" instead of a route.
		assertEquals("未找到线路", text(map(4, "火星基地", "我的位置", 0), R.id.tv_route_info));
	}
}
