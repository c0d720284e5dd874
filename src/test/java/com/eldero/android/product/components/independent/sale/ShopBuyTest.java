/*
 * Exercises the goods list, a goods' detail and the order form against the server that ask
 * reaches. The list shows three goods and opens a detail. The detail dials, shows rich text and
 * sends a user who is not logged in through login to the submit form. The submit form keeps the
 * count within stock, takes a picked or saved address, switches delivery mode and checks each
 * field before the server records the order.
 */
package com.eldero.android.product.components.independent.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.product.components.independent.sale.control.activity.ShopContent;
import com.eldero.android.product.components.independent.sale.control.activity.ShopListActivity;
import com.eldero.android.product.components.independent.sale.control.activity.ShopOrderContent;
import com.eldero.android.product.components.independent.sale.control.activity.ShopPlacemanage;
import com.eldero.android.product.components.independent.sale.control.activity.ShopSubmit;
import com.eldero.android.product.components.independent.sale.control.activity.ShopWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1-3: the goods list, a goods' detail, and the order form. */
public class ShopBuyTest extends ShopTestBase {

	@Test
	public void homeListsGoodsAndOpensOne() throws Exception {
		ListView list = start(ShopListActivity.class, new Intent()).findViewById(R.id.list);
		// The goods load asynchronously, so the test waits until an adapter exists and holds three
		// rows.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("绿茶", text(row, R.id.title));
		// Prices carry the U+00A5 sign and two decimals.
		assertEquals("\u00a530.00", text(row, R.id.prices));
		list.performItemClick(row, 1, 1);
		ShopContent content = follow(ShopContent.class);
		await(() -> text(content, R.id.title).equals("绿茶"));
		assertEquals("\u00a530.00", text(content, R.id.prices)); // no old price
	}

