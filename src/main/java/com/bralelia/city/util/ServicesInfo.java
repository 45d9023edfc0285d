/*
 * Holds one service provider's id, name, phone, address, website and coordinates as public
 * strings.
 */
package com.bralelia.city.util;

public class ServicesInfo {
	
	public String id;
	public String service_provider;
	public String phone;
	public String address;
	public String website_url;
	public String lon;
	public String lat;
	
/**
 * The constructor takes lat before lon; coordinates stay as strings and are not parsed.
 */
public ServicesInfo(String id, String service_provider, String phone, String address, String website_url, String lat, String lon)
	{
	
		this.id = id;
		this.service_provider = service_provider;
		this.phone = phone;
		this.address = address;
		this.website_url = website_url;
		this.lat = lat;
		this.lon = lon;

}
}
