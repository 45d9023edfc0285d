package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralelia.city.server.Data;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UtilitiesTest extends CityAppCase {

	FirstActivity home;

	/** The Utilities menu as the home screen's tile opens it, with its options loaded. */
	Utilities menu() throws Exception {
		home = launch(FirstActivity.class);
		home.findViewById(R.id.utilities).performClick();
		final Utilities menu = follow(home, Utilities.class);
		waitFor("the options", () -> menu.findViewById(R.id.aboutbar).isEnabled());
		return menu;
	}

	/** Taps the bar and starts the screen it asks for. */
	static <T extends Activity> T open(Activity from, int bar, Class<T> type) throws Exception {
		from.findViewById(bar).performClick();
		return follow(from, type);
	}

	/** The list's row at the position, once the list has laid it out. */
	static View row(final ListView list, final int position) throws Exception {
		waitFor("row " + position, () -> {
			View root = list.getRootView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 2400);
			return list.getChildCount() > position;
		});
		return list.getChildAt(position);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void visible(boolean shown, View... views) {
		for (View v : views)
			assertEquals(shown ? View.VISIBLE : View.GONE, v.getVisibility());
	}

	@Test
	public void menuShowsTheFlaggedBarsFillsTheGapAndNeedsTheNetwork() throws Exception {
		JSONObject options = Data.select("utilities_options", "city_id", "46").get(0);
		options.put("school_finder", "N").put("eco_dev", "y");
		Utilities menu = menu();
		visible(true, menu.findViewById(R.id.servicebar), menu.findViewById(R.id.aboutbar),
				menu.findViewById(R.id.inspectionbar), menu.findViewById(R.id.hideview4));
		visible(false, menu.findViewById(R.id.schoolbar), menu.findViewById(R.id.ecodevbar),
				menu.findViewById(R.id.hideview1), menu.findViewById(R.id.hideview2), menu.findViewById(R.id.hideview3));
		assertTrue(menu.findViewById(R.id.inspectionbar).isEnabled());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.service_provider).getVisibility());

		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.utilities).performClick();
		Utilities offline = follow(home, Utilities.class);
		assertEquals("Please check your internet connection and try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(!offline.findViewById(R.id.aboutbar).isEnabled());
	}

	@Test
	public void aboutShowsTheCityAndItsDisclaimer() throws Exception {
		final CityInfo about = open(menu(), R.id.aboutbar, CityInfo.class);
		waitFor("the city", () -> text(about.getWindow().getDecorView(), R.id.name).length() > 0);
		View screen = about.getWindow().getDecorView();
		assertEquals("Needles\nCalifornia\nUSA\n92363\nhttp://www.townapp.example\n"
				+ "Needles is a small desert city on the Colorado River.\n", textOf(screen.findViewById(R.id.about_layout)));
		visible(false, screen.findViewById(R.id.disc_layout));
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
		for (int i = 3; i >= 0; i--)
			assertEquals(icons[i], shadowOf(((android.widget.ImageView) row(list, i).findViewById(R.id.ecoDevIcon))
					.getDrawable()).getCreatedFromResId());
		View park = row(list, 0);
		String full = "- Forty acres of rail-served industrial land next to Interstate 40, with water, power and gas at "
				+ "the lot line, ready for building.";
		assertEquals("Industrial Park", text(park, R.id.ecoDevTitle));
		assertEquals(full.substring(0, 101) + "...", text(park, R.id.ecoDevDescription));
		View call = park.findViewById(R.id.ecoDevCallButton), email = park.findViewById(R.id.ecoDevEmailButton);
		visible(false, call, email, park.findViewById(R.id.ecoDevExpandButtonUp));

		park.findViewById(R.id.ecoDevExpandButton).performClick();
		assertEquals(full, text(park, R.id.ecoDevDescription));
		visible(true, call, email, park.findViewById(R.id.ecoDevExpandButtonUp));
		visible(false, park.findViewById(R.id.ecoDevExpandButton));
		call.performClick();
		assertEquals("555-0170", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.TextView01));
		email.performClick();
		Intent mail = shadowOf(eco).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:ecodev@townapp.example", mail.getDataString());

		park.findViewById(R.id.ecoDevExpandButtonUp).performClick();
		assertEquals(full.substring(0, 101) + "...", text(park, R.id.ecoDevDescription));
		visible(false, call, email, park.findViewById(R.id.ecoDevExpandButtonUp));
		visible(true, park.findViewById(R.id.ecoDevExpandButton));
	}
}
