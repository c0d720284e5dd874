/*
 * Tests of BusNearSearchFragment, opened as WrapFragmentActivity type 15. It lists offices from
 * MapData's cloud table, nearest first. metres() reads each row's distance and asserts that the
 * distances never decrease. Tests that change the shared MapData restore it in a finally block.
 * Further cases cover the row buttons, paging, a pulled refresh and failed searches.
 */
package com.eldero.android.product.base.smartbus;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.mapapi.MapData;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.eldero.android.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.smartbus.control.fragment.BusNearSearchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Offices from the cloud table (wrapper type 15), nearest first, with map, street view and plans. */
public class BusNearSearchFragmentTest extends BusTestBase {

	private static ListView offices(Bundle bundle) {
		return (ListView) open(WrapFragmentActivity.class, 15, bundle).findViewById(R.id.bus_near_list);
	}

	/** The rows' distances, in list order (row 0 is the refresh header). */
	private static int[] metres(ListView list) {
		// Two adapter rows are not offices, so the count is reduced by 2. The header is at
		// position 0, which is why office i is read from row i + 1.
		int[] m = new int[list.getAdapter().getCount() - 2];
		for (int i = 0; i < m.length; i++) {
			// A distance reads like "350米", and removing "米" leaves a whole number.
			m[i] = Integer.parseInt(row(list, i + 1, R.id.tv_distance).replace("米", ""));
			assertTrue(i == 0 || m[i - 1] <= m[i]);
		}
		return m;
	}

	@Test
	public void nearestFirstAndRowButtons() {
		ListView list = offices(bundle("city", "沈阳市", "title", "办税地图"));
		assertEquals(4, metres(list).length);
		assertEquals("和平区税务局 地址沈阳市和平区南京北街206号;办公电话:024-23401001;受理范围:和平区纳税人",
				row(list, 1, R.id.tv_bus_station, R.id.tv_bus_lines));
		WrapFragmentActivity a = (WrapFragmentActivity) list.getContext();
		list.getAdapter().getView(1, null, list).findViewById(R.id.ll_jump_map).performClick();
		// The map button opens type 19, with the office's name as "address" and its street address
		// as "where".
		Intent map = next(a);
		assertEquals(19, map.getIntExtra("type", 0));
		assertEquals("和平区税务局", map.getBundleExtra("bundle").getString("address"));
		assertEquals("沈阳市和平区南京北街206号", map.getBundleExtra("bundle").getString("where"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.ll_jump_scape).performClick();
		Intent scape = next(a);
		// The street-view button opens type 18, with the name plus "街景" as the title and the
		// office's latitude as "latlng1".
		assertEquals(18, scape.getIntExtra("type", 0));
		assertEquals("和平区税务局街景", scape.getBundleExtra("bundle").getString("title"));
		assertEquals(41.792, scape.getBundleExtra("bundle").getDouble("latlng1"), 1e-9);
		// Tapping the row opens the transit plans from "我的位置" to the office's address.
		list.performItemClick(null, 1, 1);
		Bundle plans = next(a).getBundleExtra("bundle");
		assertEquals("我的位置", plans.getString("startword"));
		assertEquals("沈阳市和平区南京北街206号", plans.getString("endword"));
	}

	/** 50 a page: a full first page brings the second. */
	@Test
	public void paging() {
		MapData data = MapData.get();
		try {
			// 55 added offices are more than one 50-row page, so the full first page must bring in
			// the second: the 4 original rows plus 55 gives 59.
			for (int i = 0; i < 55; i++) {
				data.offices.add(MapData.place("网点" + i, "", "沈阳市" + i + "号", "沈阳市", 41.70 + i * 0.002, 123.40));
			}
			assertEquals(59, metres(offices(bundle("city", "沈阳", "title", "办税地图"))).length);
		} finally {
			// Every entry past the fifth is removed, so later tests see the table as it was.
			data.offices.subList(5, data.offices.size()).clear();
		}
	}

	/** A pulled refresh with no stored position measures from the device's. */
	@Test
	public void refreshWithoutStoredPosition() {
		ListView list = offices(bundle("city", "沈阳市", "title", "办税地图"));
		int[] before = metres(list);
		((MyApplication) RuntimeEnvironment.getApplication()).appMap.clear();
		// The stored positions are cleared before the pull. A drag from y 10 to y 300 starts a
		// refresh, which must measure from the device's position and give the same distances as
		// before.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		idle();
		assertArrayEquals(before, metres(list));
	}

	@Test
	public void failedSearch() {
		MapData data = MapData.get();
		int table = data.geotable;
		// geotable is set to 1 so the search fails with the toast "网络错误". The original table is
		// restored in the finally block.
		data.geotable = 1;
		try {
			ListView list = offices(bundle("city", "沈阳市", "title", "办税地图"));
			assertTrue(shown((WrapFragmentActivity) list.getContext(), R.id.ll_nodata2));
			assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		} finally {
			data.geotable = table;
		}
		// onGetSearchResult is called directly with an empty result and error code 2, and that
		// code must also show the no-data view.
		WrapFragmentActivity a = (WrapFragmentActivity) offices(bundle("city", "沈阳市", "title", "办税地图")).getContext();
		((BusNearSearchFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_fram))
				.onGetSearchResult(new CloudSearchResult(), 2); // another error code
		idle();
		assertTrue(shown(a, R.id.ll_nodata2));
	}
}
