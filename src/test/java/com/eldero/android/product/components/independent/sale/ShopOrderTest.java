/*
 * Tests the order detail and order list screens against the server reached through ask. A changed
 * price is confirmed in a dialog before the pay screen opens, and the pay result passed back
 * decides whether the order screen closes. Expired or short-stock orders cannot be paid. The list
 * deletes only after a confirm and pages by ten with pull-to-refresh. The list field, set by
 * openList or by a test, is shared by rows, loadMore and pull.
 */
package com.eldero.android.product.components.independent.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.independent.sale.control.activity.ShopOrderContent;
import com.eldero.android.product.components.independent.sale.control.activity.ShopOrderList;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubs.billing.PayClient;

public class ShopOrderTest extends ShopTestBase {

	private SingleLayoutListView list;

	private ShopOrderContent openOrder(String orderId, String title) throws Exception {
		ShopOrderContent order = start(ShopOrderContent.class, new Intent().putExtra("orderid", orderId)
				.putExtra("from", "ShopSubmit"));
		// The order loads asynchronously, so the helper waits until the title matches.
		await(() -> text(order, R.id.title).equals(title));
		return order;
	}

	private String newOrder() throws Exception {
		// Places an order for two of goods 2 through the server and returns the new order id from
		// its data field.
		return ask("order/submit?userid=u1&gid=2&ordertype=2&quantity=2&name=Wang&phone=13912345678").getString("data");
	}

	private ShopOrderList openList() throws Exception {
		ShopOrderList orders = start(ShopOrderList.class, new Intent().putExtra("ordertype", "0").putExtra("username", "u1"));
		list = orders.listView;
		// Only the adapter's existence is awaited; rows then subtracts the header and footer.
		await(() -> list.getAdapter() != null);
		return orders;
	}

	/** Order rows, less the refresh header and load-more footer. */
	private int rows() {
		// An adapter of 12 entries gives 10 orders.
		return list.getAdapter().getCount() - 2;
	}

	private void loadMore() throws Exception {
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		settle();
	}

	private void pull() throws Exception {
		// Pressing at y=10 and releasing at y=300 is a 290-pixel downward drag, which the list
		// takes as a pull to refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		settle();
	}

