/*
 * Holds one shopping listing's details and coordinates as public fields and exposes the
 * coordinates through two getters.
 */
package com.bralelia.city.util;

public class Shoping_cat_Info {
	public String id,shoping_id,title, address, contact, website_url,pic,about,review_count,rating;
	public double lat,lon;
public double distance;
	
	
	public Shoping_cat_Info(String id, String shoping_id, String title, String address, String contact, String website_url,
			double lat1, double lon1, String pic, String about, String review_count, String rating, double distance)
	{
	
		this.id = id;
		this.shoping_id = shoping_id;
		this.title = title;
		this.address = address;
		this.contact = contact;
		this.website_url = website_url;
		this.lat = lat1;
		this.lon = lon1;
		this.pic = pic;
		this.about = about;
		this.review_count= review_count;
		this.rating = rating;
		this.distance = distance;

}
	
	public double getLatitude() {
		return lat;
	}
	
	public double getLongitude() {
		return lon;
	}

	/**
	 * Sets only id, shoping_id (from cityID) and lat; all other strings stay null, and lon and
	 * distance stay 0.0.
	 */
	public Shoping_cat_Info(String id, String cityID, double lat) {
		
		 this.id = id;
			this.shoping_id = cityID;
			this.lat = lat;
	}

	
}
