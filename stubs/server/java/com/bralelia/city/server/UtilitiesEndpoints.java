/*
 * Stand-in for the city web service's requests of the Utilities screens (service providers, schools, inspections, economic development).
 */
package com.bralelia.city.server;

class UtilitiesEndpoints {

	static void register() {
	}
}
