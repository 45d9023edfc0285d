/*
 * Stand-in for the city web service's requests of news, polls and notifications (NewsActivity, Notification_Issues).
 */
package com.bralelia.city.server;

class NewsEndpoints {

	static void register() {
	}
}
