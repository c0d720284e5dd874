/*
 * Reads one order's details from the JSON object that order/detail returns under "data". Each
 * getter returns the text that JsonEntity stored under its JSON key, or null when the server left
 * that key out.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

import com.eldero.android.product.components.independent.sale.model.entity.JsonEntity;

import org.json.JSONObject;

/**
 * 订单详情; price is the goods' current unit price, totalPrice the total the order was placed with.
 */
public class OrderDetailEntity extends JsonEntity {

	public OrderDetailEntity(JSONObject json) {
		super(json);
	}

	public String getOrderId() {
		// Numbers also come back as text; a count of 2, for example, reads "2".
		return get("orderId");
	}

	public String getTitle() {
		return get("title");
	}

	public String getSubtext() {
		return get("subtext");
	}

	public String getImageUrl() {
		return get("imageUrl");
	}

	public String getTime() {
		return get("time");
	}

	public String getPrice() {
		return get("price");
	}

	public String getCount() {
		return get("count");
	}

	public String getTotalPrice() {
		return get("totalPrice");
	}

	public String getName() {
		return get("name");
	}

	public String getPhone() {
		return get("phone");
	}

	public String getAddress() {
		return get("address");
	}

	public String getDeliveryType() {
		return get("deliveryType");
	}

	public String getPayState() {
		return get("payState");
	}

	public String getExpired() {
		return get("expired");
	}

	public String getPayable() {
		return get("payable");
	}
}
