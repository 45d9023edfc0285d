/*
 * Drives the calendar and weather screens end to end with Robolectric. Each test opens a screen
 * from a home screen tile, idles the main looper until the feed from CityAppCase's server has
 * arrived, then reads views and the intents that were started. The calendar helpers step the month
 * title back to March 2014, let layout run by idling the looper, and find cells by day number or
 * by background drawable. Some tests edit Data tables before opening a screen so the feed carries
 * the change; CityAppCase reloads the data before each test.
 */
package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.bralelia.city.server.Data;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A phone tall enough to show a month of events without scrolling. */
@Config(qualifiers = "w480dp-h1600dp")
public class CalendarWeatherTest extends CityAppCase {

	/** Home screen -> Calendar tile -> the calendar with the events feed loaded. */
	static Cal_Activity openCalendar() throws Exception {
		FirstActivity home = launch(FirstActivity.class);
		home.findViewById(R.id.calender).performClick();
		Cal_Activity cal = follow(home, Cal_Activity.class);
		// A grid adapter is taken as the sign that the events feed has been handled; waitFor keeps
		// idling the main looper until one is set.
		waitFor("the events feed", () -> ((GridView) cal.findViewById(R.id.gridview)).getAdapter() != null);
		return cal;
	}

	/** Steps back month by month, as the user taps "previous", to March 2014 (the stand-in's events). */
	static void toMarch2014(Cal_Activity cal) {
		// Needs the calendar to start at or after March 2014, since only previous is clicked.
		while (!"March-2014".equals(text(cal, R.id.title)))
			cal.findViewById(R.id.previous).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the screen's frames (layout, animations). */
	static void layout(Activity a) {
		// Idling 600 ms of looper time runs pending layout passes and animations, so the children
		// exist and show their final state.
		shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** The day numbers of the grid's cells drawn with the background. */
	static List<String> days(Cal_Activity cal, int background) {
		layout(cal);
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		List<String> days = new ArrayList<String>();
		// Only children that have been laid out are visited; the tall screen config keeps a whole
		// month on screen.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			// getCreatedFromResId gives the drawable resource the background was inflated from, so
			// a cell counts only if it came from exactly that resource.
			if (cell.getBackground() != null && shadowOf(cell.getBackground()).getCreatedFromResId() == background)
				days.add(((TextView) cell.findViewById(R.id.date)).getText().toString());
		}
		return days;
	}

	static View cell(Cal_Activity cal, String day) {
		layout(cal);
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		// No upper bound: for a day that is not shown, getChildAt returns null past the last child
		// and the lookup throws a NullPointerException.
		for (int i = 0;; i++)
			if (((TextView) grid.getChildAt(i).findViewById(R.id.date)).getText().toString().equals(day))
				return grid.getChildAt(i);
	}

	static View row(Cal_Activity cal, int position) {
		layout(cal);
		// position counts the visible rows from the top, which matches the adapter position while
		// the list is not scrolled.
		return ((ListView) cal.findViewById(R.id.events_list)).getChildAt(position);
	}

	static String rowText(View row) {
		// Newlines inside a view's text become bars as well, so a date text that ends in a
		// newline, as in the clean-up row, shows as two bars in a row.
		return textOf(row).replace('\n', '|');
	}

	@Test
	public void monthGridMarksEventDaysAndSteps() throws Exception {
		Cal_Activity cal = openCalendar();
		Calendar now = Calendar.getInstance();
		assertEquals(DateFormat.format("MMMM-yyyy", now).toString(), text(cal, R.id.title));
		// "" + day gives the unpadded day number, for example "8" rather than "08", matching the
		// cell text.
		assertEquals(Arrays.asList("" + now.get(Calendar.DAY_OF_MONTH)), days(cal, R.drawable.calendar_date_over1));

		toMarch2014(cal);
		// the festival spans the 14th to the 16th; the clean-up day is on the 15th too
		assertEquals(Arrays.asList("8", "14", "15", "16"), days(cal, R.drawable.calendar_date_over));
		// Stepping forward and back checks that the marks follow the month shown and that March's
		// marks come back unchanged.
		cal.findViewById(R.id.next).performClick();
		assertEquals("April-2014", text(cal, R.id.title));
		assertEquals(Arrays.asList("19"), days(cal, R.drawable.calendar_date_over));
		cal.findViewById(R.id.previous).performClick();
		assertEquals("March-2014", text(cal, R.id.title));
		assertEquals(Arrays.asList("8", "14", "15", "16"), days(cal, R.drawable.calendar_date_over));
	}

	@Test
	public void dayAndMonthListsAndRowToolbar() throws Exception {
		Cal_Activity cal = openCalendar();
		toMarch2014(cal);
		Button change = (Button) cal.findViewById(R.id.change_view);
		assertEquals("List", change.getText().toString());

		// Tapping a day opens the list for that day, hides the grid and changes the button label
		// to Cal.
		cell(cal, "15").performClick();
		assertEquals(View.GONE, cal.findViewById(R.id.calendar_view).getVisibility());
		assertEquals("Cal", change.getText().toString());
		ListView list = (ListView) cal.findViewById(R.id.events_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("RIVER DAYS FESTIVAL|SAT, MAR, 15|10:00AM|10:00am| - |6:30pm|Jack Smith Park, Needles, CA 92363|"
				+ "Three days of music, food and boat races on the river.|", rowText(row(cal, 0)));
		assertEquals("CLEAN-UP DAY|SAT, MAR, 15||12:00am| - |12:00am|City Hall, 100 Main Street, Needles, CA 92363|"
				+ "All day: bring gloves, bags are provided.|", rowText(row(cal, 1)));

		change.performClick();
		assertEquals(View.VISIBLE, cal.findViewById(R.id.calendar_view).getVisibility());
		assertEquals("List", change.getText().toString());
		change.performClick();
		assertEquals("Cal", change.getText().toString());
		// Five rows for March: the farmers market, then the festival once for each day it spans
		// (14th, 15th, 16th), with the clean-up day after the festival's 15th row.
		assertEquals(5, list.getAdapter().getCount());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 5; i++)
			titles.add(((TextView) row(cal, i).findViewById(R.id.event_title)).getText().toString());
		assertEquals(Arrays.asList("FARMERS MARKET", "RIVER DAYS FESTIVAL", "RIVER DAYS FESTIVAL", "CLEAN-UP DAY",
				"RIVER DAYS FESTIVAL"), titles);

		View row = row(cal, 0);
		assertEquals(View.GONE, row.findViewById(R.id.toolbar).getVisibility());
		// Row toolbars start hidden; clicking the row must show the toolbar with a zero bottom
		// margin.
		list.performItemClick(row, 0, 0);
		layout(cal);
		View toolbar = row.findViewById(R.id.toolbar);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertEquals(0, ((LinearLayout.LayoutParams) toolbar.getLayoutParams()).bottomMargin);
	}

	@Test
	public void directionsAndAddToDeviceCalendar() throws Exception {
		Cal_Activity cal = openCalendar();
		toMarch2014(cal);
		cell(cal, "8").performClick();
		View row = row(cal, 0);
		((ListView) cal.findViewById(R.id.events_list)).performItemClick(row, 0, 0);

		// Directions open the maps app by package, with an empty start address and the event
		// address percent-encoded as the destination (space as %20, comma as %2C).
		row.findViewById(R.id.direction_btn).performClick();
		Intent maps = shadowOf(cal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("http://maps.google.com/maps?saddr=&daddr=100%20Main%20Street%2C%20Needles%2C%20CA%2092363",
				maps.getDataString());
		assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());

		row.findViewById(R.id.add_btn).performClick();
		Intent add = shadowOf(cal).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, add.getAction());
		assertEquals("vnd.android.cursor.item/event", add.getType());
		assertEquals("Farmers Market", add.getStringExtra("title"));
		assertEquals("100 Main Street, Needles, CA 92363", add.getStringExtra("eventLocation"));
		assertEquals("<p>Fresh produce from <b>local</b> farms.</p>", add.getStringExtra("description"));
		// Formatting in the default time zone checks the wall-clock times, whichever zone the test
		// runs in.
		assertEquals("2014-03-08 09:00", DateFormat.format("yyyy-MM-dd HH:mm", add.getLongExtra("beginTime", 0)));
		assertEquals("2014-03-08 13:00", DateFormat.format("yyyy-MM-dd HH:mm", add.getLongExtra("endTime", 0)));
	}

