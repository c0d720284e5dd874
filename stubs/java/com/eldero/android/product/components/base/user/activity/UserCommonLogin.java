/* Stand-in for a sign-in screen (user module, not in this slice): the same screen as UserGroupLogin. */
package com.eldero.android.product.components.base.user.activity;

public class UserCommonLogin extends UserGroupLogin {
}
