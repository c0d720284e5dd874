/*
 * Stand-in for the product server's shop endpoints (goods, delivery places, regions, orders), which
 * are not here: seeded from stubs/data/shop.json, it keeps what clients write while it runs.
 */
package stubs.server;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopApi implements ProductServer.Api {

	private static final String[] PLACE_KEYS = { "name", "phone", "province", "provinceCode", "city",
			"cityCode", "district", "districtCode", "detailAddress", "postcode" };

	private final JSONArray goods, regions, places, orders;
	private final int payHours;
	private int nextId = 100;

	public ShopApi() throws IOException {
		try {
			JSONObject seed = new JSONObject(ProductServer.seed("shop.json"));
			goods = seed.getJSONArray("goods");
			regions = seed.getJSONArray("regions");
			places = seed.getJSONArray("places");
			orders = seed.getJSONArray("orders");
			payHours = seed.getInt("payHours");
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	@Override
	public synchronized String answer(String path, Map<String, String> p) throws Exception {
		String user = p.getOrDefault("userid", "");
		JSONObject place = find(places, p.get("id"), user);
		JSONObject order = find(orders, p.get("orderid"), user);
		JSONArray list = new JSONArray();
		switch (path) {
		case "goods/list":
			return ok(goods);
		case "goods/detail":
			return ok(find(goods, p.get("gid"), null));
		case "region/list":
			String parent = "1".equals(p.get("level")) ? "" : p.get("parentid");
			for (int i = 0; i < regions.length(); i++) {
				JSONArray region = regions.getJSONArray(i);
				if (region.getString(2).equals(parent)) {
					list.put(new JSONObject().put("id", region.get(0)).put("name", region.get(1)));
				}
			}
			return ok(list);
		case "place/list":
			for (int i = 0; i < places.length(); i++) {
				JSONObject item = places.getJSONObject(i);
				if (user.equals(item.getString("userId"))) {
					list.put(new JSONObject(item.toString()).put("address", item.getString("province")
							+ item.getString("city") + item.getString("district") + item.getString("detailAddress")));
				}
			}
			return ok(list);
		case "place/save":
			if (place == null && !"".equals(p.getOrDefault("id", ""))) {
				return fail("收货地址不存在");
			} else if (place == null) {
				// a user's first address becomes the default one
				place = new JSONObject().put("id", "" + nextId++).put("userId", user)
						.put("defaultFlag", first(places, user, "defaultFlag", "1") == null ? "1" : "0");
				places.put(place);
			}
			for (String key : PLACE_KEYS) {
				place.put(key, p.getOrDefault(key, ""));
			}
			return ok(place.get("id"));
		case "place/default":
			if (place == null) {
				return fail("收货地址不存在");
			}
			for (JSONObject item; (item = first(places, user, "defaultFlag", "1")) != null;) {
				item.put("defaultFlag", "0");
			}
			place.put("defaultFlag", "1");
			return ok("");
		case "place/delete":
			return place == null ? fail("收货地址不存在") : remove(places, place);
		case "order/submit":
			JSONObject item = find(goods, p.get("gid"), null);
			int quantity = Integer.parseInt(p.getOrDefault("quantity", "0"));
			if (item == null || quantity < 1 || quantity > Integer.parseInt(item.getString("stock"))) {
				return fail("商品库存不足");
			} else if ("".equals(p.getOrDefault("name", "")) || "".equals(p.getOrDefault("phone", ""))) {
				return fail("请填写收货人");
			}
			order = new JSONObject().put("id", "" + nextId++).put("userId", user).put("gid", item.get("id"))
					.put("orderType", p.get("ordertype")).put("count", "" + quantity)
					.put("totalPrice", money(unitPrice(item) * quantity)).put("name", p.get("name"))
					.put("phone", p.get("phone")).put("address", p.getOrDefault("place", ""))
					.put("postcode", p.getOrDefault("postcode", "")).put("time", "" + System.currentTimeMillis())
					.put("payState", "0");
			orders.put(order);
			return ok(order.get("id"));
		case "order/list":
			int size = Integer.parseInt(p.get("pagesize")), skip = (Integer.parseInt(p.get("pageno")) - 1) * size;
			for (int i = 0; i < orders.length() && list.length() < size; i++) {
				JSONObject one = orders.getJSONObject(i);
				if (user.equals(one.getString("userId")) && one.getString("payState").equals(p.get("state"))
						&& skip-- <= 0) {
					list.put(view(one));
				}
			}
			return ok(list);
		case "order/detail":
			return order == null ? fail("订单不存在") : ok(view(order));
		case "order/delete":
			return order == null ? fail("订单不存在") : remove(orders, order);
		case "order/pay":
			if (order == null || "1".equals(order.getString("payState"))) {
				return fail("订单不存在或已付款");
			}
			order.put("payState", "1");
			return ok("");
		}
		return fail("unknown request " + path);
	}

	/**
	 * An order with its goods' title, picture and current unit price. It has expired once it is
	 * older than payHours, and is not payable when its goods is gone or short of its count.
	 */
	private JSONObject view(JSONObject order) throws JSONException {
		JSONObject item = find(goods, order.getString("gid"), null);
		boolean expired = order.getLong("time") < System.currentTimeMillis() - payHours * 3600000L;
		boolean payable = item != null && Integer.parseInt(item.getString("stock")) >= order.getInt("count");
		JSONObject view = new JSONObject(order.toString()).put("orderId", order.get("id"))
				.put("productId", order.get("gid")).put("deliveryType", "1".equals(order.get("orderType")) ? "0" : "1")
				.put("deleted", item == null ? "1" : "0").put("expired", expired ? "1" : "0")
				.put("payable", payable ? "1" : "0");
		if (item != null) {
			view.put("title", item.get("title")).put("subtext", item.get("subText"))
					.put("imageUrl", item.get("imageUrl")).put("price", money(unitPrice(item)));
		}
		return view;
	}

	private static float unitPrice(JSONObject item) throws JSONException {
		String discount = item.getString("discountPrice");
		return Float.parseFloat("".equals(discount) ? item.getString("price") : discount);
	}

	private static String money(float value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** The item with this id (owned by user, unless user is null), or null. */
	private static JSONObject find(JSONArray array, String id, String user) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			if (item.getString("id").equals(id) && (user == null || user.equals(item.getString("userId")))) {
				return item;
			}
		}
		return null;
	}

	private static JSONObject first(JSONArray array, String user, String key, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			if (user.equals(item.getString("userId")) && value.equals(item.getString(key))) {
				return item;
			}
		}
		return null;
	}

	private static String remove(JSONArray array, JSONObject item) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.get(i) == item) {
				array.remove(i);
			}
		}
		return ok("");
	}

	private static String ok(Object data) throws JSONException {
		return new JSONObject().put("result", "success").put("message", "").put("data", data).toString();
	}

	private static String fail(String message) throws JSONException {
		return new JSONObject().put("result", "fail").put("message", message).toString();
	}
}
