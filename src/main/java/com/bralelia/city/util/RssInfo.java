package com.bralelia.city.util;

import java.text.SimpleDateFormat;

//News release from the RSS feed; date is "yyyy-MM-dd"
public class RssInfo {

	String title, description, date, link;

	public RssInfo(String title, String description, String date, String link) {
		this.title = title;
		this.description = description;
		this.date = date;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public String getURL() {
		return link;
	}

	/**
	 * The date as "MMMM dd,yyyy", or defaultValue when it does not parse.
	 */
	public String tryGetFormattedDate(String defaultValue) {
		return formatDate(date, "yyyy-MM-dd", defaultValue);
	}

	// Same parsing as NewsActivity.formatDate, so rows and dialog show the same text.
	static String formatDate(String input, String inputFormat, String defaultValue) {
		// A null input throws inside the try, so it also gives defaultValue.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
			// Non-lenient, so "2014-02-30" fails and returns defaultValue instead of rolling over
			// to March 2.
			sdf.setLenient(false);
			java.util.Date d = sdf.parse(input);
			// The same formatter is reused for output: "2014-03-08" becomes "March 08,2014" in an
			// English locale.
			sdf.applyPattern("MMMM dd,yyyy");
			return sdf.format(d);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
