/*
 * Stand-in for the city web service's requests of Report an Issue (types, reports, messages).
 */
package com.bralelia.city.server;

import org.json.JSONObject;

import static com.bralelia.city.server.Data.pick;
import static com.bralelia.city.server.Data.select;

class ReportEndpoints {

	static void register() {
		CityServer.on("report_an_issue.php", p -> pick(select("issue_types", "city_id", p.get("id")),
				"id", "city_id", "email", "type", "comment1", "comment2", "comment3"));
		// the report form: kept as an issue of this device, its type under the 17-character prefix
		CityServer.on("report_issue_submit.php", p -> {
			JSONObject type = select("issue_types", "id", p.get("type_id")).get(0);
			JSONObject issue = Data.add("issues", pick(new JSONObject(p), "city_id", "device_imei", "name", "phone",
					"notify", "picture", "video").put("bug_type", "Report an Issue: " + type.getString("type"))
					.put("message", p.get("comments")).put("sender_email", p.get("email"))
					.put("department_id", type.getString("department_id")).put("is_active", "Pending")
					.put("chat_count", "0").put("changes", "0"));
			return new JSONObject().put("success", "1").put("id", issue.getString("id"));
		});
		CityServer.on("issue_messages.php", p -> {
			if ("1".equals(p.get("read_messages")))
				for (JSONObject issue : select("issues", "id", p.get("issue_id")))
					issue.put("chat_count", "0");
			return pick(select("messages", "issue_id", p.get("issue_id")), "sender", "message", "issue_id");
		});
		CityServer.on("send_message.php", p -> {
			Data.add("messages", pick(new JSONObject(p), "issue_id", "message").put("sender", "user"));
			return new JSONObject().put("success", "1");
		});
	}
}
