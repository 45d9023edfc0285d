package com.bralelia.city.util;

//Tweet; created_at is "EEE MMM dd HH:mm:ss ZZZZZ yyyy"
public class TwitterInfo {

	String id, text, created_at, postUrl;

	public TwitterInfo(String id, String text, String created_at, String postUrl) {
		this.id = id;
		this.text = text;
		this.created_at = created_at;
		this.postUrl = postUrl;
	}

	public String getDescription() {
		return text;
	}

	public String getDate() {
		return created_at;
	}

	public String getTwitter_post() {
		return postUrl;
	}

	/**
	 * The date as "MMMM dd,yyyy", or defaultValue when it does not parse.
	 */
	public String tryGetFormattedDate(String defaultValue) {
		// Parsed in the device's default locale, so English names like "Sat Mar 08" fail elsewhere
		// and give defaultValue.
		return RssInfo.formatDate(created_at, "EEE MMM dd HH:mm:ss ZZZZZ yyyy", defaultValue);
	}
}
