/*
 * Holds one school's details as public fields plus a list of picture URIs.
 */
package com.bralelia.city.util;

import java.util.ArrayList;

public class SchoolFinderInfo {
	
	
	public String id,cityId,school_name,location,email,about,is_active,is_deleted, webUrl;
	 
	public String phone;
	
	
	public ArrayList<String> picURIs;	
	public double latitude;
	public double longitude;
	public double distance;
	
	
	public SchoolFinderInfo(String id, String cityID, String name, String location,
			String phone, String email, String description,String picURI, String webUrl, String is_active,String is_deleted,
			double lat, double lon, double distance) {
		// After construction the list holds zero or one entries; the constructor adds picURI only
		// when it is non-null.
		this.picURIs = new ArrayList<String>();
		
		this.id = id;
		this.cityId = cityID;
		// The name argument is stored as school_name, and description is stored as about.
		this.school_name = name;
		this.location = location;
		this.phone = phone;
		this.email = email;
		this.about = description;
		if(picURI!=null)
			this.picURIs.add(picURI);
		this.is_active = is_active;
		this.is_deleted = is_deleted;
		this.webUrl = webUrl;
		this.latitude = lat;
		this.longitude = lon;
		this.distance = distance;
	}
	
	public void AddPicture(String strPicture)
	{
		picURIs.add(strPicture);
	}

}
