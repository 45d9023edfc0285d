/*
 * Launches the splash and home screens and checks what home loads without a tap: the two badges,
 * the one-time notice, the weather tile and the device registration, then the store page when Data
 * announces a newer version. Badge counts, registrations and the version come from Data's tables,
 * so a test changes a table before the launch that reads it.
 */
package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralelia.city.server.Data;
import com.bralelia.city.util.ApplicationConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends CityAppCase {

	@Test
	public void splashOpensHomeWithBadgesWeatherAndOneTimeNotice() throws Exception {
		Splash splash = launch(Splash.class);
		final FirstActivity home = follow(splash, FirstActivity.class);
		assertTrue(splash.isFinishing());

		final TextView reportBadge = (TextView) home.findViewById(R.id.button2);
		final TextView newsBadge = (TextView) home.findViewById(R.id.button1);
		// The two counts load separately, so the test waits until both badges show before reading
		// them.
		waitFor("both badges", () -> reportBadge.getVisibility() == View.VISIBLE
				&& newsBadge.getVisibility() == View.VISIBLE);
		// the stand-in's data: one unread change on this phone's issues, three notifications for the city
		assertEquals("1", reportBadge.getText().toString());
		assertEquals("3", newsBadge.getText().toString());

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(notice);
		assertEquals(ApplicationConstants.oneTimeNotificationMessage,
				shadowOf(notice).getMessage().toString());

		// The weather tile starts nothing until its feed has loaded, so the tap is repeated on
		// each poll until an activity is started.
		waitFor("the weather feed", () -> {
			home.findViewById(R.id.weather).performClick();
			return shadowOf(home).peekNextStartedActivity() != null;
		});
		Intent weather = shadowOf(home).getNextStartedActivity();
		assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
		assertTrue(weather.getStringExtra("data").contains("current_condition"));

		// Clears the recorded dialogs so the check below sees only those from the second launch.
		ShadowAlertDialog.reset();
		launch(FirstActivity.class);
		// the first start asked the push service for an id; the second registers it with the city's server
		waitFor("the device registration", () -> Data.select("devices", "city_id", "46").size() == 1);
		assertTrue("the notice shows once per version, the last dialog is the loading one",
				ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void aNewerVersionOnTheServerOpensTheStore() throws Exception {
		// Raised before launch so home's version check finds the server's version newer than the
		// app's.
		Data.table("version").getJSONObject(0).put("versionName", "1.1");
		final FirstActivity home = launch(FirstActivity.class);
		waitFor("the store page", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("market://details?id=com.bralelia.city", shadowOf(home).getNextStartedActivity().getDataString());
	}
}
