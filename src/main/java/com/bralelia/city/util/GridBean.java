/*
 * Mutable holder for one council member, filled through setters. id, cityId and about have setters
 * but no getters, so only code in this package can read them, through the package-private fields.
 */
package com.bralelia.city.util;

//Council member shown in the city hall grid
public class GridBean {

	String id, cityId, title, name, email, about, pic, phone;

	public void setId(String id) {
		this.id = id;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