	@Test
	public void noonTimesAndAnEventWithoutStartTime() throws Exception {
		// The edits go into Data before the screen opens, so the feed it fetches carries them.
		Data.table("calendar").getJSONObject(0).put("start_time", "12:30:00"); // the farmers market
		Data.table("calendar").getJSONObject(2).put("start_time", ""); // the clean-up day
		Cal_Activity cal = openCalendar();
		toMarch2014(cal);
		cell(cal, "8").performClick();
		// 12:30:00 must show as 12:30PM, so the noon hour counts as PM.
		assertEquals("SAT, MAR, 08\n12:30PM", ((TextView) row(cal, 0).findViewById(R.id.event_date)).getText().toString());
		assertEquals("12:30pm", ((TextView) row(cal, 0).findViewById(R.id.start_time)).getText().toString());

		// Back to the grid first, since the day list has no cells to tap.
		cal.findViewById(R.id.change_view).performClick();
		cell(cal, "15").performClick();
		row(cal, 1).findViewById(R.id.add_btn).performClick();
		Intent add = shadowOf(cal).getNextStartedActivity();
		assertEquals("Clean-up Day", add.getStringExtra("title"));
		// An empty start time must give a begin time of midnight on the event's day.
		assertEquals("2014-03-15 00:00", DateFormat.format("yyyy-MM-dd HH:mm", add.getLongExtra("beginTime", 0)));
	}

