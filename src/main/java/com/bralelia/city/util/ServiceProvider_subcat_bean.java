/*
 * Holds one provider of a category, set through setters. phone and website can be set but have no
 * getters, and the fields are private, so only this class can read them.
 */
package com.bralelia.city.util;

//Service provider of a category
public class ServiceProvider_subcat_bean {

	private String name, category_id, address, phone, website;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
