/*
 * Opens the wrapper activity as type 18 with a title and a latitude/longitude pair. It then checks
 * the title bar, the panorama's content description and that the application holds a map manager.
 */
package com.eldero.android.product.base.smartbus;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.eldero.android.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;

import org.junit.Test;

/** The street panorama (wrapper type 18) at latlng1 (latitude) / latlng2 (longitude) with its title. */
public class BusScapeFragmentTest extends BusTestBase {

	@Test
	public void panoramaAtThePlace() {
		Bundle b = bundle("title", "沈河区税务局街景");
		b.putDouble("latlng1", 41.8020);
		b.putDouble("latlng2", 123.4470);
		WrapFragmentActivity a = open(WrapFragmentActivity.class, 18, b);
		assertEquals("沈河区税务局街景", text(a, R.id.top_title_txt));
		// The description prints both coordinates with five decimals, so 41.8020 and 123.4470
		// become 41.80200 and 123.44700, followed by a nearby place name.
		assertEquals("街景 41.80200,123.44700 怀远门附近", a.findViewById(R.id.panorama).getContentDescription());
		assertNotNull(((MyApplication) a.getApplication()).mBMapManager);
	}
}
