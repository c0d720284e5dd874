/*
 * Sends the shop's goods, address and region requests through ShopRequest.post and answers on the
 * caller's Handler. List requests turn the server's "data" array into entities through ListReply,
 * and place changes put the server's "result" and "message" into the message data. Each call
 * passes a failure code, and a code of 0 means a failure sends nothing.
 */
package com.eldero.android.product.components.independent.sale.model.service;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.components.independent.sale.model.entity.GoodsEntity;
import com.eldero.android.product.components.independent.sale.model.entity.Region;
import com.eldero.android.product.components.independent.sale.model.entity.ShopPlaceEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城：商品、收货地址与地区的请求
 */
public class OrderSubmitter {

	private Context context;

	public OrderSubmitter(Context context) {
		this.context = context;
	}

	/** 123 with the goods list, or 333. */
	public void loadGoodsList(final Handler handler) {
		// Success and failure reach the same Handler: 123 with the list, or 333 with "" on
		// failure.
		ShopRequest.post(context, "goods/list", handler, 333, new ShopRequest.ListReply<GoodsEntity>(handler, 123) {
			@Override
			GoodsEntity item(JSONObject json) {
				return new GoodsEntity(json);
			}
		});
	}

	/** 123 with the GoodsEntity; nothing when it cannot be had. */
	public void loadGoods(final Handler handler, String gid) {
		// With failure code 0, a failed request, or a reply with no "data" object, gives the
		// Handler no message at all.
		ShopRequest.post(context, "goods/detail", handler, 0, new ShopRequest.Reply() {
			@Override
			public void answer(JSONObject json) throws JSONException {
				handler.obtainMessage(123, new GoodsEntity(json.getJSONObject("data"))).sendToTarget();
			}
		}, "gid", gid);
	}

	/** 123 with the user's places, or 333. */
	public void requestPlaceList(final Handler handler, String userId) {
		ShopRequest.post(context, "place/list", handler, 333, new ShopRequest.ListReply<ShopPlaceEntity>(handler, 123) {
			@Override
			ShopPlaceEntity item(JSONObject json) {
				return new ShopPlaceEntity(json);
			}
		}, "userid", userId);
	}

	/** 222 with "result" and "message". */
	public void requestSetDefaultPlace(Handler handler, String userId, String placeId) {
		ShopRequest.post(context, "place/default", handler, 222, ShopRequest.result(handler, 222),
				"userid", userId, "id", placeId);
	}

	/** 111 with "result" and "message". */
	public void requestDeletePlace(Handler handler, String userId, String placeId) {
		ShopRequest.post(context, "place/delete", handler, 111, ShopRequest.result(handler, 111),
				"userid", userId, "id", placeId);
	}

	/** 111, 222 or 333 for level 1, 2 or 3 with the regions under parentId. */
	public void loadRegions(final Handler handler, final int level, String parentId) {
		// The code is level times 111, so level 1 gives 111, level 2 gives 222 and level 3 gives
		// 333, and one Handler can tell the levels apart. Failures send nothing.
		ShopRequest.post(context, "region/list", handler, 0, new ShopRequest.ListReply<Region>(handler, level * 111) {
			@Override
			Region item(JSONObject json) {
				return new Region(json);
			}
		}, "level", "" + level, "parentid", parentId);
	}

	/** Adds (empty id) or changes a place; 444 with "result" and "message". */
	public void savePlace(Handler handler, String userId, String name, String phones, String provinceName,
			String provinceCode, String cityName, String cityCode, String districtName, String districtCode,
			String address, String postcode, String id, int status) {
		// Parameters go as alternating key and value strings. ShopRequest.post sends any null
		// value, such as an id not yet set, as "", and status is sent as its decimal text, so 1 is
		// posted as "1".
		ShopRequest.post(context, "place/save", handler, 444, ShopRequest.result(handler, 444),
				"userid", userId, "name", name, "phone", phones, "province", provinceName,
				"provinceCode", provinceCode, "city", cityName, "cityCode", cityCode,
				"district", districtName, "districtCode", districtCode, "detailAddress", address,
				"postcode", postcode, "id", id, "status", "" + status);
	}
}
