/*
 * Holds a sub-category name and its parent category_id; the fields are public as well as readable
 * through the getters.
 */
package com.bralelia.city.util;

//Shop and dine sub-category
public class Shop_and_dine_subcat_bean {

	public String name, category_id;

	public Shop_and_dine_subcat_bean(String name, String category_id) {
		this.name = name;
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public String getCategory_id() {
		return category_id;
	}
}
