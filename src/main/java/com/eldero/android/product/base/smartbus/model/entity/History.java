package com.eldero.android.product.base.smartbus.model.entity;

/**
 * 历史记录: a saved place name and the date it was last searched.
 */
public class History {
	private String name;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
