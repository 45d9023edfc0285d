package com.bralelia.city.util;

public class Shoping_cat_Info {
	public String id,shoping_id,title, address, contact, website_url,pic,about,review_count,rating;
	public double lat,lon;
public double distance;
	
	
	/**
	 * The dining_id argument is stored in shoping_id.
	 */
	public Shoping_cat_Info(String id, String dining_id, String title, String address, String contact, String website_url,
			double lat1, double lon1, String pic, String about, String review_count, String rating, double distance)
	{
	
		this.id = id;
		this.shoping_id = dining_id;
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
	 * Short form that sets only id, shoping_id and lat; the other strings stay null, and lon and
	 * distance stay 0.
	 */
	public Shoping_cat_Info(String id, String cityID, double lat) {
		
		 this.id = id;
			this.shoping_id = cityID;
			this.lat = lat;
	}

	
}
