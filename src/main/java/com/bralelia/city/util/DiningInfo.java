/*
 * Holds one dining place: text fields as Strings and coordinates as doubles. The constructor takes
 * lat and lon between website_url and pic, not in field order, and the getters only return lat and
 * lon.
 */
package com.bralelia.city.util;

//Dining place; same shape as Shoping_cat_Info
public class DiningInfo {
	public String id, dining_id, title, address, contact, website_url, pic, about;
	public double lat, lon;

	public DiningInfo(String id, String dining_id, String title, String address, String contact,
			String website_url, double lat, double lon, String pic, String about) {
		this.id = id;
		this.dining_id = dining_id;
		this.title = title;
		this.address = address;
		this.contact = contact;
		this.website_url = website_url;
		this.lat = lat;
		this.lon = lon;
		this.pic = pic;
		this.about = about;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lon;
	}
}
