/*
 * Stand-in for the city web service's requests of Report an Issue (types, reports, messages).
 */
package com.bralelia.city.server;

class ReportEndpoints {

	static void register() {
	}
}
