/*
 * Robolectric tests of LightListFragment, reached through WrapFragmentActivity with from=classify
 * and a column named "服务". Each test starts ProductServer and points BaseConfig.SERVER_URL at it.
 * Replies arrive on other threads, so until() polls on the wall clock while it idles the main
 * looper. The tests cover the weather and grid sections, the no-data view when the server is down,
 * the city-switch dialog after a location fix, and where each grid tap leads. The field a always
 * holds the activity from the most recent open(), and the view helpers read from it.
 */
package com.eldero.android.product.base.light;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.activity.ShiliebiaoActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.config.BaseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.ProductServer;

@RunWith(RobolectricTestRunner.class)
public class LightListFragmentTest {
	private ProductServer server;
	private WrapFragmentActivity a;

	@Before
	public void start() throws Exception {
		// The server and the static SERVER_URL are set again before each test, so a server stopped
		// by one test does not affect the next.
		server = ProductServer.startAll();
		BaseConfig.SERVER_URL = server.url();
	}

	@After
	public void stop() {
		server.stop();
		// eldero.city is cleared so that a location set by one test does not carry over to the
		// next.
		System.clearProperty("eldero.city");
	}

	/**
	 * The showtopbar value "show" or "noshow" reaches the fragment as an argument and controls
	 * whether the title bar is visible.
	 */
	private WrapFragmentActivity open(String showtopbar) {
		ColumnEntity service = new ColumnEntity();
		service.setResourceId("100");
		service.setResourceName("服务");
		Intent intent = new Intent().putExtra("from", "classify").putExtra("classifyEntity", service)
				.putExtra("showtopbar", showtopbar);
		return a = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	/**
	 * Waits up to 8 s of wall-clock time and idles the main looper every 10 ms, so the condition
	 * is checked at least once after one idle. The final assert fails the test if the condition
	 * still does not hold at the deadline.
	 */
	private void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (!done.call() && System.currentTimeMillis() < end);
		assertTrue(done.call());
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private ViewGroup grids() {
		return (ViewGroup) a.findViewById(R.id.add_grad_view);
	}

	/**
	 * Each child of the container is one column section with its own GridView, so i picks the
	 * section.
	 */
	private GridView grid(int i) {
		return (GridView) grids().getChildAt(i).findViewById(R.id.apply_grid_view);
	}

	/**
	 * The screen counts as loaded once a temperature is shown and exactly two sections exist.
	 */
	private void loaded() throws Exception {
		until(() -> text(R.id.temperature_txt).length() > 0 && grids().getChildCount() == 2);
	}

	/** Weather of the stored city and the column grids (direct children only, no duplicates). */
	@Test
	public void showsWeatherAndGrids() throws Exception {
		open("show");
		loaded();
		assertEquals(View.VISIBLE, a.findViewById(R.id.titlebar).getVisibility());
		assertEquals("沈阳", text(R.id.city_txt));
		assertEquals("晴", text(R.id.weather_temp_txt));
		assertEquals("-3℃~8℃", text(R.id.temperature_txt));
		assertEquals("68", text(R.id.airquality_txt));
		assertEquals("良", text(R.id.airquality_level));
		ImageView img = (ImageView) a.findViewById(R.id.weather_temp_img);
		// The icon is checked by the drawable resource it was created from, not by its pixels.
		assertEquals(R.drawable.weather_qing, shadowOf(img.getDrawable()).getCreatedFromResId());
		assertEquals("生活服务", ((TextView) grids().getChildAt(1).findViewById(R.id.class_title)).getText());
		GridView life = grid(1);
		// The life section shows 4 items, and the loop checks that none of them is the entry named
		// "往期".
		assertEquals(4, life.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertNotEquals("往期", ((ColumnEntity) life.getAdapter().getItem(i)).getResourceName());
		}
		assertEquals(View.GONE, a.findViewById(R.id.list_nodata_layout).getVisibility());
		// a second opening draws the stored columns at once, and again once the reply is stored
		open("noshow");
		assertEquals(2, grids().getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.titlebar).getVisibility());
		loaded();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, grids().getChildCount());
	}

	/** Server stopped: the toast and the no-data view. */
	@Test
	public void failedRequestShowsNoData() throws Exception {
		// The server is stopped before the screen opens, so the very first request fails.
		server.stop();
		open("show");
		until(() -> a.findViewById(R.id.list_nodata_layout).getVisibility() == View.VISIBLE);
		assertEquals(a.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, grids().getChildCount());
	}

	/** Rule: the weather picture goes by name, unknown names show sunny. */
	@Test
	public void weatherPictureByName() {
		// The activity is only built and serves as a Context for the ImageView. setWeatherPic is
		// static and needs no fragment.
		ImageView img = new ImageView(Robolectric.buildActivity(WrapFragmentActivity.class).get());
		String[] names = { "duoyun", "bogus" };
		int[] ids = { R.drawable.weather_duoyun, R.drawable.weather_qing };
		for (int i = 0; i < names.length; i++) {
			// The name is passed with a ".png" suffix. The unknown name "bogus" falls back to
			// weather_qing.
			LightListFragment.setWeatherPic(img, names[i] + ".png");
			assertEquals(names[i], ids[i], shadowOf(img.getDrawable()).getCreatedFromResId());
		}
	}

	/** A fix in 大连: the dialog that offers the switch. */
	private Dialog offerSwitch() throws Exception {
		// The city is set to 大连市 while the stored city stays 沈阳, so the location lookup finds a
		// different city and the offer appears.
		System.setProperty("eldero.city", "大连市");
		open("show");
		loaded();
		Thread.sleep(310); // xUtils drops an @Event click within 300 ms of the last one
		a.findViewById(R.id.weather_city_r1).performClick();
		// A MaterialDialog shows first, while the location is looked up. The AlertDialog with the
		// offer replaces it once the location arrives.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		return ShadowDialog.getLatestDialog();
	}

	/** A fix in another city offers the switch; switching looks up its code and reloads. */
	@Test
	public void citySwitch() throws Exception {
		Dialog dialog = offerSwitch();
		// The dialog names the city without its trailing "市".
		assertEquals("定位到当前城市在大连,是否切换至大连?",
				((TextView) dialog.findViewById(R.id.citydialog_title)).getText().toString());
		dialog.findViewById(R.id.locationcitydialogchange).performClick();
		// Confirming looks up the new city's code and reloads the weather. The name and the code
		// are both written to the shared preferences.
		until(() -> "小雨".equals(text(R.id.weather_temp_txt)));
		assertEquals("大连", text(R.id.city_txt));
		assertEquals("大连", SharedPrefsUtil.get(a, "currentcityname", ""));
		assertEquals("101070201", SharedPrefsUtil.get(a, "currentcitycode", ""));
	}

	/** The screen is left before the city's code arrives. */
	@Test
	public void leftWhileSwitching() throws Exception {
		// The fragment is removed right after confirming, before the code lookup can answer. About
		// a second of idling must then pass without a crash.
		offerSwitch().findViewById(R.id.locationcitydialogchange).performClick();
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.main_fram);
		a.getSupportFragmentManager().beginTransaction().remove(f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("101070201", SharedPrefsUtil.get(a, "currentcitycode", "")); // the reply came
	}

	/** No fix within 5 s keeps the stored city. */
	@Test
	public void noFixKeepsCity() throws Exception {
		System.setProperty("eldero.city", "大连市");
		open("show");
		loaded();
		Thread.sleep(310); // xUtils drops an @Event click within 300 ms of the last one
		a.findViewById(R.id.weather_city_r1).performClick();
		// The private getLocationUtil field is read by reflection so that its location client can
		// be stopped.
		Field field = LightListFragment.class.getDeclaredField("getLocationUtil");
		field.setAccessible(true);
		GetLocationUtil location = (GetLocationUtil) field.get(a.getSupportFragmentManager().findFragmentById(R.id.main_fram));
		location.mLocClient.stop(); // the device gives no fix
		// The 5 s limit runs on wall-clock time, so the test sleeps rather than advancing the
		// looper's clock.
		Thread.sleep(5000);
		// After the timeout the stored code is 101070101, the dialog is no longer showing, and the
		// city and weather are unchanged.
		until(() -> "101070101".equals(SharedPrefsUtil.get(a, "currentcitycode", "")));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("沈阳", text(R.id.city_txt));
		assertEquals("晴", text(R.id.weather_temp_txt));
	}

	/**
	 * The looper clock is advanced by 600 ms first so the tap is not dropped as a quick repeat.
	 * tapNow skips this step to show that a fast second tap is ignored.
	 */
	private Intent tap(int grid, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return tapNow(grid, position);
	}

	private Intent tapNow(int grid, int position) {
		grid(grid).performItemClick(null, position, position);
		// getNextStartedActivity returns null when the tap started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Every tap branch of AddView. */
	@Test
	public void tapBranches() throws Exception {
		open("show");
		loaded();
		assertEquals(ShiliebiaoActivity.class.getName(), tap(0, 0).getComponent().getClassName());
		// Position 1 starts nothing. It opens a confirmation dialog, and only the positive button
		// starts ACTION_DIAL with the number.
		assertNull(tap(0, 1));
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定拨打12366？", shadowOf(dial).getMessage().toString());
		dial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:12366", intent.getDataString());
		intent = tap(0, 2);
		// Position 2 opens wrapper type 15 with backType 2 in its bundle.
		assertEquals(15, intent.getIntExtra("type", 0));
		assertEquals(2, intent.getBundleExtra("bundle").getInt("backType"));
		intent = tap(0, 3);
		assertEquals(NoTitleWebview.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://example.com/fpcx", intent.getStringExtra("webviewurl"));
		assertNull(tapNow(0, 3)); // fast double tap
		intent = tap(0, 4);
		assertEquals(TitleWebview.class.getName(), intent.getComponent().getClassName());
		// The TitleWebview started by position 4 is built to check that it loads the given URL and
		// shows the title in the second child of its title bar.
		TitleWebview page = Robolectric.buildActivity(TitleWebview.class, intent).setup().get();
		assertEquals("https://example.com/bszn", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("办税指南", ((TextView) ((ViewGroup) page.findViewById(R.id.titlebar)).getChildAt(1)).getText());
		// In the second section, position 0 opens wrapper type 88 with lightname "期刊" and position
		// 2 opens a TitleWebview titled "天气预报". Position 3 starts nothing.
		intent = tap(1, 0);
		assertEquals(88, intent.getIntExtra("type", 0));
		assertEquals("期刊", intent.getStringExtra("lightname"));
		intent = tap(1, 2);
		assertEquals(TitleWebview.class.getName(), intent.getComponent().getClassName());
		assertEquals("天气预报", intent.getStringExtra("cordovawebviewtitle"));
		assertNull(tap(1, 3));
	}
}
