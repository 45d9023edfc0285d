/*
 * Tests the Shop & Dine chain of screens: categories mixed with promotions, sub-categories, the
 * places of a sub-category with their list, map, distances and action buttons, and the promotion
 * detail. The @Before stores a last known GPS fix at 34.8481, -114.6141, and fixArrives() later
 * delivers that same fix as a live update so that screens waiting for a position get one.
 * categories(), subCategories() and places() build on each other by tapping a row and following
 * the started activity, and each waits for its expected row count. rows() lays the window out at
 * 480 by 2000 pixels before it reads the children, and shown(), tap() and search() all go through
 * it.
 */
package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shop & Dine: categories, sub-categories, places with their map, and promotions. */
public class ShopDineTest extends CityAppCase {

	/** The phone stands at City Hall (the geocoder's 100 Main Street). */
	@Before
	public void atCityHall() {
		standAtCityHall();
	}

	/**
	 * Static so that other tests can place the phone the same way. setTime gives the fix the
	 * current time rather than none.
	 */
	static void standAtCityHall() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(34.8481);
		here.setLongitude(-114.6141);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** The phone's position fix arrives, at City Hall: the screens' location requests end with it. */
	static void fixArrives() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// simulateLocation hands the stored fix to the registered listeners, and idling runs what
		// they post. mapListNearestAndSearch relies on this to find no listeners left afterwards.
		shadowOf(lm).simulateLocation(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void categoriesFilterAndOpenSubCategoriesOrPromotion() throws Exception {
		Shop_and_dine_activity shop = categories();
		ListView list = (ListView) shop.findViewById(R.id.listView1);
		// Categories and promotions share one list; the promotion row shows promo_image, and a
		// category row hides it.
		assertEquals("Restaurants\nShopping\nSpring Sale at River Outfitters\n", shown(shop, list));
		assertEquals(View.GONE, rows(shop, list).get(0).findViewById(R.id.promo_image).getVisibility());
		assertEquals(View.VISIBLE, rows(shop, list).get(2).findViewById(R.id.promo_image).getVisibility());

		((EditText) shop.findViewById(R.id.searchAuto)).setText("SALE");
		assertEquals("Spring Sale at River Outfitters\n", shown(shop, list));
		tap(shop, list, 0);
		Intent promo = shadowOf(shop).getNextStartedActivity();
		assertEquals(Promotion_Detail.class.getName(), promo.getComponent().getClassName());
		// The promotion row opens Promotion_Detail directly, with its category_id "3".
		assertEquals("3", promo.getStringExtra("category_id"));

		((EditText) shop.findViewById(R.id.searchAuto)).setText("");
		tap(shop, list, 0);
		Shop_and_dine_subcat_activity sub = follow(shop, Shop_and_dine_subcat_activity.class);
		assertEquals("RESTAURANTS", ((TextView) sub.findViewById(R.id.titlebar_textView)).getText().toString());
	}

	@Test
	public void subCategoriesFilterAndOpenPlaces() throws Exception {
		Shop_and_dine_subcat_activity sub = subCategories();
		ListView list = (ListView) sub.findViewById(R.id.listView1);
		assertEquals("Cafes\nMexican Food\n", shown(sub, list));
		((EditText) sub.findViewById(R.id.searchAuto)).setText("mex");
		assertEquals("Mexican Food\n", shown(sub, list));
		tap(sub, list, 0);
		Intent places = shadowOf(sub).getNextStartedActivity();
		assertEquals(ShopingCateActivity.class.getName(), places.getComponent().getClassName());
		assertEquals("1", places.getStringExtra("category_id"));
		assertEquals("12", places.getStringExtra("sub_category_id"));
		assertEquals("Mexican Food", places.getStringExtra("sub_category_name"));
	}

	@Test
	public void placesShowRatingDistanceAndCallWebsiteDirections() throws Exception {
		ShopingCateActivity cafes = places(0);
		List<View> rows = rows(cafes, (ListView) cafes.findViewById(R.id.lview1));
		// places(0) gives the first sub-category's three places, and the rating service's icon is
		// shown for this list.
		assertEquals(3, rows.size());
		assertEquals(View.VISIBLE, cafes.findViewById(R.id.yelp_icon).getVisibility());
		// A row with coordinates shows its distance in miles from the stored fix, starting "0.2"
		// for the first place. A row without coordinates shows "unknown".
		assertTrue(textOf(rows.get(0)).startsWith("River Cafe\n1 Front Street, Needles, CA 92363\n0.2"));
		assertTrue(textOf(rows.get(0)).endsWith(" mi\nDirections\nCall\nWebsite\n"));
		assertEquals(View.GONE, rows.get(0).findViewById(R.id.yelp).getVisibility());
		assertTrue(textOf(rows.get(1)).contains("Desert Bean Coffee\n700 Broadway, Needles, CA 92363\nunknown\n"));
		View yelp = rows.get(2);
		// The rated row shows its review count, a rating drawable created from rate9 and an avatar
		// that loads asynchronously.
		assertTrue(textOf(yelp).contains("Route 66 Espresso\n210 Broadway, Needles, CA 92363\n12 reviews on yelp\n"));
		assertEquals(R.drawable.rate9,
				shadowOf(yelp.findViewById(R.id.rating).getBackground()).getCreatedFromResId());
		waitFor("the picture", () -> ((ImageView) yelp.findViewById(R.id.avatar)).getDrawable() != null);
		// The fix is delivered before the button checks so that the screen's location request has
		// ended.
		fixArrives();

		rows.get(1).findViewById(R.id.RcallBtn).performClick();
		// The second place's call dialog shows "000" as its number.
		assertEquals("000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView01)).getText());
		rows.get(0).findViewById(R.id.RWebsiteBtn).performClick();
		assertEquals("http://www.rivercafe.example", shadowOf(cafes).getNextStartedActivity().getDataString());
		rows.get(0).findViewById(R.id.RdirectionBtn).performClick();
		Intent maps = shadowOf(cafes).getNextStartedActivity();
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.8455,-114.611", maps.getDataString());
		// A row with coordinates sends those coordinates straight into daddr, in an intent aimed
		// at the maps app's package.
		assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
		// no coordinates: the address goes through the geocoder first
		rows.get(1).findViewById(R.id.RdirectionBtn).performClick();
		// The geocoder turns the second place's address into 34.84, -114.6, which then fills
		// daddr.
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.84,-114.6",
				shadowOf(cafes).getNextStartedActivity().getDataString());
		assertNothingRepeats();
	}

	@Test
	public void mapListNearestAndSearch() throws Exception {
		final ShopingCateActivity cafes = places(0);
		final ListView list = (ListView) cafes.findViewById(R.id.lview1);
		final GoogleMap map = map(cafes);
		final TextView mapBtn = (TextView) cafes.findViewById(R.id.mapbtn);
		mapBtn.performClick();
		// Desert Bean Coffee is first looked up through the geocoder
		waitFor("the markers", () -> map.getMarkers().size() == 3);
		// The marker titles follow the list order, including the place that was placed by the
		// geocoder.
		assertEquals("[River Cafe, Desert Bean Coffee, Route 66 Espresso]", titles(map));
		assertEquals(View.VISIBLE, cafes.findViewById(R.id.mapview).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("List", mapBtn.getText().toString());
		// The map button switches between the map and the list, and its label always names the
		// view not currently shown.
		mapBtn.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("Map", mapBtn.getText().toString());

		cafes.findViewById(R.id.nearest_location).performClick();
		// "(?s)" lets ".*" cross newlines, so the regex checks only the order: the two places with
		// distances nearest first, then the one with "unknown".
		waitFor("the nearest first", () -> shown(cafes, list)
				.matches("(?s)River Cafe\n.*Route 66 Espresso\n.*Desert Bean Coffee\n.*unknown\n.*"));
		// once a fix is in, nothing listens for the phone's position any more
		fixArrives();
		LocationManager lm = (LocationManager) cafes.getSystemService(Context.LOCATION_SERVICE);
		// After the fix, the screen has removed every location listener it had registered.
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
		rows(cafes, list).get(0).findViewById(R.id.RWebsiteBtn).performClick();

		// the search shows the matches in the list and on the map
		((EditText) cafes.findViewById(R.id.searchAuto)).setText("route");
		// Searching "route" filters both the list and the map's markers down to the single match.
		assertTrue(shown(cafes, list).startsWith("Route 66 Espresso\n"));
		assertEquals(1, rows(cafes, list).size());
		assertEquals("[Route 66 Espresso]", titles(map));
		rows(cafes, list).get(0).findViewById(R.id.RWebsiteBtn).performClick();
		assertNothingRepeats();
	}

	@Test
	public void mapShowsThePlacesWhenAllHaveCoordinates() throws Exception {
		ShopingCateActivity mexican = places(1);
		mexican.findViewById(R.id.mapbtn).performClick();
		// All the places in the second sub-category have coordinates, so the markers appear
		// without a geocoder lookup or any wait.
		assertEquals("[Casa Needles, Taco Loco]", titles(map(mexican)));
	}

	/** Offline, no screen's list arrives: typing in its search box shows no rows. */
	@Test
	public void searchWhileOfflineShowsNothing() throws Exception {
		Shop_and_dine_subcat_activity sub = subCategories();
		Shop_and_dine_activity shop = categories();
		FirstActivity home = launch(FirstActivity.class);
		// With no active network, every screen opened from now on gets no data. Tapping row 0 on
		// the screens loaded earlier starts a fresh subcategory screen and a fresh places screen,
		// each of which loads offline, and typing "cafe" into each search box shows no rows.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.shop_dine).performClick();
		assertEquals("", search(follow(home, Shop_and_dine_activity.class), R.id.listView1));
		tap(shop, (ListView) shop.findViewById(R.id.listView1), 0);
		assertEquals("", search(follow(shop, Shop_and_dine_subcat_activity.class), R.id.listView1));
		tap(sub, (ListView) sub.findViewById(R.id.listView1), 0);
		assertEquals("", search(follow(sub, ShopingCateActivity.class), R.id.lview1));
	}

	@Test
	public void promotionShowsDetailsAndCallsWebsiteDirections() throws Exception {
		Shop_and_dine_activity shop = categories();
		tap(shop, (ListView) shop.findViewById(R.id.listView1), 2);
		final Promotion_Detail promo = follow(shop, Promotion_Detail.class);
		final TextView distance = (TextView) promo.findViewById(R.id.distance);
		// The distance ends in " ml" once the promotion has loaded. The replace removes that
		// distance and the button labels so that the rest can be compared exactly, with the title
		// appearing twice.
		waitFor("the promotion", () -> distance.getText().toString().endsWith(" ml"));
		assertEquals("Spring Sale at River Outfitters\n" // title bar
				+ "Spring Sale at River Outfitters\n20% off kayaks and camping gear all through April.\n"
				+ "1500 Needles Highway, Needles, CA 92363\n", textOf(promo.findViewById(R.id.outer_layoutnew))
				.replace(distance.getText() + "\nCall\nDirections\nWebsite\n", ""));
		waitFor("the picture", () -> ((ImageView) promo.findViewById(R.id.proimg)).getDrawable() != null);
		fixArrives();

		promo.findViewById(R.id.callBtn).performClick();
		assertEquals("555-0142", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView01)).getText());
		promo.findViewById(R.id.WebsiteBtn).performClick();
		assertEquals("http://www.riveroutfitters.example", shadowOf(promo).getNextStartedActivity().getDataString());
		promo.findViewById(R.id.directionBtn).performClick();
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.86,-114.625",
				shadowOf(promo).getNextStartedActivity().getDataString());
		assertNothingRepeats();
	}

	/** Offline, the promotion never arrives: its Website button opens nothing. */
	@Test
	public void promotionOfflineWebsiteOpensNothing() throws Exception {
		Shop_and_dine_activity shop = categories();
		// The network is cut after the categories have loaded, so only the promotion's own request
		// goes out offline.
		shadowOf((ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(shop, (ListView) shop.findViewById(R.id.listView1), 2);
		Promotion_Detail promo = follow(shop, Promotion_Detail.class);
		promo.findViewById(R.id.WebsiteBtn).performClick();
		assertNull(shadowOf(promo).getNextStartedActivity());
	}

	/** Home screen, Shop & Dine tile, categories loaded. */
	static Shop_and_dine_activity categories() throws Exception {
		FirstActivity home = launch(FirstActivity.class);
		home.findViewById(R.id.shop_dine).performClick();
		Shop_and_dine_activity shop = follow(home, Shop_and_dine_activity.class);
		ListView list = (ListView) shop.findViewById(R.id.listView1);
		// Two categories and one promotion make three rows.
		waitFor("the categories", () -> rows(shop, list).size() == 3);
		return shop;
	}

	/** Restaurants' sub-categories, loaded. */
	static Shop_and_dine_subcat_activity subCategories() throws Exception {
		Shop_and_dine_activity shop = categories();
		tap(shop, (ListView) shop.findViewById(R.id.listView1), 0);
		Shop_and_dine_subcat_activity sub = follow(shop, Shop_and_dine_subcat_activity.class);
		waitFor("the sub-categories", () -> rows(sub, (ListView) sub.findViewById(R.id.listView1)).size() == 2);
		return sub;
	}

	/** The places of Restaurants' sub-category at that row (0 Cafes, 1 Mexican Food), loaded. */
	static ShopingCateActivity places(int row) throws Exception {
		Shop_and_dine_subcat_activity sub = subCategories();
		tap(sub, (ListView) sub.findViewById(R.id.listView1), row);
		ShopingCateActivity places = follow(sub, ShopingCateActivity.class);
		// More than one row counts as loaded, since a loading screen could show a single
		// placeholder.
		waitFor("the places", () -> rows(places, (ListView) places.findViewById(R.id.lview1)).size() > 1);
		return places;
	}

	/** The list's rows as laid out on a phone screen. */
	static List<View> rows(Activity activity, ListView list) {
		View screen = activity.getWindow().getDecorView();
		// A fixed 480 by 2000 pixel window leaves room for every row that these tests read.
		screen.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 2000);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(list.getChildAt(i));
		return rows;
	}

	static String shown(Activity activity, ListView list) {
		rows(activity, list);
		return textOf(list);
	}

	static void tap(Activity activity, ListView list, int row) {
		// The row index is passed as both the position and the id.
		list.performItemClick(rows(activity, list).get(row), row, row);
	}

	/** Types "cafe" in the screen's search box; the list's text. */
	static String search(Activity activity, int list) {
		((EditText) activity.findViewById(R.id.searchAuto)).setText("cafe");
		return shown(activity, (ListView) activity.findViewById(list));
	}

	static GoogleMap map(android.support.v4.app.FragmentActivity activity) {
		// The map comes from the activity's SupportMapFragment with id map.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	static String titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers())
			titles.add(marker.getTitle());
		// Returns the marker titles in the map's order as a list string, for example "[Casa
		// Needles, Taco Loco]".
		return titles.toString();
	}
}
