/*
 * Stand-in for the city web service's home-screen requests (FirstActivity, and the issue list /
 * notifications that share them): city_home_new.php, version.php, registered_issues.php,
 * sent_notification.php, register_device.php.
 */
package com.bralelia.city.server;

import java.util.List;

import org.json.JSONObject;

import static com.bralelia.city.server.Data.pick;
import static com.bralelia.city.server.Data.select;

class HomeEndpoints {

	static void register() {
		CityServer.on("city_home_new.php", p -> {
			String city = p.containsKey("city_id") ? p.get("city_id") : p.get("id");
			return new JSONObject()
					.put("city", pick(select("city", "id", city), "address", "phone", "top_logo",
							"header_image", "list_view", "name", "state", "country", "zip",
							"home_page", "about", "disclaimer"))
					.put("menu", pick(select("menu", "city_id", city), "id", "city_id", "cat_id", "name", "type"))
					.put("cityhall", pick(select("cityhall", "city_id", city), "type", "title"));
		});
		CityServer.on("version.php", p -> pick(Data.table("version").getJSONObject(0), "versionCode", "versionName"));
		CityServer.on("registered_issues.php", p -> {
			List<JSONObject> issues = select("issues", "city_id", p.get("id"), "device_imei", p.get("device_imei"));
			int changes = 0;
			for (JSONObject issue : issues) {
				changes += issue.optInt("changes");
				if ("1".equals(p.get("is_read")))
					issue.put("changes", "0");
			}
			return new JSONObject().put("change_count", String.valueOf(changes))
					.put("issues", pick(issues, "bug_type", "sender_email", "optional_email", "token_id",
							"message", "id", "is_active", "department_id", "chat_count"));
		});
		CityServer.on("sent_notification.php", p -> new JSONObject()
				.put("notification", pick(select("notifications", "city_id", p.get("city_id")), "id", "message", "date")));
		CityServer.on("register_device.php", p -> {
			Data.add("devices", pick(new JSONObject(p), "city_id", "regId"));
			return new JSONObject().put("success", "1");
		});
	}
}
