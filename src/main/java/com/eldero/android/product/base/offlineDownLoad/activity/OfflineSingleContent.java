/*
 * Opens the offline item passed as "listEntity" and reads its json.txt from the category folder
 * named by "cateid". It shows the "title" and "content" fields. Both ways out flag the item as
 * read and return it to the caller, with the result code telling which way was taken.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows one downloaded item (title and body of its json.txt). Leaving it returns result code 33
 * (top back button) or 44 (back key) with "result"="readok" and the item, now read.
 */
@ContentView(R.layout.offline_single_content)
public class OfflineSingleContent extends BaseActivity {

	@ViewInject(R.id.top_title_txt)
	private TextView top_text;
	@ViewInject(R.id.offline_content_title)
	private TextView title;
	@ViewInject(R.id.offline_content_body)
	private TextView body;

	private OfflineInfoEntity listEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listEntity = (OfflineInfoEntity) getIntent().getSerializableExtra("listEntity");
		String cateid = getIntent().getStringExtra("cateid");
		top_text.setText(listEntity.getTitle());
		// For example, cateid "7" and i_id "12" give OFFLINE_FILEDOWNLOAD +
		// "res7/7/info12/json.txt".
		String json = new FileUtil().readTxtFile(BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + cateid + "/" + cateid
				+ "/info" + listEntity.getI_id() + "/json.txt");
		try {
			JSONObject object = new JSONObject(json);
			title.setText(object.optString("title"));
			body.setText(object.optString("content"));
		} catch (JSONException e) {
			body.setText(json);
		}
	}

	private void back(int resultCode) {
		// Only the entity sent back is flagged. Storing the read state is left to whoever receives
		// the result.
		listEntity.setReaded(true);
		Intent data = new Intent();
		data.putExtra("result", "readok");
		data.putExtra("listEntity", listEntity);
		setResult(resultCode, data);
		finish();
	}

	@Event(R.id.top_back_btn)
	private void backonClick(View view) {
		back(33);
	}

	@Override
	public void onBackPressed() {
		// The back key goes through back() instead of super, so it also returns this result rather
		// than a plain cancel.
		back(44);
	}
}
