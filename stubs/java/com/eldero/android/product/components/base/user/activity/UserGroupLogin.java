/*
 * Stand-in for the sign-in screens (user module, not in this slice): one plain screen that stores
 * the typed name as the signed-in user and finishes. UserCommonLogin, UserPhoneLogin and
 * UserSocialLogin are this same screen.
 */
package com.eldero.android.product.components.base.user.activity;

import android.view.View;
import android.widget.EditText;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.base.user.model.UserInfo;
import com.eldero.android.product.components.base.user.model.UserInfoLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_login)
public class UserGroupLogin extends BaseActivity {

	@ViewInject(R.id.user_name)
	private EditText nameEdit;

	@Event(R.id.btn_login)
	private void loginonClick(View v) {
		String name = nameEdit.getText().toString().trim();
		if ("".equals(name)) {
			MyToast.getInstance().showToast("请输入用户名", this);
		} else {
			new UserInfoLoader(this, null).save(new UserInfo(name));
			setResult(RESULT_OK);
			finish();
		}
	}
}
