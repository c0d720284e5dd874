package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Set;

/**
 * Reads the downloaded items of a category. The category's list is the JSON array in
 * OFFLINE_FILEDOWNLOAD + "res" + cateId + "/" + cateId + "/json.txt"; each page is posted to the
 * handler as message 123 with an ArrayList of OfflineInfoEntity (empty when nothing is there).
 */
public class OfflineDownloadService {
	private Context context;
	private Handler handler;

	public OfflineDownloadService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** page counts from 1. */
	public void getInfoList(String cateId, int pageSize, int page) {
		ArrayList<OfflineInfoEntity> list = new ArrayList<OfflineInfoEntity>();
		String json = new FileUtil().readTxtFile(BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + cateId + "/" + cateId + "/json.txt");
		if (json != null && !"".equals(json)) {
			try {
				JSONArray array = new JSONArray(json);
				OfflineInfoData infoData = new OfflineInfoData(context);
				Set<String> readIds = infoData.readIds();
				infoData.close();
				for (int i = (page - 1) * pageSize; i < array.length() && i < page * pageSize; i++) {
					JSONObject object = array.getJSONObject(i);
					OfflineInfoEntity entity = new OfflineInfoEntity();
					entity.setI_id(object.optString("i_id"));
					entity.setTitle(object.optString("title"));
					entity.setTime(object.optString("time"));
					entity.setReaded(readIds.contains(entity.getI_id()));
					list.add(entity);
				}
			} catch (JSONException e) {
				list.clear();
			}
		}
		Message message = new Message();
		message.what = 123;
		message.obj = list;
		handler.sendMessage(message);
	}
}
