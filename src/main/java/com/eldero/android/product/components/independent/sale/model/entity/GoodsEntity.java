/*
 * Holds one shop item as text from the server's JSON. It is built for each element of the
 * goods/list array and for the goods/detail data object, and each getter reads its JSON key, or
 * returns null when that key is absent.
 */
package com.eldero.android.product.components.independent.sale.model.entity;

import org.json.JSONObject;

/**
 * 商品
 */
public class GoodsEntity extends JsonEntity {

	public GoodsEntity(JSONObject json) {
		super(json);
	}

	public String getId() {
		return get("id");
	}

	public String getTitle() {
		return get("title");
	}

	public String getSubText() {
		return get("subText");
	}

	public String getImageUrl() {
		return get("imageUrl");
	}

	public String getPeople() {
		return get("people");
	}

	public String getPlace() {
		return get("place");
	}

	public String getPhone() {
		return get("phone");
	}

	public String getSeller() {
		return get("seller");
	}

	/**
	 * Comes as text; GoodsAdapter shows it with a ¥ prefix.
	 */
	public String getPrice() {
		return get("price");
	}

	public String getOldPrice() {
		return get("oldPrice");
	}

	public String getDiscountPrice() {
		return get("discountPrice");
	}

	public String getTuwenUrl() {
		return get("tuwenUrl");
	}

	public String getContent() {
		return get("content");
	}

	public String getInventory() {
		return get("inventory");
	}

	public String getStock() {
		return get("stock");
	}

	public String getPickupPlace() {
		return get("pickupPlace");
	}

	public String getDeliveryType() {
		return get("deliveryType");
	}
}
