package com.eldero.android.product.components.base.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

/**
 * Keeps the signed-in user in the "user_info" preferences.
 */
public class UserInfoLoader {

	private SharedPreferences prefs;

	public UserInfoLoader(Context context, Handler handler) {
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/** The stored user, or null when nobody has signed in. */
	public UserInfo load() {
		String userId = prefs.getString("userid", "");
		return "".equals(userId) ? null : new UserInfo(userId);
	}

	public void save(UserInfo user) {
		prefs.edit().putString("userid", user.getUserId()).commit();
	}
}
