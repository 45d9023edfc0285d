/*
 * Stand-in for the city web service's requests of Shop & Dine and Dining.
 */
package com.bralelia.city.server;

class ShopDineEndpoints {

	static void register() {
	}
}
