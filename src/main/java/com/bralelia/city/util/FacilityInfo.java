/*
 * Holds one recreation facility: text fields, coordinates, a distance supplied by the caller and a
 * list of picture URIs. The list starts with the constructor's picture, unless that is null, and
 * grows through AddPicture.
 */
package com.bralelia.city.util;

import java.util.ArrayList;

//Recreation facility
public class FacilityInfo {

	public String id, cityId, title, location, phone, email, about, webUrl;
	public ArrayList<String> picURIs;
	public double latitude;
	public double longitude;
	public double dDistance;

	public FacilityInfo(String id, String cityID, String title, String location,
			String phone, String email, String about, String picURI, String website,
			double lat, double lon, double distance) {
		this.picURIs = new ArrayList<String>();

		this.id = id;
		this.cityId = cityID;
		this.title = title;
		this.location = location;
		this.phone = phone;
		this.email = email;
		this.about = about;
		// A null first picture is skipped, as in ParkInfo.
		if(picURI!=null)
			this.picURIs.add(picURI);
		this.webUrl = website;
		this.latitude = lat;
		this.longitude = lon;
		this.dDistance = distance;
	}

	public void AddPicture(String strPicture)
	{
		// Unlike the constructor, this adds whatever it is given, including null or a repeat.
		picURIs.add(strPicture);
	}
}
