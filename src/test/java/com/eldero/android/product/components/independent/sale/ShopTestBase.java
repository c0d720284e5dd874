package com.eldero.android.product.components.independent.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.components.base.user.model.UserInfo;
import com.eldero.android.product.components.base.user.model.UserInfoLoader;
import com.eldero.android.product.components.independent.sale.control.activity.ShopContent;
import com.eldero.android.product.components.independent.sale.control.activity.ShopSubmit;
import com.eldero.android.product.config.BaseConfig;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.billing.PayClient;
import stubs.server.ProductServer;
import stubs.server.ShopApi;

/** The shop's tests: the product server stand-in from its seed, user "u1" signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

	protected ProductServer server;
	protected ShopApi shop;

	@Before
	public void startServer() throws Exception {
		server = new ProductServer(0).add("shop", shop = new ShopApi());
		BaseConfig.SERVER_URL = server.url();
		new UserInfoLoader(RuntimeEnvironment.getApplication(), null).save(new UserInfo("u1"));
		// the double-tap guard's last time outlives the clock, which each test starts anew
		ReflectionHelpers.setStaticField(ScreenOperationUtil.class, "lastClickTime", 0L);
	}

	@After
	public void stopServer() {
		server.stop();
		PayClient.setPaid(false);
	}

	/** Runs the main looper until cond holds (at most 5 s). */
	protected static void await(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(cond.getAsBoolean());
	}

	/** Runs the main looper for half a second, so that chained requests all answer. */
	protected static void settle() throws InterruptedException {
		int[] turns = { 0 };
		await(() -> ++turns[0] > 50);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that was started last, which must be of class cls. */
	protected static <T extends Activity> T follow(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** ShopSubmit for the goods, opened with ShopContent's buy button. */
	protected static ShopSubmit buy(String gid) throws InterruptedException {
		ShopContent content = start(ShopContent.class, new Intent().putExtra("gid", gid));
		await(() -> content.findViewById(R.id.btn_pay).isEnabled());
		tap(content, R.id.btn_pay);
		return follow(ShopSubmit.class);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a view 1 s after the last tap: the screens and xUtils' @Event ignore fast double taps. */
	protected static void tap(View view) throws InterruptedException {
		Thread.sleep(310);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(Activity activity, int id) throws InterruptedException {
		tap(activity.findViewById(id));
	}

	/** A view of the dialog shown last. */
	protected static View dialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Asks the server stand-in directly, e.g. "place/list?userid=u1". */
	protected JSONObject ask(String request) throws Exception {
		return new JSONObject(new String(new URL(server.url() + "shop/" + request).openStream().readAllBytes(), "UTF-8"));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
