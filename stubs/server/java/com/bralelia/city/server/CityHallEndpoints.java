/*
 * Stand-in for the city web service's requests of City Hall (CityHallActivity, Email_Dialog):
 * city_hall_new.php (each City Hall tab's records, under the tab's title, from the "staff" or
 * "departments" table) and send_email.php (keeps the message in the "emails" table; a message
 * without a recipient cannot be sent, and is answered with an error).
 */
package com.bralelia.city.server;

import org.json.JSONObject;

import static com.bralelia.city.server.Data.pick;
import static com.bralelia.city.server.Data.select;

class CityHallEndpoints {

	static void register() {
		CityServer.on("city_hall_new.php", p -> {
			JSONObject tabs = new JSONObject();
			for (JSONObject tab : select("cityhall", "city_id", p.get("id"))) {
				String title = tab.getString("title");
				tabs.put(title, "Staff Listing".equalsIgnoreCase(tab.getString("type"))
						? pick(select("staff", "city_id", p.get("id"), "tab", title),
								"id", "city_id", "name", "title", "email", "about", "pic", "phone")
						: pick(select("departments", "city_id", p.get("id"), "tab", title),
								"id", "city_id", "title", "about", "contact", "email"));
			}
			return tabs;
		});
		CityServer.on("send_email.php", p -> {
			if (p.getOrDefault("recipient_email", "").isEmpty())
				throw new IllegalArgumentException("no recipient to send the e-mail to");
			Data.add("emails", pick(new JSONObject(p), "sender_email", "recipient_email", "subject", "message"));
			return new JSONObject().put("success", "1");
		});
	}
}
