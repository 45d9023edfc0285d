/*
 * Stand-in for the two outside services the app calls by fixed address: the weather feed
 * (api.worldweatheronline.com/free/v1/weather.ashx, from the "weather_now" and "weather" tables)
 * and Google's geocoder (maps.google.com/maps/api/geocode/json, from the "geocodes" table).
 */
package com.bralelia.city.server;

import org.json.JSONArray;
import org.json.JSONObject;

class OutsideEndpoints {

	static void register() {
		CityServer.on("weather.ashx", p -> {
			JSONObject now = Data.table("weather_now").getJSONObject(0);
			JSONArray days = new JSONArray();
			for (JSONObject day : Data.select("weather"))
				days.put(Data.pick(day, "date", "tempMaxF", "tempMinF").put("weatherDesc", desc(day)));
			return new JSONObject().put("data", new JSONObject()
					.put("current_condition", new JSONArray().put(Data.pick(now, "temp_F").put("weatherDesc", desc(now))))
					.put("weather", days));
		});
		CityServer.on("json", p -> {
			JSONArray results = new JSONArray();
			for (JSONObject place : Data.select("geocodes"))
				if (plain(place.getString("address")).equals(plain(p.get("address"))))
					results.put(new JSONObject().put("geometry",
							new JSONObject().put("location", Data.pick(place, "lat", "lng"))));
			return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
		});
	}

	static JSONArray desc(JSONObject row) throws Exception {
		return new JSONArray().put(new JSONObject().put("value", row.getString("weatherDesc")));
	}

	static String plain(String address) {
		return String.valueOf(address).replaceAll("[\\s,]", "").toLowerCase();
	}
}
