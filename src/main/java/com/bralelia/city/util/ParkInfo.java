/*
 * Holds one park's details as public fields, with a list of picture URIs that can grow after
 * construction.
 */
package com.bralelia.city.util;

import java.util.ArrayList;

//Park Information
public class ParkInfo {

	public String id;
	public String cityId;
	public String name;
	public String location;
	public String size;
	public String phone;
	public String website;
	public String about;
	public ArrayList<String> picURIs;
	public double latitude;
	public double longitude;
	public double dDistance;
	public String op_hours;
	
	public ParkInfo(String id, String cityID, String name, String location,
			String about, String size, String site, String phoneNum,
			String op_hours, String picURI, double lat, double lon,
			double distance) {
		// The list starts empty and gets the constructor's picURI only when it is non-null, so it
		// holds zero or one entries.
		this.picURIs = new ArrayList<String>();
		
		this.id = id;
		this.cityId = cityID;
		this.name = name;
		this.location = location;
		this.about = about;
		this.size = size;
		if(picURI!=null)
			this.picURIs.add(picURI);
		this.website = site;
		this.phone = phoneNum;
		this.op_hours = op_hours;
		this.latitude = lat;
		this.longitude = lon;
		dDistance = distance;
	}
	
	public void AddPicture(String strPicture)
	{
		// Appends without a null check or duplicate check.
		picURIs.add(strPicture);
	}
}
