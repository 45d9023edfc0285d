package com.bralelia.city.util;

import java.util.ArrayList;

//Event album; Piclist is the caller's list itself, not a copy
public class Events_Info {

	public String Title, Image, Description;
	public ArrayList<String> Piclist;

	public Events_Info(String title, String image, String description, ArrayList<String> pics) {
		this.Title = title;
		this.Image = image;
		this.Description = description;
		// A null pics stays null; later changes to the caller's list show here.
		this.Piclist = pics;
	}
}