	@Test
	public void contentDialsShowsDetailsAndBuysAfterLogin() throws Exception {
		// Clearing user_info removes any logged-in user, so paying goes through the login screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().clear().commit();
		ActivityController<ShopContent> controller = Robolectric.buildActivity(ShopContent.class,
				new Intent().putExtra("gid", "1")).setup();
		ShopContent content = controller.get();
		await(() -> text(content, R.id.title).equals("新鲜苹果"));
		// The current price uses U+00A5 and the old price the fullwidth U+FFE5 sign; the sold
		// count and stock follow.
		assertEquals("\u00a512.50 \uffe520.00 已售  12 5", text(content, R.id.prices) + " "
				+ text(content, R.id.oldprice) + " " + text(content, R.id.text_people) + " " + text(content, R.id.inventory_num));
		tap(content, R.id.btn_phone);
		// The phone button starts an intent whose data is a tel: URI.
		assertEquals("tel:01088886666", shadowOf(content).getNextStartedActivity().getDataString());
		tap(content, R.id.tuwen);
		WebView web = follow(ShopWebView.class).findViewById(R.id.webview);
		// The rich text is passed to loadDataWithBaseURL rather than loaded as a URL, so the test
		// reads that call's data.
		assertEquals("<p>当季采摘，产地直发。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		tap(content, R.id.btn_pay);
		UserGroupLogin login = follow(UserGroupLogin.class);
		tap(login, R.id.btn_login);
		// An empty user name is refused with a toast, and the login screen stays open.
		assertEquals("请输入用户名", toast());
		((EditText) login.findViewById(R.id.user_name)).setText("u2");
		tap(login, R.id.btn_login);
		assertTrue(login.isFinishing());
		// Pausing and resuming the detail screen after login makes it go on to the submit form
		// with the logged-in user id.
		controller.pause().resume();
		assertEquals("u2", follow(ShopSubmit.class).getIntent().getStringExtra("userid"));
	}

	@Test
	public void webViewLoadsUrlOrShowsNoData() throws Exception {
		ShopWebView page = start(ShopWebView.class, new Intent().putExtra("tuwenurl", "http://localhost/rice.html"));
		// A tuwenurl extra is loaded as a URL.
		assertEquals("http://localhost/rice.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// An empty content extra shows the no-data view and hides the web view.
		page = start(ShopWebView.class, new Intent().putExtra("content", ""));
		assertTrue(shown(page, R.id.content_nodata));
		assertFalse(shown(page, R.id.webview));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void submitWithPickedAddressOpensTheOrder() throws Exception {
		ShopSubmit submit = buy("1");
		// One item of goods 1 at 12.50 gives a total of 12.50.
		assertEquals("12.50元 12.50元", text(submit, R.id.price) + " " + text(submit, R.id.allprice));
		assertTrue(shown(submit, R.id.r_r_tishi));
		tap(submit, R.id.add);
		tap(submit, R.id.add);
		// Two taps on add take the count from 1 to 3, and the total becomes 3 × 12.50 = 37.50.
		assertEquals("3 37.50元", text(submit, R.id.numbers) + " " + text(submit, R.id.allprice));

		tap(submit, R.id.r_r_tishi);
		ShopPlacemanage places = follow(ShopPlacemanage.class);
		ListView list = places.findViewById(R.id.list);
		await(() -> list.getVisibility() == View.VISIBLE);
		list.performItemClick(null, 2, 2);
		// Robolectric does not deliver results between activities, so the address screen's result
		// is handed to the form's pending request here.
		shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(places).getResultIntent());
		assertEquals("李四 北京市北京市辖区东城区王府井1号", text(submit, R.id.name) + " " + text(submit, R.id.place));

		// A zero count and an empty count both give the same toast; resetting toasts first makes
		// each pass read its own message.
		for (String count : new String[] { "0", "" }) {
			ShadowToast.reset();
			type(submit, R.id.numbers, count);
			tap(submit, R.id.shop_next2);
			assertEquals("商品数量不能为空！", toast());
		}
		type(submit, R.id.numbers, "2");
		tap(submit, R.id.shop_next2);
		// A valid count submits the order. The form finishes after the server answers and opens
		// the order screen with the new order id.
		await(() -> submit.isFinishing());
		String orderId = follow(ShopOrderContent.class).getIntent().getStringExtra("orderid");
		JSONObject order = ask("order/detail?userid=u1&orderid=" + orderId).getJSONObject("data");
		// The server's record confirms 2 × 12.50 = 25.00, the picked name and the delivery type it
		// stored.
		assertEquals("2 25.00 李四 0", order.get("count") + " " + order.get("totalPrice") + " " + order.get("name")
				+ " " + order.get("deliveryType"));
	}

	@Test
	public void stockBoundsAndPickupChecks() throws Exception {
		ShopSubmit submit = buy("2"); // stock 2, pickup only, discount price 25.00
		assertEquals("25.00元", text(submit, R.id.price));
		// The courier option is disabled for a pickup-only goods, and the pickup section is shown.
		assertFalse(submit.findViewById(R.id.kuaidi).isEnabled());
		assertTrue(shown(submit, R.id.r_ziqu));
		// Reduce at a count of 1 keeps it at 1. The first add reaches the stock of 2, and the
		// second is refused with a toast, leaving 2 × 25.00 = 50.00.
		tap(submit, R.id.reduce);
		tap(submit, R.id.add);
		tap(submit, R.id.add);
		assertEquals("库存已空,无法增加！", toast());
		assertEquals("2 50.00元", text(submit, R.id.numbers) + " " + text(submit, R.id.allprice));
		String[][] steps = { { "3", "", "", "库存不足，请重新选择商品数量！" }, { "1", "", "", "请输入取货人姓名！" },
				{ "1", "王五", "", "请输入取货人手机号！" }, { "1", "王五", "1391234567", "手机号码应为11位" },
				{ "1", "王五", "12912345678", "请输入正确的手机号码" }, { "1", "王五", "13912345678", "订单提交成功" } };
		// Each step is count, pickup name, pickup phone and expected toast. The checks run in
		// order: stock, name, phone present, 11 digits, number format, then success.
		for (String[] step : steps) {
			type(submit, R.id.numbers, step[0]);
			type(submit, R.id.et_person, step[1]);
			type(submit, R.id.et_phoness, step[2]);
			tap(submit, R.id.shop_next2);
			// The success toast comes only after the server replies, so each step waits for its
			// toast instead of reading it at once.
			await(() -> step[3].equals(toast()));
		}

		submit = buy("3"); // stock 0, courier only
		// With stock 0 the count starts at 0 and pickup is disabled, and submitting is refused
		// with a toast.
		assertEquals("0", text(submit, R.id.numbers));
		assertFalse(submit.findViewById(R.id.ziqu).isEnabled());
		tap(submit, R.id.shop_next2);
		assertEquals("库存为0，无法购买该商品！", toast());
	}

	@Test
	public void savedDefaultShowsAndBothModesSwitch() throws Exception {
		// A default name and place saved in the sale preferences fill the address section when the
		// form opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("sale", 0).edit().putString("defaultname", "张三")
				.putString("defaultplace", "上海市上海市辖区徐汇区漕溪路1号").commit();
		ShopSubmit submit = buy("1");
		assertEquals("张三 上海市上海市辖区徐汇区漕溪路1号", text(submit, R.id.name) + " " + text(submit, R.id.place));
		// Pickup hides the courier address and shows the store's pickup address; choosing courier
		// shows the address section again.
		tap(submit, R.id.ziqu);
		assertFalse(shown(submit, R.id.r_kuaidi));
		assertEquals("城东路8号果园门店", text(submit, R.id.ziqu_place));
		tap(submit, R.id.kuaidi);
		assertTrue(shown(submit, R.id.r_kuaidi));
	}
}
