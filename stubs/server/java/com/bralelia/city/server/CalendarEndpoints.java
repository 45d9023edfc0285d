/*
 * Stand-in for the city web service's requests of the calendar of events (Cal_Activity).
 */
package com.bralelia.city.server;

class CalendarEndpoints {

	static void register() {
	}
}
