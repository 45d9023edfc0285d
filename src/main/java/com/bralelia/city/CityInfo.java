/*
 * Builds the about screen. It applies the font and the title bar background, wires the back arrow
 * and the two part buttons, and, when a connection exists, requests the city's home JSON through
 * AQuery. AQuery then hands the reply to asyncCityInfo, which fills the text views. Without a
 * connection only a network alert is shown, and the fields keep their layout text.
 */
package com.bralelia.city;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import org.json.JSONObject;

/**
 * About the city (Utilities' "About" bar): name, state, country, zip, home page and about text,
 * and the disclaimer under its own button, from the "city" entry of the city's home data.
 */
public class CityInfo extends Activity {

	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id;
	ProgressBar mTitleProgressBar;
	LinearLayout about_layout, disc_layout;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_info);
		aq = new AQuery(this);
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		// The font is set on every view under scroll_layout, so text views added to that layout
		// later pick it up on the next launch.
		Theme_seter.setFont((ViewGroup) findViewById(R.id.scroll_layout), mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		titlebar_layout_id.setBackgroundResource(Theme_seter.set_front_layer("5"));
		TextView title = (TextView) findViewById(R.id.titlebar_textView);
		title.setText(" ABOUT US ");
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Greys the arrow as press feedback just before the screen closes.
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});

		about_layout = (LinearLayout) findViewById(R.id.about_layout);
		disc_layout = (LinearLayout) findViewById(R.id.disc_layout);
		// Each button shows its own part and hides the other.
		((Button) findViewById(R.id.aboutBtn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				about_layout.setVisibility(View.VISIBLE);
				disc_layout.setVisibility(View.GONE);
			}
		});
		((Button) findViewById(R.id.discBtn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				about_layout.setVisibility(View.GONE);
				disc_layout.setVisibility(View.VISIBLE);
			}
		});

		if (ApplicationConstants.isOnline(this)) {
			String url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/city_home_new.php?id=" + "46";
			// The progress bar in the title bar shows while the request runs, and 10000L is a
			// ten-second timeout. The string must match the callback's method name exactly: AQuery
			// finds the method by that name, so renaming asyncCityInfo stops the fields being
			// filled, with no compile error.
			aq.progress(mTitleProgressBar).ajax(url, JSONObject.class, 10000L, this, "asyncCityInfo");
		} else {
			ApplicationConstants.showNetworkAlert(this);
		}
	}

	/* AQuery calls this by name. */
	public void asyncCityInfo(String url, JSONObject json, AjaxStatus status) {
		try {
			// A failed request gives a null json, and a reply without a "city" array also throws.
			// getString throws on the first missing key, so fields above it stay filled and those
			// below keep their layout text. Every such exception ends in the catch below.
			JSONObject city = json.getJSONArray("city").getJSONObject(0);
			aq.id(R.id.name).text(city.getString("name"));
			aq.id(R.id.state).text(city.getString("state"));
			aq.id(R.id.country).text(city.getString("country"));
			aq.id(R.id.zip).text(city.getString("zip"));
			aq.id(R.id.home_page).text(city.getString("home_page"));
			aq.id(R.id.additional).text(city.getString("about"));
			aq.id(R.id.description).text(city.getString("disclaimer"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
