/*
 * Holds one service entry's id, city id, title, email, description and contact as public strings.
 */
package com.bralelia.city.util;

public class Service_Info1 {
	
	
	
	public String id,cityId,title,email,description,contact;
	
	public Service_Info1(String id, String cityID, String title, String email, String description, String contact)
	{
	
		this.id = id;
		this.cityId = cityID;
		this.title = title;
		this.email = email;
		this.contact = contact;
		this.description = description;
		

}
}
