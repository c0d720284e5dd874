package com.eldero.android.product.components.independent.sale.model.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * An entity of the shop server: its fields as text under their JSON names. Serializable, so it
 * travels in an Intent.
 */
public class JsonEntity implements Serializable {

	private HashMap<String, String> values = new HashMap<String, String>();

	public JsonEntity() {
	}

	public JsonEntity(JSONObject json) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			values.put(key, json.optString(key));
		}
	}

	protected String get(String key) {
		return values.get(key);
	}

	protected void set(String key, String value) {
		values.put(key, value);
	}
}
