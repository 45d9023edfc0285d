package com.bralelia.city.util;

//Facebook post; published is "yyyy-MM-dd'T'HH:mm:ssZ"
public class FacebookInfo {

	String id, title, content, published, postUrl;

	public FacebookInfo(String id, String title, String content, String published, String postUrl) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.published = published;
		this.postUrl = postUrl;
	}

	public String getDescription() {
		return content;
	}

	public String getDate() {
		return published;
	}

	public String getFb_post() {
		return postUrl;
	}

	/**
	 * The date as "MMMM dd,yyyy", or defaultValue when it does not parse.
	 */
	public String tryGetFormatedDate(String defaultValue) {
		// The day comes out in the device's time zone, so "2014-03-08T01:00:00+0000" can show as
		// March 07 west of UTC.
		return RssInfo.formatDate(published, "yyyy-MM-dd'T'HH:mm:ssZ", defaultValue);
	}
}
