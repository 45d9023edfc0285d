/*
 * Holds one economic development entry as public Strings. isDeleted and isActive are also kept as
 * strings, not booleans, and the constructor assigns every field in parameter order.
 */
package com.bralelia.city.util;

//Economic development entry
public class EcoDevInfo {

	public String id, cityId, icon, isDeleted, isActive, title, description, phone, email;

	public EcoDevInfo(String id, String cityId, String icon, String isDeleted, String isActive,
			String title, String description, String phone, String email) {
		this.id = id;
		this.cityId = cityId;
		this.icon = icon;
		this.isDeleted = isDeleted;
		this.isActive = isActive;
		this.title = title;
		this.description = description;
		this.phone = phone;
		this.email = email;
	}
}
