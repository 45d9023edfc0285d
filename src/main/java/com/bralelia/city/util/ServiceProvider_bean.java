/*
 * Holds the title and category_id of a service provider category; both are private and set only
 * through setters.
 */
package com.bralelia.city.util;

//Service provider category
public class ServiceProvider_bean {

	private String title, category_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
