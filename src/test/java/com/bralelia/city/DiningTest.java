/*
 * Starts the dining screen directly with an intent built from Data's tables: dbJson carries just
 * the category whose id is 1, yelp is 1, and YelpJson carries the places whose dining_id is 0. The
 * screen then refreshes its categories from the service, and tapping a row opens
 * DiningCateActivity for that category, whose places appear both as list rows and as map markers.
 * Tapping, row reading, marker titles and the per-test setup come from helpers in ShopDineTest.
 */
package com.bralelia.city;

import static com.bralelia.city.ShopDineTest.map;
import static com.bralelia.city.ShopDineTest.rows;
import static com.bralelia.city.ShopDineTest.shown;
import static com.bralelia.city.ShopDineTest.tap;
import static com.bralelia.city.ShopDineTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralelia.city.server.Data;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dining: nothing in the app starts DiningActivity; it is started as its manifest entry allows, with the
 * categories it shows first (dbJson) and the Yelp places of its "Others" row (yelp, YelpJson).
 */
public class DiningTest extends CityAppCase {

	@Before
	public void atCityHall() {
		ShopDineTest.standAtCityHall();
	}

	static DiningActivity dining() throws Exception {
		// The intent holds one category only, so the three category names waited for in the next
		// test can only come from the refresh.
		return launch(DiningActivity.class, new Intent(Intent.ACTION_VIEW)
				.putExtra("dbJson", Data.pick(Data.select("dining", "id", "1"), "id", "city_id", "name").toString())
				.putExtra("yelp", 1)
				.putExtra("YelpJson", Data.pick(Data.select("dining_places", "dining_id", "0"), "id", "dining_id", "title",
						"address", "phone", "website", "pic", "about", "latitude", "longitude").toString()));
	}

	@Test
	public void categoriesRefreshedFromTheServiceOpenTheirPlaces() throws Exception {
		final DiningActivity dining = dining();
		final ListView list = (ListView) dining.findViewById(R.id.lview1);
		// One category in the intent against three on screen shows that the list was replaced by
		// the service's answer.
		waitFor("the refreshed categories", () -> shown(dining, list).equals("Breakfast\nDinner\nOthers\n"));

		tap(dining, list, 1);
		final DiningCateActivity dinner = follow(dining, DiningCateActivity.class);
		assertEquals("Dinner", ((TextView) dinner.findViewById(R.id.titlebar_textView)).getText().toString());
		final ListView places = (ListView) dinner.findViewById(R.id.lview1);
		waitFor("the places", () -> shown(dinner, places).startsWith("Riverside Grill\n5 River Road, Needles, CA 92363\n0."));
		// The place gets a marker titled with its name, matching the list row.
		assertEquals("[Riverside Grill]", titles(map(dinner)));

		tap(dining, list, 2);
		DiningCateActivity others = follow(dining, DiningCateActivity.class);
		// The Others row lists the one place passed in YelpJson.
		assertEquals("[Desert Rose Bistro]", titles(map(others)));
		assertEquals(1, rows(others, (ListView) others.findViewById(R.id.lview1)).size());
	}

	@Test
	public void placesMapSearchAndButtons() throws Exception {
		final DiningActivity dining = dining();
		tap(dining, (ListView) dining.findViewById(R.id.lview1), 0);
		final DiningCateActivity breakfast = follow(dining, DiningCateActivity.class);
		final ListView list = (ListView) breakfast.findViewById(R.id.lview1);
		// Waits for both breakfast places before reading the map, so the markers from the same
		// load are in place.
		waitFor("the places", () -> rows(breakfast, list).size() == 2);
		GoogleMap map = map(breakfast);
		assertEquals("[Sunrise Diner, Early Bird Cafe]", titles(map));
		// The map button toggles: the first tap shows mapview and relabels the button, the second
		// goes back to the list.
		breakfast.findViewById(R.id.mapbtn).performClick();
		assertEquals(View.VISIBLE, breakfast.findViewById(R.id.mapview).getVisibility());
		assertEquals("List", ((TextView) breakfast.findViewById(R.id.mapbtn)).getText().toString());
		breakfast.findViewById(R.id.mapbtn).performClick();

		ShopDineTest.fixArrives();
		View sunrise = rows(breakfast, list).get(0);
		sunrise.findViewById(R.id.RcallBtn).performClick();
		assertEquals("555-0121", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView01)).getText());
		sunrise.findViewById(R.id.RWebsiteBtn).performClick();
		assertEquals("http://sunrisediner.example", shadowOf(breakfast).getNextStartedActivity().getDataString());
		sunrise.findViewById(R.id.RdirectionBtn).performClick();
		assertEquals("http://maps.google.com/maps?saddr=&daddr=34.846,-114.612",
				shadowOf(breakfast).getNextStartedActivity().getDataString());

		// the search shows the matches in the list and on the map; their Call button lights up itself
		((EditText) breakfast.findViewById(R.id.searchAuto)).setText("early");
		// Only the text is set, with no button pressed: the list and the markers both narrow to
		// the one matching place.
		assertEquals("[Early Bird Cafe]", titles(map));
		View early = rows(breakfast, list).get(0);
		assertEquals(1, rows(breakfast, list).size());
		early.findViewById(R.id.RcallBtn).performClick();
		assertEquals("555-0122", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView01)).getText());
		// After its tap the Call button carries the highlight colour, while Directions, not tapped
		// in this row, does not.
		assertEquals(Color.argb(105, 8, 9, 105), color(early.findViewById(R.id.RcallBtn).getBackground()));
		assertNotEquals(Color.argb(105, 8, 9, 105), color(early.findViewById(R.id.RdirectionBtn).getBackground()));
		assertNothingRepeats();
	}

	/** Offline, the places never arrive: typing in the search box shows no rows. */
	@Test
	public void searchWhileOfflineShowsNothing() throws Exception {
		DiningActivity dining = dining();
		// Set after the dining screen loaded but before a category opens, so the places request is
		// the one that meets no network.
		shadowOf((ConnectivityManager) dining.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(dining, (ListView) dining.findViewById(R.id.lview1), 1);
		// An empty string means the category screen's list made no rows.
		assertEquals("", ShopDineTest.search(follow(dining, DiningCateActivity.class), R.id.lview1));
	}

	/** A place that the service gave no coordinates is listed at an unknown distance, with no marker. */
	@Test
	public void placeWithoutCoordinatesIsListedWithoutMarker() throws Exception {
		// Blanks the coordinates of place 4 before the screen loads; the row then shows unknown
		// for its distance and the map gets no marker.
		Data.select("dining_places", "id", "4").get(0).put("latitude", "").put("longitude", "");
		DiningActivity dining = dining();
		tap(dining, (ListView) dining.findViewById(R.id.lview1), 2);
		final DiningCateActivity others = follow(dining, DiningCateActivity.class);
		final ListView places = (ListView) others.findViewById(R.id.lview1);
		waitFor("the layout", () -> shown(others, places).startsWith("Desert Rose Bistro\n77 Main Street, Needles, CA 92363\nunknown\n"));
		assertEquals("[]", titles(map(others)));
	}

	static int color(Drawable background) {
		// Any background that is not a ColorDrawable reads as 0, which never equals the non-zero
		// highlight colour it is compared with.
		return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
	}
}
