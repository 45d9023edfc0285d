/*
 * Stand-in for the city web service's requests of the Utilities screens (service providers, schools, inspections, economic development).
 */
package com.bralelia.city.server;

import org.json.JSONObject;

import static com.bralelia.city.server.Data.pick;
import static com.bralelia.city.server.Data.select;

class UtilitiesEndpoints {

	static void register() {
		CityServer.on("utilities_options.php", p -> new JSONObject().put("utilities", pick(select("utilities_options",
				"city_id", p.get("id")), "school_finder", "service_provider", "inspection_entry", "about_us", "eco_dev")));
		CityServer.on("service.php", p -> new JSONObject()
				.put("school_service", pick(select("service_categories", "city_id", p.get("id")), "id", "name")));
		CityServer.on("service_providers.php", p -> new JSONObject().put("category", pick(select("service_providers",
				"category_id", p.get("id")), "id", "service_provider", "address", "phone", "url", "latitude", "longitude")));
		CityServer.on("school_finder.php", p -> new JSONObject().put("school_finder", pick(select("schools", "city_id",
				p.get("id"), "is_active", "Y"), "id", "city_id", "school_name", "location", "phone", "email", "about", "pic",
				"pic1", "pic2", "pic3", "pic4", "website", "is_active", "is_deleted", "latitude", "longitude")));
		CityServer.on("inspection.php", p -> new JSONObject().put("inspection",
				pick(select("inspections", "city_id", p.get("id")), "id", "city_id", "title", "about", "contact", "email")));
		CityServer.on("send_email_inspection.php", p -> {
			Data.add("inspection_requests", pick(new JSONObject(p), "sender_email", "recipient_email", "date", "name",
					"address1", "address2", "phone", "comments"));
			return new JSONObject().put("success", "1");
		});
		CityServer.on("eco_dev.php", p -> new JSONObject().put("eco_dev", pick(select("eco_dev", "city_id", p.get("id")),
				"id", "city_id", "icon", "is_deleted", "is_active", "title", "description", "phone", "email")));
	}
}