	@Test
	public void calendarRestoredInAFreshProcessLoads() throws Exception {
		// Android restores the calendar alone after it killed the app's process: no home screen has set up android-query
		AQUtility.setCacheDir(null);
		// Launched with a bare intent, as the system restores it, without going through the home
		// screen.
		Cal_Activity cal = launch(Cal_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Cal_Activity.class));
		waitFor("the events feed", () -> ((GridView) cal.findViewById(R.id.gridview)).getAdapter() != null);
		toMarch2014(cal);
		assertEquals(Arrays.asList("8", "14", "15", "16"), days(cal, R.drawable.calendar_date_over));
	}

	/** Home screen -> Weather tile (it answers once the feed has arrived) -> the weather details. */
	static WeatherActivity openWeather() throws Exception {
		FirstActivity home = launch(FirstActivity.class);
		waitFor("the weather feed", () -> {
			// The tile is clicked again on every poll because clicks made before the weather feed
			// arrives start nothing; peek leaves the intent in place for follow to take.
			home.findViewById(R.id.weather).performClick();
			return shadowOf(home).peekNextStartedActivity() != null;
		});
		return follow(home, WeatherActivity.class);
	}

	@Test
	public void weatherTileShowsTheFeed() throws Exception {
		WeatherActivity w = openWeather();
		assertEquals(" WEATHER DETAILS ", text(w, R.id.titlebar_textView));
		assertEquals("68|74|50|Tomorrow|71|49|65|47|67|46|73|48|",
				textOf(w.findViewById(R.id.weather_root)).replace(" WEATHER DETAILS \n", "").replace('\n', '|'));
		int[] views = { R.id.current_temp_img, R.id.tomorrow_img, R.id.tomorrow_img_next1, R.id.next1,
				R.id.tomorrow_img_next2, R.id.next2, R.id.tomorrow_img_next3, R.id.next3 };
		// Partly Cloudy now and tomorrow, then Light rain (Friday), Cloudy (Saturday), Sunny (Sunday)
		int[] images = { R.drawable.partlycloudy, R.drawable.partlycloudy, R.drawable.rain, R.drawable.friday,
				R.drawable.cloudy, R.drawable.saturday, R.drawable.sunny, R.drawable.sunday };
		// Each view is checked against the drawable it was built from: weather icons, and day-name
		// images for next1 to next3.
		for (int i = 0; i < views.length; i++)
			assertEquals(images[i], shadowOf(w.findViewById(views[i]).getBackground()).getCreatedFromResId());
	}

	@Test
	public void dayNamesShowOnADeviceInAnotherLanguage() throws Exception {
		Locale english = Locale.getDefault();
		// Under a German default locale the Friday image must still be chosen; the finally block
		// restores the locale so later tests are not affected.
		Locale.setDefault(Locale.GERMANY);
		try {
			WeatherActivity w = openWeather();
			assertEquals(R.drawable.friday, shadowOf(w.findViewById(R.id.next1).getBackground()).getCreatedFromResId());
		} finally {
			Locale.setDefault(english);
		}
	}

	@Test
	public void fifthDayGetsTheSameIconRulesAsTheOthers() throws Exception {
		// Table row 4 is the fifth day; a thunderstorm there must give the thunderstorm icon in
		// the last slot, as it would for any other day.
		Data.table("weather").getJSONObject(4).put("weatherDesc", "Thunderstorm");
		WeatherActivity w = openWeather();
		assertEquals(R.drawable.thunderstorm,
				shadowOf(w.findViewById(R.id.tomorrow_img_next3).getBackground()).getCreatedFromResId());
	}
}
