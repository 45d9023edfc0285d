/*
 * Stand-in for the city web service's requests of the calendar of events (Cal_Activity):
 * eventslatest_test_rssxml.php, every event of the city (past and future) from the "calendar" table.
 */
package com.bralelia.city.server;

class CalendarEndpoints {

	static void register() {
		CityServer.on("eventslatest_test_rssxml.php", p -> Data.pick(Data.select("calendar", "city_id", p.get("id")),
				"id", "city_id", "title", "address", "pubdate", "endDate", "start_time", "end_time", "cost", "contact",
				"email", "website", "description", "lat", "lon"));
	}
}
