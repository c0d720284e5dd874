/*
 * One province, city or district from region/list: its id and display name.
 */
package com.eldero.android.product.components.independent.sale.model.entity;

import org.json.JSONObject;

/**
 * 省、市或区县
 */
public class Region extends JsonEntity {

	public Region(JSONObject json) {
		super(json);
	}

	public String getId() {
		return get("id");
	}

	public String getName() {
		return get("name");
	}
}
