/*
 * Stand-in for the product server's light services (weather, city list, column tree), answering
 * from stubs/data/light.json; replaces the site's server, which is not here.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class LightApi implements ProductServer.Api {

	private JSONObject data;

	@Override
	public String answer(String path, Map<String, String> params) throws Exception {
		if (data == null) {
			data = new JSONObject(ProductServer.seed("light.json"));
		}
		JSONObject reply = new JSONObject();
		if ("weather".equals(path)) {
			// an unknown code is an error (HTTP 500)
			reply.put("data", data.getJSONObject("weather").getJSONObject(params.get("citycode")));
		} else if ("city".equals(path)) {
			reply.put("data", data.getJSONArray("city"));
		} else if ("column".equals(path)) {
			reply.put("data", tree(params.get("cateId"), new JSONArray()));
		} else {
			throw new IllegalArgumentException(path);
		}
		return reply.toString();
	}

	/** Adds every column below parid, depth first. */
	private JSONArray tree(String parid, JSONArray out) throws Exception {
		JSONArray columns = data.getJSONArray("column");
		for (int i = 0; i < columns.length(); i++) {
			JSONObject column = columns.getJSONObject(i);
			if (column.getString("parid").equals(parid)) {
				out.put(column);
				tree(column.getString("resourceId"), out);
			}
		}
		return out;
	}
}