	/** Pays on the pay screen, which finishes, and hands its answer back to the order screen. */
	private static void payAndReturn(ShopOrderContent order, ProductGroupPay pay) throws Exception {
		tap(pay, R.id.btn_pay);
		assertTrue(pay.isFinishing());
		// Robolectric does not route results between activities, so the pay screen's code and data
		// are handed to the order screen, and idling runs what that posts.
		shadowOf(order).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void changedPriceIsAskedThenPaid() throws Exception {
		ShopOrderContent order = openOrder("1", "新鲜苹果"); // 2 bought for 20.00, now 12.50 each
		assertEquals("2 20.00 12.50 快递收货地址信息:", text(order, R.id.numbers) + " " + text(order, R.id.allprices)
				+ " " + text(order, R.id.new_price) + " " + text(order, R.id.t6));
		assertTrue(shown(order, R.id.new_price_notice));
		tap(order, R.id.pay_now);
		// The new total is 2 × 12.50 = 25.00, against the 20.00 recorded when the order was
		// placed.
		assertEquals("商品价格已改变!\n原支付总价为：20.00\n当前需要支付价格:25.00",
				((TextView) dialog(R.id.dialog_context)).getText().toString());
		tap(dialog(R.id.dialog_sure));
		ProductGroupPay pay = follow(ProductGroupPay.class);
		assertEquals("新鲜苹果 25.00元", text(pay, R.id.title) + " " + text(pay, R.id.allprice));
		payAndReturn(order, pay);
		// Before setPaid(true), the returned result counts as cancelled and the order screen stays
		// open.
		assertEquals("支付已取消", toast());
		assertFalse(order.isFinishing());
		// After setPaid(true), the same dialog and pay flow succeeds and the order screen
		// finishes.
		PayClient.setPaid(true);
		tap(order, R.id.pay_now);
		tap(dialog(R.id.dialog_sure));
		payAndReturn(order, follow(ProductGroupPay.class));
		await(() -> order.isFinishing());
		assertEquals("支付成功", toast());
		// Reopening the paid order shows the paid mark in place of the pay button.
		ShopOrderContent paid = openOrder("1", "新鲜苹果");
		assertTrue(shown(paid, R.id.paied));
		assertFalse(shown(paid, R.id.pay_now));
	}

	@Test
	public void samePricePaysNowOrLater() throws Exception {
		String id = newOrder();
		ShopOrderContent order = openOrder(id, "绿茶");
		// The new order's price is unchanged, so no notice shows; goods 2 is pickup only, so the
		// pickup heading is used.
		assertFalse(shown(order, R.id.new_price_notice));
		assertEquals("上门取货地址信息:", text(order, R.id.t6));
		tap(order, R.id.pay_now);
		// With no price change, paying opens the pay screen without a dialog, at 2 × 25.00 =
		// 50.00.
		assertEquals("50.00元", text(follow(ProductGroupPay.class), R.id.allprice));
		// Paying later, once confirmed, opens the unpaid order list for the same user.
		tap(order, R.id.pay_latter);
		tap(dialog(R.id.dialog_sure));
		Intent next = follow(ShopOrderList.class).getIntent();
		assertEquals("0 u1", next.getStringExtra("ordertype") + " " + next.getStringExtra("username"));
	}

	@Test
	public void expiredOrUnpayableOrdersCannotBePaid() throws Exception {
		newOrder(); // 2 of 绿茶, then its stock runs short
		((JSONObject) ReflectionHelpers.<JSONArray>getField(shop, "goods").get(1)).put("stock", "1");
		openList();
		list.performItemClick(null, 1, 1); // order 1, placed in 2023
		ShopOrderContent expired = follow(ShopOrderContent.class);
		await(() -> "订单已过期".equals(text(expired, R.id.pay_now)));
		// The expired order's button shows the expiry text and is disabled.
		assertFalse(expired.findViewById(R.id.pay_now).isEnabled());
		list.performItemClick(null, 2, 2);
		ShopOrderContent unpayable = follow(ShopOrderContent.class);
		await(() -> text(unpayable, R.id.title).equals("绿茶"));
		// The short-stock order keeps the normal pay label, but its button is disabled.
		assertEquals("立即付款", text(unpayable, R.id.pay_now));
		assertFalse(unpayable.findViewById(R.id.pay_now).isEnabled());
	}

	@Test
	public void listOpensAndDeletesAfterConfirming() throws Exception {
		ShopOrderList orders = openList();
		// The user starts with exactly one unpaid order.
		assertEquals("未付款订单 1", text(orders, R.id.top_text) + " " + rows());
		list.performItemClick(null, 1, 1);
		assertEquals("1", follow(ShopOrderContent.class).getIntent().getStringExtra("orderid"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		// Cancelling the first dialog keeps the order; only the confirmed second one deletes it.
		tap(dialog(R.id.dialog_cancle));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		tap(dialog(R.id.dialog_sure));
		await(() -> "没有未付款订单".equals(toast()));
		assertEquals(0, rows());
		// The server no longer finds order 1.
		assertEquals("fail", ask("order/detail?userid=u1&orderid=1").getString("result"));
	}

	@Test
	public void pagesOfTenRefreshAndAnEmptyPageKeepsItsNumber() throws Exception {
		// a phone's window is in touch mode, so the list keeps its (hidden) refresh header first
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// Twenty new orders plus order 1 make 21 unpaid orders, so pages of ten hold 10, 10 and 1.
		for (int i = 0; i < 20; i++) {
			newOrder();
		}
		ShopOrderList orders = openList();
		assertEquals(10, rows());
		// A missing path makes this page request fail, and the page number must not advance, so
		// the next load still gets page 2.
		BaseConfig.SERVER_URL = server.url() + "missing/";
		loadMore(); // fails
		BaseConfig.SERVER_URL = server.url();
		loadMore();
		assertEquals(20, rows());
		loadMore();
		// Page 3 brings the 21st order, while an empty page 4 adds nothing and leaves the list at
		// page 3.
		loadMore(); // page 4 is empty
		assertEquals(21, rows());
		for (int i = 0; i < 10; i++) {
			newOrder();
		}
		loadMore(); // page 4 again, now with the 31st order
		// Ten more orders make 31, so page 4 now holds one row, giving 22.
		assertEquals(22, rows());
		BaseConfig.SERVER_URL = server.url() + "missing/";
		// A failed refresh is followed by a working one, which replaces the list with the first
		// ten orders.
		pull(); // fails
		BaseConfig.SERVER_URL = server.url();
		pull();
		await(() -> rows() == 10);
		assertFalse(shown(orders, R.id.list_nodata_layout));
	}

	@Test
	public void failedLoadShowsTheEmptyView() throws Exception {
		BaseConfig.SERVER_URL = server.url() + "missing/";
		ShopOrderContent unknown = start(ShopOrderContent.class, new Intent().putExtra("orderid", "1"));
		settle();
		assertFalse(shown(unknown, R.id.pay_now)); // nothing to pay until the order is known
		ShopOrderList orders = start(ShopOrderList.class, new Intent().putExtra("ordertype", "1"));
		// A failed list load shows the no-data view.
		await(() -> shown(orders, R.id.list_nodata_layout));
		BaseConfig.SERVER_URL = server.url();
		list = orders.listView;
		pull();
		// A working refresh that returns no orders hides the no-data view even though the list is
		// empty.
		assertEquals(0, rows());
		assertFalse(shown(orders, R.id.list_nodata_layout));
	}
}
