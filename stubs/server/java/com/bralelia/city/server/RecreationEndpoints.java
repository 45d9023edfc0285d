/*
 * Stand-in for the city web service's requests of recreation (RecreationList): recreation.php,
 * the city's facilities, parks, trails and event albums.
 */
package com.bralelia.city.server;

import org.json.JSONObject;

import static com.bralelia.city.server.Data.pick;
import static com.bralelia.city.server.Data.select;

class RecreationEndpoints {

	static void register() {
		CityServer.on("recreation.php", p -> {
			String city = p.get("id");
			return new JSONObject()
					.put("facilities", pick(select("facilities", "city_id", city), "id", "city_id", "title", "location",
							"phone", "email", "about", "pic", "website", "latitude", "longitude", "pic1", "pic2", "pic3", "pic4"))
					.put("parks", pick(select("parks", "city_id", city), "id", "city_id", "name", "address", "about",
							"size", "website", "phone", "pic", "latitude", "longitude", "pic1", "pic2", "pic3", "pic4"))
					.put("trails", pick(select("trails", "city_id", city), "id", "city_id", "name", "location", "about",
							"website", "pic", "latitude", "longitude", "pic1", "pic2", "pic3", "pic4"))
					.put("events", pick(select("albums", "city_id", city), "album_name", "pic", "description", "album"));
		});
	}
}
