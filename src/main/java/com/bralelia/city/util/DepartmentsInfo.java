/*
 * Holds one department; every field is a public, mutable String that the single constructor sets
 * in parameter order.
 */
package com.bralelia.city.util;

//Department of the city hall
public class DepartmentsInfo {

	public String id, cityId, title, about, contact, email;

	public DepartmentsInfo(String id, String cityId, String title, String about,
			String contact, String email) {
		this.id = id;
		this.cityId = cityId;
		this.title = title;
		this.about = about;
		this.contact = contact;
		this.email = email;
	}
}
