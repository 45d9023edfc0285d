/*
 * Stand-in for the city web service's requests of City Hall (CityHallActivity, Email_Dialog).
 */
package com.bralelia.city.server;

class CityHallEndpoints {

	static void register() {
	}
}
