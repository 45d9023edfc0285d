/*
 * Robolectric tests for the Utilities menu that the home screen opens, and for each screen the
 * menu leads to: the city's about page, the economic development list, the service provider lists,
 * the school finder and the inspections screens with their request form. Each test may first
 * change rows in the Data tables, then builds the menu through menu(), taps views and picks up
 * each started screen with follow. waitFor polls until loading done off the main thread has shown
 * up in the views. The static helpers lay lists out, capture started intents, read text and check
 * visibility, and several tests end by calling assertNothingRepeats.
 */
package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.bralelia.city.server.Data;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * launch, follow, waitFor, textOf and assertNothingRepeats come from CityAppCase; each test opens
 * the menu afresh through menu().
 */
public class UtilitiesTest extends CityAppCase {

	/**
	 * Set only by menu(), so it stays null in a test until menu() has run; tests use it later to
	 * open the menu again or as the context of a new intent.
	 */
	FirstActivity home;

	/** The Utilities menu as the home screen's tile opens it, with its options loaded. */
	Utilities menu() throws Exception {
		home = launch(FirstActivity.class);
		home.findViewById(R.id.utilities).performClick();
		final Utilities menu = follow(home, Utilities.class);
		// An enabled about bar is taken as the sign that the options have loaded; the offline test
		// shows that the bar stays disabled when nothing arrives.
		waitFor("the options", () -> menu.findViewById(R.id.aboutbar).isEnabled());
		return menu;
	}

	/** Taps the bar and starts the screen it asks for. */
	static <T extends Activity> T open(Activity from, int bar, Class<T> type) throws Exception {
		// The tap only asks for the next screen, and follow then brings up that screen from the
		// activity that asked for it.
		from.findViewById(bar).performClick();
		return follow(from, type);
	}

