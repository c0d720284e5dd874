package com.eldero.android.product.components.independent.sale.model.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts a form to the shop server and hands its JSON answer ({"result", "message", "data"}) to a
 * Reply on the main thread. A failed request, or an answer the Reply cannot read, sends the
 * caller's failure message (when it has one) with obj "" and the network message in "message".
 */
class ShopRequest {

	interface Reply {
		void answer(JSONObject json) throws JSONException;
	}

	static void post(final Context context, String action, final Handler handler, final int failWhat,
			final Reply reply, String... params) {
		RequestParams request = new RequestParams(BaseRequestUrl.getInstance().getShopUrl(action));
		for (int i = 0; i < params.length; i += 2) {
			request.addBodyParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
		x.http().post(request, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					reply.answer(new JSONObject(result));
				} catch (JSONException e) {
					onError(e, false);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (failWhat != 0) {
					Message msg = handler.obtainMessage(failWhat, "");
					msg.getData().putString("message", context.getString(R.string.bad_net));
					msg.sendToTarget();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/** The answer's "data" array, each item made into an entity; a refused answer has none. */
	static <T> ArrayList<T> list(JSONObject json, Function<JSONObject, T> make) throws JSONException {
		JSONArray data = json.getJSONArray("data");
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < data.length(); i++) {
			list.add(make.apply(data.getJSONObject(i)));
		}
		return list;
	}

	/** Sends what with the answer's "result" and "message" in the message's data. */
	static Reply result(final Handler handler, final int what) {
		return json -> {
			Message msg = handler.obtainMessage(what);
			msg.getData().putString("result", json.optString("result"));
			msg.getData().putString("message", json.optString("message"));
			msg.sendToTarget();
		};
	}
}
