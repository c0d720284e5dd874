/*
 * Holds the signed-in user's id, fixed when the object is built.
 */
package com.eldero.android.product.components.base.user.model;

/**
 * 登录用户
 */
public class UserInfo {

	private String userId;

	public UserInfo(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
