/*
 * One row of the order list: orderId, title, totalPrice, time and deleted, as text from the
 * server's JSON, or null for any key the server left out.
 */
package com.eldero.android.product.components.independent.sale.data.entity;

import com.eldero.android.product.components.independent.sale.model.entity.JsonEntity;

import org.json.JSONObject;

/**
 * 订单列表项
 */
public class OrderEntity extends JsonEntity {

	public OrderEntity(JSONObject json) {
		super(json);
	}

	public String getOrderId() {
		return get("orderId");
	}

	public String getTitle() {
		return get("title");
	}

	public String getTotalPrice() {
		return get("totalPrice");
	}

	public String getTime() {
		return get("time");
	}

	public String getDeleted() {
		return get("deleted");
	}
}
