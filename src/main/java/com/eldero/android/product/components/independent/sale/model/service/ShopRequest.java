package com.eldero.android.product.components.independent.sale.model.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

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

	/**
	 * Sends what with the answer's "data" array, each item made into an entity by item(); a
	 * refused answer has none.
	 */
	abstract static class ListReply<T> implements Reply {
		private Handler handler;
		private int what;

		ListReply(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		abstract T item(JSONObject json);

		@Override
		public void answer(JSONObject json) throws JSONException {
			JSONArray data = json.getJSONArray("data");
			ArrayList<T> list = new ArrayList<T>();
			for (int i = 0; i < data.length(); i++) {
				list.add(item(data.getJSONObject(i)));
			}
			handler.obtainMessage(what, list).sendToTarget();
		}
	}

	/** Sends what with the answer's "result" and "message" in the message's data. */
	static Reply result(final Handler handler, final int what) {
		return new Reply() {
			@Override
			public void answer(JSONObject json) {
				Message msg = handler.obtainMessage(what);
				msg.getData().putString("result", json.optString("result"));
				msg.getData().putString("message", json.optString("message"));
				msg.sendToTarget();
			}
		};
	}
}
