/*
 * Sends the shop's order requests through ShopRequest.post and reports to the caller's Handler
 * with fixed message codes. Each method picks its own failure code. Some reuse their success code,
 * so the caller tells the cases apart by obj or by the "result" text. requestOrderDetail uses 0,
 * so a failed request there sends nothing.
 */
package com.eldero.android.product.components.independent.sale.model.service;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.components.independent.sale.data.entity.OrderDetailEntity;
import com.eldero.android.product.components.independent.sale.data.entity.OrderEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城：订单的请求
 */
public class OrderService {

	private Context context;

	public OrderService(Context context) {
		this.context = context;
	}

	/** 123 with a page of the user's orders of orderType ("0" unpaid, "1" paid), or 333. */
	public void requestOrderList(final Handler handler, String userName, String orderType, int pageNo,
			int pageSize) {
		// Paging values are sent as text: pageNo 2 and pageSize 10 are posted as "2" and "10".
		ShopRequest.post(context, "order/list", handler, 333, new ShopRequest.ListReply<OrderEntity>(handler, 123) {
			@Override
			OrderEntity item(JSONObject json) {
				return new OrderEntity(json);
			}
		}, "userid", userName, "state", orderType, "pageno", "" + pageNo, "pagesize", "" + pageSize);
	}

	/** 111 with "result" and "message". */
	public void deleteOrder(Handler handler, String userName, String orderId) {
		// Success and failure both arrive as 111; on failure, "result" is missing from the data
		// and obj is "".
		ShopRequest.post(context, "order/delete", handler, 111, ShopRequest.result(handler, 111),
				"userid", userName, "orderid", orderId);
	}

	/** 123 with the OrderDetailEntity; nothing when it cannot be had. */
	public void requestOrderDetail(final Handler handler, String userId, String orderId) {
		ShopRequest.post(context, "order/detail", handler, 0, new ShopRequest.Reply() {
			@Override
			public void answer(JSONObject json) throws JSONException {
				handler.obtainMessage(123, new OrderDetailEntity(json.getJSONObject("data"))).sendToTarget();
			}
		}, "userid", userId, "orderid", orderId);
	}

	/** Marks the order paid; 123 with "success" or another word. */
	public void confirmPay(final Handler handler, String userId, String orderId, String price) {
		// A failure also arrives as 123, with obj "", so the caller must not read that as
		// "success".
		ShopRequest.post(context, "order/pay", handler, 123, new ShopRequest.Reply() {
			@Override
			public void answer(JSONObject json) {
				handler.obtainMessage(123, json.optString("result")).sendToTarget();
			}
		}, "userid", userId, "orderid", orderId, "price", price);
	}

	/** Creates an order (orderType 1 courier, 2 pickup); 123 with its id, "" when refused. */
	public void submitOrder(final Handler handler, String userId, String gid, int orderType, int quantity,
			float totalPrice, String name, String phones, String place, String postcode) {
		// A network failure arrives as 123 with "", the same as a refusal; totalPrice is sent as
		// float text, so 12.5f is posted as "12.5".
		ShopRequest.post(context, "order/submit", handler, 123, new ShopRequest.Reply() {
			@Override
			public void answer(JSONObject json) {
				handler.obtainMessage(123, json.optString("data")).sendToTarget();
			}
		}, "userid", userId, "gid", gid,
				"ordertype", "" + orderType, "quantity", "" + quantity, "totalprice", "" + totalPrice,
				"name", name, "phone", phones, "place", place, "postcode", postcode);
	}
}
