/*
 * Stand-in for the city web service's requests of news, polls and notifications (NewsActivity, Notification_Issues):
 * survey_news_notifications.php, survey_answer.php (sent_notification.php is in HomeEndpoints).
 */
package com.bralelia.city.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.bralelia.city.server.Data.pick;
import static com.bralelia.city.server.Data.select;

class NewsEndpoints {

	static final String[] POLL_KEYS = {"id", "title", "is_active", "is_deleted", "option1", "typeop1", "vote1",
			"option2", "typeop2", "vote2", "option3", "typeop3", "vote3", "option4", "typeop4", "vote4"};

	static void register() {
		// news releases, Facebook posts under "1", tweets under "0", and the active polls with this device's answer (null if none)
		CityServer.on("survey_news_notifications.php", p -> {
			String city = p.get("city_id");
			JSONArray polls = new JSONArray();
			for (JSONObject poll : select("polls", "city_id", city, "is_active", "Y", "is_deleted", "N")) {
				List<JSONObject> mine = select("poll_votes", "question_id", poll.getString("id"), "device_token", p.get("device_token"));
				polls.put(pick(poll, POLL_KEYS).put("ans", mine.isEmpty() ? JSONObject.NULL : mine.get(0).get("ans")));
			}
			return new JSONObject()
					.put("news", pick(select("news_releases", "city_id", city), "title", "description", "date", "link"))
					.put("1", pick(select("facebook_posts", "city_id", city), "id", "title", "content", "published", "postUrl"))
					.put("0", pick(select("tweets", "city_id", city), "id", "text", "created_at", "postUrl"))
					.put("survey", polls);
		});
		// one vote per device and poll: kept, and counted in the poll's vote<ans>
		CityServer.on("survey_answer.php", p -> {
			String q = p.get("question_id"), token = p.get("device_token"), vote = "vote" + p.get("ans");
			List<JSONObject> poll = select("polls", "id", q, "city_id", p.get("city_id"));
			if (poll.isEmpty() || !poll.get(0).has(vote) || !select("poll_votes", "question_id", q, "device_token", token).isEmpty())
				return new JSONObject().put("success", "0");
			poll.get(0).put(vote, String.valueOf(poll.get(0).optInt(vote) + 1));
			Data.add("poll_votes", pick(new JSONObject(p), "question_id", "device_token", "ans"));
			return new JSONObject().put("success", "1");
		});
	}
}
