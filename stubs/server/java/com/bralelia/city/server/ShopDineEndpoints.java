/*
 * Stand-in for the city web service's requests of Shop & Dine and Dining: categories.php,
 * subcategories.php, individual_categories.php, promotional.php, dining.php, dining_subcat.php.
 */
package com.bralelia.city.server;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.bralelia.city.server.Data.pick;
import static com.bralelia.city.server.Data.select;

class ShopDineEndpoints {

	static void register() {
		CityServer.on("categories.php", p -> new JSONObject()
				.put("categories", pick(select("categories", "city_id", p.get("id")), "id", "category_name", "type")));
		CityServer.on("subcategories.php", p -> new JSONObject()
				.put("sub_categories", pick(select("subcategories", "cat_id", p.get("cat_id")), "id", "title")));
		// places of the sub-category: the city's own ("db") and the ones found on Yelp ("yelp", with rating)
		CityServer.on("individual_categories.php", p -> new JSONObject()
				.put("db", places(p, "db")).put("yelp", places(p, "yelp")));
		CityServer.on("promotional.php", p -> new JSONObject().put("promotional",
				pick(select("promotional", "city_id", p.get("id"), "category_id", p.get("category_id")), "latitude", "longitude", "phone", "website",
						"about", "category_id", "pic", "id", "title", "address")));
		CityServer.on("dining.php", p -> pick(select("dining", "city_id", p.get("id")), "id", "city_id", "name"));
		CityServer.on("dining_subcat.php", p -> pick(select("dining_places", "dining_id", p.get("id")),
				"id", "dining_id", "title", "address", "phone", "website", "pic", "about", "latitude", "longitude"));
	}

	static JSONArray places(Map<String, String> p, String source) throws Exception {
		return pick(select("places", "city_id", p.get("id"), "cat_id", p.get("cat_id"), "sub_cat", p.get("sub_cat"),
				"source", source), "id", "title", "address", "phone", "website", "pic", "about", "latitude", "longitude",
				"rating", "review_count");
	}
}