	/** The list's row at the position, once the list has laid it out. */
	static View row(final ListView list, final int position) throws Exception {
		// Each poll measures and lays out the whole window at a fixed 480 by 2400 pixels, because
		// a ListView makes its child rows only during layout; a position past the rows that fit in
		// that height never appears, and the wait then fails.
		waitFor("row " + position, () -> {
			View root = list.getRootView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 2400);
			return list.getChildCount() > position;
		});
		// Child positions count from the first row on screen, which is adapter position 0 as long
		// as the list is not scrolled.
		return list.getChildAt(position);
	}

	/** The intent of the next activity the screen starts, once it has started one. */
	static Intent started(final Activity from) throws Exception {
		// The one-element array lets the lambda keep the intent it saw, because
		// getNextStartedActivity removes the intent it returns, so the same call must both test it
		// and keep it.
		final Intent[] next = new Intent[1];
		waitFor("an activity to be started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if no such view is found.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * A hidden view has to be GONE; an INVISIBLE view fails the assertion.
	 */
	static void visible(boolean shown, View... views) {
		for (View v : views)
			assertEquals(shown ? View.VISIBLE : View.GONE, v.getVisibility());
	}

	@Test
	public void menuShowsTheFlaggedBarsFillsTheGapAndNeedsTheNetwork() throws Exception {
		// the city turns two options off (only "Y" is on)
		JSONObject options = Data.select("utilities_options", "city_id", "46").get(0);
		// Both a capital "N" and a lowercase "y" must hide their bars, so only the exact value "Y"
		// counts as on.
		options.put("school_finder", "N").put("eco_dev", "y");
		Utilities menu = menu();
		visible(true, menu.findViewById(R.id.servicebar), menu.findViewById(R.id.aboutbar),
				menu.findViewById(R.id.inspectionbar), menu.findViewById(R.id.hideview4));
		visible(false, menu.findViewById(R.id.schoolbar), menu.findViewById(R.id.ecodevbar),
				menu.findViewById(R.id.hideview1), menu.findViewById(R.id.hideview2), menu.findViewById(R.id.hideview3));
		// The inspections bar, which stays on, has to be tappable as well as visible.
		assertTrue(menu.findViewById(R.id.inspectionbar).isEnabled());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.service_provider).getVisibility());

		// With no active network info the connectivity manager reports no connection, and the menu
		// is then opened a second time from the same home screen.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.utilities).performClick();
		Utilities offline = follow(home, Utilities.class);
		assertEquals("Please check your internet connection and try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The options never load offline, so the bars stay disabled behind the alert.
		assertTrue(!offline.findViewById(R.id.aboutbar).isEnabled());
	}

	@Test
	public void aboutShowsTheCityAndItsDisclaimer() throws Exception {
		final CityInfo about = open(menu(), R.id.aboutbar, CityInfo.class);
		// The city details arrive after the screen opens, so the test waits for a non-empty name
		// before reading the layout.
		waitFor("the city", () -> text(about.getWindow().getDecorView(), R.id.name).length() > 0);
		View screen = about.getWindow().getDecorView();
		// textOf gives each text view's content on its own line, so this is name, state, country,
		// zip, website and description in that order.
		assertEquals("Needles\nCalifornia\nUSA\n92363\nhttp://www.townapp.example\n"
				+ "Needles is a small desert city on the Colorado River.\n", textOf(screen.findViewById(R.id.about_layout)));
		visible(false, screen.findViewById(R.id.disc_layout));
		// The disclaimer button swaps the two layouts: the about layout hides and the disclaimer
		// layout shows.
		screen.findViewById(R.id.discBtn).performClick();
		visible(false, screen.findViewById(R.id.about_layout));
		assertEquals("Information in this app is provided as a public service and may change without notice.\n",
				textOf(screen.findViewById(R.id.disc_layout)));
	}

	@Test
	public void ecoDevRowsExpandWithCallAndEmailAndCollapse() throws Exception {
		EcoDev eco = open(menu(), R.id.ecodevbar, EcoDev.class);
		ListView list = (ListView) eco.findViewById(R.id.lv_ecodevlist);
		int[] icons = { R.drawable.industrial_icon, R.drawable.technology_icon, R.drawable.taxbreak_icon,
				R.drawable.employment_icon };
		// Position 3 is checked first, so that first wait already covers all four rows;
		// getCreatedFromResId shows which drawable resource each icon was made from.
		for (int i = 3; i >= 0; i--)
			assertEquals(icons[i], shadowOf(((ImageView) row(list, i).findViewById(R.id.ecoDevIcon))
					.getDrawable()).getCreatedFromResId());
		View park = row(list, 0);
		String full = "- Forty acres of rail-served industrial land next to Interstate 40, with water, power and gas at "
				+ "the lot line, ready for building.";
		assertEquals("Industrial Park", text(park, R.id.ecoDevTitle));
		// Collapsed, the description shows only the first 101 characters of the full text,
		// followed by three dots.
		assertEquals(full.substring(0, 101) + "...", text(park, R.id.ecoDevDescription));
		View call = park.findViewById(R.id.ecoDevCallButton), email = park.findViewById(R.id.ecoDevEmailButton);
		// Before a row is expanded, its call and email buttons and its collapse arrow are all
		// hidden.
		visible(false, call, email, park.findViewById(R.id.ecoDevExpandButtonUp));

		park.findViewById(R.id.ecoDevExpandButton).performClick();
		assertEquals(full, text(park, R.id.ecoDevDescription));
		visible(true, call, email, park.findViewById(R.id.ecoDevExpandButtonUp));
		visible(false, park.findViewById(R.id.ecoDevExpandButton));
		call.performClick();
		// The call button opens a dialog that shows the number in TextView01, and does not dial
		// straight away.
		assertEquals("555-0170", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.TextView01));
		email.performClick();
		// The started intent carries the mail intent in its EXTRA_INTENT extra, as a chooser does,
		// so the mailto address is read from there.
		Intent mail = shadowOf(eco).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:ecodev@townapp.example", mail.getDataString());

		// Collapsing restores the truncated text and the original button states, which shows that
		// expanding can be undone.
		park.findViewById(R.id.ecoDevExpandButtonUp).performClick();
		assertEquals(full.substring(0, 101) + "...", text(park, R.id.ecoDevDescription));
		visible(false, call, email, park.findViewById(R.id.ecoDevExpandButtonUp));
		visible(true, park.findViewById(R.id.ecoDevExpandButton));
		assertNothingRepeats();
	}

	@Test
	public void listsTheServiceFailsToSendLeaveTheirScreensEmpty() throws Exception {
		Data.table("service_categories").put("not a record"); // the stand-in answers both lists with a 500
		Data.table("eco_dev").put("not a record");
		// Exceptions thrown in android-query callbacks go into this list, so the test can see
		// them.
		final List<Throwable> thrown = new ArrayList<Throwable>();
		AQUtility.setExceptionHandler((thread, e) -> thrown.add(e)); // android-query only logs a callback's exception
		try {
			Utilities menu = menu();
			// Both screens are opened from the same menu; each one's progress view leaving VISIBLE
			// shows that the failed answer was handled.
			for (final Activity screen : new Activity[] { open(menu, R.id.servicebar, ServiceProvider.class),
					open(menu, R.id.ecodevbar, EcoDev.class) })
				waitFor("the answer", () -> screen.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
			// Comparing the list's text, and not just its size, makes a failure print the
			// exceptions that were caught.
			assertEquals("[]", thrown.toString());
		} finally {
			// The handler is static android-query state, so it is cleared even when the test
			// fails, to keep it out of later tests.
			AQUtility.setExceptionHandler(null);
		}
	}

	@Test
	public void serviceProvidersOfACategoryCallOpenTheirSiteAndGiveDirections() throws Exception {
		ServiceProvider categories = open(menu(), R.id.servicebar, ServiceProvider.class);
		ListView list = (ListView) categories.findViewById(R.id.servicelistView1);
		// Row 1 is the plumbers category, and row 0, the one tapped next, opens the sub screen for
		// its category.
		assertEquals("Plumbers", text(row(list, 1), R.id.txtViewTitle));
		list.performItemClick(row(list, 0), 0, 0);
		Service_Provider_Sub sub = follow(categories, Service_Provider_Sub.class);
		// The sub screen's title bar shows the tapped category's name in capitals.
		assertEquals("UTILITIES", text(sub.getWindow().getDecorView(), R.id.titlebar_textView));
		ListView providers = (ListView) sub.findViewById(R.id.servicelistView1);
		View authority = row(providers, 0), gas = row(providers, 1);
		// A row reads name, address and then the labels of its three buttons.
		assertEquals("Desert Gas Company\n310 Front Street, Needles, CA 92363\nDirections\nCall\nWebsite\n", textOf(gas));

		authority.findViewById(R.id.RcallBtn).performClick();
		assertEquals("555-0120", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.TextView01));
		authority.findViewById(R.id.RWebsiteBtn).performClick();
		// The website button starts a view of the provider's URL as it is.
		assertEquals("http://www.townapp.example/utilities", shadowOf(sub).getNextStartedActivity().getDataString());
		gas.findViewById(R.id.RdirectionBtn).performClick();
		// With stored coordinates, directions build a maps URL straight away, with f=d and daddr
		// set to latitude,longitude.
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.8442,-114.6125", shadowOf(sub).getNextStartedActivity().getDataString());
		authority.findViewById(R.id.RdirectionBtn).performClick(); // no coordinates: the geocoder finds the address
		// Right after the tap nothing has been started, because the lookup finishes later; started
		// then waits for the intent.
		assertNull("the tap waited for the geocoder", shadowOf(sub).getNextStartedActivity());
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.8481,-114.6141", started(sub).getDataString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // the screen's one wait for a location fix
		assertNothingRepeats();

		// nothing starts ServiceProvider_subcat; with the same extras it lists the same providers
		ServiceProvider_subcat subcat = launch(ServiceProvider_subcat.class, new Intent(home, ServiceProvider_subcat.class)
				.putExtra("category_id", "1").putExtra("category_name", "Utilities"));
		ListView same = (ListView) subcat.findViewById(R.id.servicelistView1);
		// Row 1 here matches row 1 of the sub screen, which shows that the two screens list the
		// same providers in the same order.
		assertEquals("Desert Gas Company", text(row(same, 1), R.id.servicetitle));
		assertEquals("100 Main Street, Needles, CA 92363", text(row(same, 0), R.id.serviceaddress));
	}

	@Test
	public void aProviderWithoutCoordinatesIsFoundByItsAddress() throws Exception {
		// Empty strings for both coordinates must count as no coordinates, so the directions URL
		// comes from the geocoder's answer for the address.
		Data.table("service_providers").getJSONObject(0).put("latitude", "").put("longitude", "");
		ServiceProvider categories = open(menu(), R.id.servicebar, ServiceProvider.class);
		ListView list = (ListView) categories.findViewById(R.id.servicelistView1);
		list.performItemClick(row(list, 0), 0, 0);
		Service_Provider_Sub sub = follow(categories, Service_Provider_Sub.class);
		row((ListView) sub.findViewById(R.id.servicelistView1), 0).findViewById(R.id.RdirectionBtn).performClick();
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.8481,-114.6141", started(sub).getDataString());
	}

	@Test
	public void schoolRowsShowPicturesGiveDirectionsOpenTheDialogAndSortByDistance() throws Exception {
		final SchoolFinder finder = open(menu(), R.id.schoolbar, SchoolFinder.class);
		final ListView list = (ListView) finder.findViewById(R.id.schoollview);
		final View high = row(list, 0);
		assertEquals("Needles High School", text(high, R.id.recreationTitleTV));
		// The row's two pictures load after the row is shown, so the test waits for both drawables
		// before going on.
		waitFor("the pictures", () -> ((ImageView) high.findViewById(R.id.imageView111)).getDrawable() != null
				&& ((ImageView) high.findViewById(R.id.imageView2)).getDrawable() != null);
		high.findViewById(R.id.RdirectionBtn).performClick();
		// A row's directions button uses the f=d form of the maps URL, while the dialog's button
		// below uses an empty saddr.
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.8302,-114.5984", shadowOf(finder).getNextStartedActivity().getDataString());

		// Tapping a row opens a dialog with the school's details, not a new screen.
		list.performItemClick(high, 0, 0);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Grades 9 to 12, home of the Mighty Mustangs.", text(dialog, R.id.content));
		assertEquals("1600 Washington Street, Needles, CA 92363", text(dialog, R.id.address));
		dialog.findViewById(R.id.RWebsiteBtn).performClick();
		assertEquals("http://www.needleshigh.example", shadowOf(finder).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.RmapBtn).performClick();
		// The map button hands over the school's name in the "title" extra.
		assertEquals("Needles High School", shadowOf(finder).getNextStartedActivity().getStringExtra("title"));
		dialog.findViewById(R.id.RdirectionBtn).performClick();
		assertEquals("http://maps.google.com/maps?saddr=&daddr=34.8302,-114.5984", shadowOf(finder).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.recreation_phone).performClick();
		assertEquals("555-0150", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.TextView01));
		// The picture button opens a viewer dialog, whose first picture loads after the dialog
		// appears.
		dialog.findViewById(R.id.recreation_image).performClick();
		final View viewer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor("the picture", () -> ((ImageView) viewer.findViewById(R.id.fullimage)).getDrawable() != null);
		viewer.findViewById(R.id.arrow_right).performClick();
		viewer.findViewById(R.id.arrow_right).performClick();
		// Two taps of the right arrow run past the school's pictures, and the viewer reports that
		// with a toast.
		assertEquals("No more images", ShadowToast.getTextOfLatestToast());

		LocationManager location = (LocationManager) finder.getSystemService(Context.LOCATION_SERVICE);
		Location cityHall = new Location(LocationManager.GPS_PROVIDER);
		cityHall.setLatitude(34.8481);
		cityHall.setLongitude(-114.6141);
		// The GPS provider is switched on with city hall, at 34.8481,-114.6141, as its last known
		// location, which the distance sort measures from.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, cityHall);
		// The sorted list arrives as a new adapter, so the old adapter's identity is kept in order
		// to notice the change.
		final Object before = list.getAdapter();
		finder.findViewById(R.id.nearest_school).performClick();
		waitFor("the sorted list", () -> list.getAdapter() != before);
		// Measured from city hall, the elementary school comes first, ahead of the high school at
		// 34.8302,-114.5984.
		assertEquals("Vista Colorado Elementary", text(row(list, 0), R.id.recreationTitleTV));
	}

	@Test
	public void aSchoolsDialogKeepsItsPlaceWhenTheListReloadsBehindIt() throws Exception {
		SchoolFinder finder = open(menu(), R.id.schoolbar, SchoolFinder.class);
		final ListView list = (ListView) finder.findViewById(R.id.schoollview);
		View high = row(list, 0);
		final Object before = list.getAdapter();
		finder.findViewById(R.id.nearest_school).performClick();
		// The dialog opens from the old adapter's row before the sorted list replaces that
		// adapter.
		list.performItemClick(high, 0, 0); // opened before the sorted list arrives
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor("the sorted list", () -> list.getAdapter() != before);
		// After the reload, the dialog's buttons must still use the high school's coordinates, not
		// those of whatever school now sits at row 0.
		dialog.findViewById(R.id.RdirectionBtn).performClick();
		assertEquals("http://maps.google.com/maps?saddr=&daddr=34.8302,-114.5984", shadowOf(finder).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.RmapBtn).performClick();
		// A delta of 0 demands the exact longitude.
		assertEquals(-114.5984, shadowOf(finder).getNextStartedActivity().getDoubleExtra("lon", 0), 0);
	}

	@Test
	public void aSchoolRowsMapButtonTitlesTheMarkerWithTheSchool() throws Exception {
		SchoolFinder finder = open(menu(), R.id.schoolbar, SchoolFinder.class);
		// Row 1's map button opens Single_Map for that school alone.
		row((ListView) finder.findViewById(R.id.schoollview), 1).findViewById(R.id.RmapsBtn).performClick();
		Single_Map map = follow(finder, Single_Map.class);
		SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
		// The first marker on the map carries the school's name as its title and its address as
		// its snippet.
		Marker marker = fragment.getMap().getMarkers().get(0);
		assertEquals("Vista Colorado Elementary", marker.getTitle());
		assertEquals("900 Third Street, Needles, CA 92363", marker.getSnippet());
	}

	/** The Inspections list as the menu opens it, and its first department's row. */
	View building(Inspections[] screen) throws Exception {
		// The one-element array also hands the Inspections screen back to the caller, which needs
		// it to follow the screens that the row starts.
		screen[0] = open(menu(), R.id.inspectionbar, Inspections.class);
		return row((ListView) screen[0].findViewById(R.id.lview1), 0);
	}

	@Test
	public void inspectionsCallOpenTheDetailAndSendARequest() throws Exception {
		Inspections[] screen = new Inspections[1];
		View building = building(screen);
		Inspections inspections = screen[0];
		// The row shows only the department name and its email address.
		assertEquals("Building Inspections\nbuilding@townapp.example\n", textOf(building));
		building.findViewById(R.id.phoneview).performClick();
		assertEquals("555-0160", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.TextView01));
		building.findViewById(R.id.msgview).performClick();
		// The message button hands the department's address to the next screen in the "email"
		// extra.
		assertEquals("building@townapp.example", shadowOf(inspections).getNextStartedActivity().getStringExtra("email"));

		((ListView) inspections.findViewById(R.id.lview1)).performItemClick(building, 0, 0);
		// Tapping the row opens a detail dialog, whose message button leads to the request form.
		View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Building Inspections", text(detail, R.id.heading_textView));
		assertEquals("Inspections of new buildings, additions and remodels.", text(detail, R.id.mid_textView));
		detail.findViewById(R.id.btn_msg).performClick();
		final Inspection_request form = follow(inspections, Inspection_request.class);
		String[][] fields = { { "day", "14" }, { "month", "3" }, { "name", "Ann Lee" }, { "address1", "12 Oak Street" },
				{ "address2", "Needles" }, { "email", "ann@example.com" }, { "phone", "555-0199" },
				{ "additional_comments", "New deck" } };
		// Each field name is also the name of a static field in R.id, so reflection finds its id;
		// getInt(null) works because that field is static.
		for (String[] f : fields)
			((EditText) form.findViewById(R.id.class.getField(f[0]).getInt(null))).setText(f[1]);
		form.findViewById(R.id.submitdbtn).performClick();
		// Submitting closes the form once the request is sent, so the test waits for finishing
		// before it reads the stored row.
		waitFor("the form to close", () -> form.isFinishing());
		JSONObject sent = Data.table("inspection_requests").getJSONObject(0);
		// Day 14 and month 3 are stored as 14/3/0000, with no padding; the department's address is
		// sent as the recipient, and the comments field is stored under "comments".
		assertEquals("ann@example.com building@townapp.example 14/3/0000 Ann Lee 12 Oak Street Needles 555-0199 New deck",
				sent.getString("sender_email") + " " + sent.getString("recipient_email") + " " + sent.getString("date") + " "
						+ sent.getString("name") + " " + sent.getString("address1") + " " + sent.getString("address2") + " "
						+ sent.getString("phone") + " " + sent.getString("comments"));
		assertNothingRepeats();
	}

	@Test
	public void inspectionRequestRefusesAMissingOrMalformedAddress() throws Exception {
		Inspections[] screen = new Inspections[1];
		building(screen).findViewById(R.id.msgview).performClick();
		Inspection_request form = follow(screen[0], Inspection_request.class);
		// With every field empty, the form first complains about the missing email address.
		form.findViewById(R.id.submitdbtn).performClick();
		assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.email)).setText("ann@example");
		form.findViewById(R.id.submitdbtn).performClick();
		assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
		// Running the main looper's pending work shows that nothing was posted to send the
		// request: no progress dialog, the form is still open and no row is stored.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertTrue(!form.isFinishing());
		assertEquals(0, Data.table("inspection_requests").length());
		// Cancel closes the form without sending anything.
		form.findViewById(R.id.cancelbtn).performClick();
		assertTrue(form.isFinishing());
		assertNothingRepeats();
	}

	@Test
	public void aRequestTheServiceFailsToTakeKeepsTheFormOpenAndSaysSo() throws Exception {
		Data.table("inspection_requests").put("not a record"); // the stand-in cannot store the request: a 500
		Inspections[] screen = new Inspections[1];
		building(screen).findViewById(R.id.msgview).performClick();
		Inspection_request form = follow(screen[0], Inspection_request.class);
		((EditText) form.findViewById(R.id.email)).setText("ann@example.com");
		form.findViewById(R.id.submitdbtn).performClick();
		// The progress dialog closing marks the end of the failed send, after which the toast and
		// the open form are checked.
		waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Could not send your request, please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());
	}
}
