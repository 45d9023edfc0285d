package com.bralelia.city.util;

//Shop and dine category; type is "Main Category" or "Promotional Listing"
public class Shop_and_dine_bean {

	/**
	 * Public fields, so direct access and the getters see the same values.
	 */
	public String title, category_id, type;

	public Shop_and_dine_bean(String title, String category_id, String type) {
		this.title = title;
		this.category_id = category_id;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getType() {
		return type;
	}
}
