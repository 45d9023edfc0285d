/*
 * Stand-in for the city web service's requests of recreation (RecreationList).
 */
package com.bralelia.city.server;

class RecreationEndpoints {

	static void register() {
	}
}
