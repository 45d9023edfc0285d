/*
 * Shows one promotion for the category id and name passed in the launching intent, and offers
 * call, website and directions actions. onCreate binds and themes the views, then
 * loadshop_dine_category requests the promotional feed. AQuery hands the reply to asynccategory,
 * which stores the entry's fields (Phone, Website, Address, Latitude, Longitude and others), fills
 * the text views, shows the distance from the last known device location and loads the picture.
 * The three button handlers read those same fields, so before the reply is processed they see null
 * strings and zero coordinates. Each tap darkens the button, and a Handler restores its drawable
 * one second later.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.Theme_seter_Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotion_Detail extends Activity {

	/**
	 * Created on the main thread in onCreate, so the delayed button resets run on the UI thread.
	 */
	Handler handler;
	private Activity context;
	static class ViewHolder {

		TextView titleh, addressh, latitudeh, longitudeh, phoneh, abouth,
				websiteh;
		Button Call_btn;
		Button Direction_btn;
		Button Website_btn;

		ProgressBar ppbar;
		TextView Distance;

	}
	TextView Distance;
	JSONParser1 jparser;

	Theme_seter_Utility Theme_seter;
	/**
	 * Provider flags and the last fixes are fields, so values from an earlier entry of the loop in
	 * asynccategory carry over to the next one.
	 */
	boolean gps_enabled = false, network_enabled = false;
	LocationManager lm;
	Location net_loc = null, gps_loc = null, myNewLocation = null;
	Button Call_btn, Direction_btn, Website_btn;
	ProgressBar mTitleProgressBar;
	AQuery aq;
	CALL_DIALOG calldialog;
	String Title, Address, Phone, Website, About, ID, Category, Pic;
	/**
	 * A value of 0 counts as "no coordinate", both for directions and for distance.
	 */
	double Latitude, Longitude;
	RelativeLayout titlebar_layout_id;
	String Category_Id = "", category_name = "";
	MyLocation myloc;
	TextView title, about, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_detail);
		context=this;
		handler = new Handler();
		calldialog = new CALL_DIALOG();
		aq = new AQuery(context);
		jparser = new JSONParser1();
		myloc = new MyLocation();
		
		// getStringExtra returns null when the extra is absent, which replaces the "" defaults
		// above.
		Category_Id = getIntent().getStringExtra("category_id");
		category_name = getIntent().getStringExtra("category_name");

		title = (TextView) findViewById(R.id.Title);
		about = (TextView) findViewById(R.id.about);
		address = (TextView) findViewById(R.id.address);
		Call_btn = (Button) findViewById(R.id.callBtn);
		Direction_btn = (Button) findViewById(R.id.directionBtn);
		Website_btn = (Button) findViewById(R.id.WebsiteBtn);
		Distance= (TextView) findViewById(R.id.distance);
		
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		Theme_seter=new Theme_seter_Utility();
        Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");
        ViewGroup root = (ViewGroup)findViewById(R.id.outer_layoutnew);
        Theme_seter.setFont(root, mFont);
        int topbar_code =Theme_seter.set_front_layer("5");
        titlebar_layout_id.setBackgroundResource(topbar_code);
        // All three buttons start with the title bar drawable.
        Direction_btn.setBackgroundResource(topbar_code);
        Call_btn.setBackgroundResource(topbar_code);
        Website_btn.setBackgroundResource(topbar_code);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		// Must stay after the findViewById calls above, because asynccategory writes into title,
		// about, address and Distance.
		loadshop_dine_category();
		

		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);

		titlebar_textView.setText(category_name);
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		

		titlebar_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
							// The grey tint is visual feedback only, since the activity finishes
							// right after.
							titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
							Promotion_Detail.this.finish();
			}
		});
			
			Call_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Call_btn.setBackgroundColor(Color.argb(255,
							31, 31, 21));
					// Phone is still null if the feed has not been processed yet.
					calldialog.show_calldialog(context, Phone);
					Runnable r = new Runnable() {
						@Override
						public void run() {
							// The background is reset once, a second after the tap.
							Call_btn.setBackgroundResource(R.drawable.color_button);
						}
					};
					// The reset is posted for 1000 ms after the tap.
					handler.postDelayed(r, 1000);
				}
			});
			Website_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Website_btn.setBackgroundColor(Color.argb(255,31, 31, 21));
					Runnable r = new Runnable() {
						@Override
						public void run() {

							Website_btn.setBackgroundResource(R.drawable.color_button);
						}
					};
					handler.postDelayed(r, 1000);
					// Website stays null until asynccategory has filled it.
					if (Website == null)
						return;
					if (!Website.startsWith("http://")
							&& !Website.startsWith("https://"))
						Website = "http://" + Website;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(Website));
					startActivity(browserIntent);
				}
			});
			Direction_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Direction_btn.setBackgroundColor(Color.argb(255,31, 31, 21));
					Runnable r = new Runnable() {
						@Override
						public void run() {

							Direction_btn.setBackgroundResource(R.drawable.color_button);
						}
					};
					handler.postDelayed(r, 1000);
					// If either coordinate is exactly 0, the address is geocoded instead of being
					// used directly.
					if (Latitude != 0 && Longitude != 0) {

						double dlongtd = Longitude;
						double dlattd = Latitude;

						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?f=d&daddr=" + dlattd + ","+ dlongtd));
						// The intent names the maps app's activity explicitly, so no chooser is
						// shown.
						intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
						startActivity(intent);
					} else {

						// no coordinates: geocode the address instead
						try {
							// Spaces become commas in the query, e.g. "12 Main St" becomes
							// "12,Main,St"; other reserved characters (& # ...) are encoded.
							String geocode_url = "http://maps.google.com/maps/api/geocode/json?address="
									+ Uri.encode(Address.replaceAll(" ",","), ",") + "&sensor=false&region=US";
							JSONObject jobj = jparser.getJSONFromGet(geocode_url);
							JSONArray jarray = jobj.getJSONArray("results");

							// The loop runs once and uses only the first geocoding result. An
							// empty "results" array makes getJSONObject(0) throw, which leads to
							// the toast.
							for (int x = 0; x < 1; x++) {
								JSONObject jo = jarray.getJSONObject(0);
								String latitude = jo.getJSONObject("geometry") .getJSONObject("location").getString("lat");
								String longitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lng");
								Log.d("lat long lat long", "lat long >>>>>>>>>>>>>>>>>>>>>"+ Address);

								double dlongtd = Double.parseDouble(longitude);
								double dlattd = Double.parseDouble(latitude);
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
										Uri.parse("http://maps.google.com/maps?f=d&daddr=" + dlattd+ ","+ dlongtd));
								intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
								startActivity(intent);
							}
						} catch (Exception e) {
							// Any failure in this branch, including a null Address or a failed
							// request or parse, ends here.
							Toast.makeText(getApplicationContext(),"Directions not Available",3000).show();
						}
					}
				}
			});
		

	}

	/**
	 * Fetches the promotion for the selected category with a 10000 ms timeout, and AQuery delivers
	 * the result to asynccategory.
	 */
	private void loadshop_dine_category() {
		Log.d("loadshop_dine_category--------->", "...........");
		// getting JSON from async call
		if (ApplicationConstants.isOnline(context)) {
			String promotional_url = ApplicationConstants.WEB_URL_SUFFIX+"webservices/promotional.php?id="+"46"+"&category_id="+Category_Id;
			
				aq.progress(mTitleProgressBar).ajax(promotional_url,JSONObject.class, 10000L, this,"asynccategory");
		} else {
			ApplicationConstants.showNetworkAlert(Promotion_Detail.this);

		}
	}

	/**
	 * A reply without a "promotional" array throws JSONException out of this callback. A null json
	 * only runs the location setup.
	 */
	public void asynccategory(String url, JSONObject json, AjaxStatus s)
			throws JSONException {
		Log.d("promotional--------->", "..........." + url);
		Log.d("promotional--------->", "..........." + json);

		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		MyLocation myLocation = new MyLocation();
		LocationResult locationResult = new LocationResult() {

			@Override
			public void gotLocation(Location location) {
			}

		};
		// The LocationResult callback is empty, so the distance below relies only on
		// getLastKnownLocation.
		myLocation.getLocation(context, locationResult);

		try {
			// If the check throws, the flag keeps its previous value, which is false on first use.
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		if (json != null) {
			JSONArray promotional = json.getJSONArray("promotional");
			

			// Each entry overwrites the same fields and views, so the last entry processed is the
			// one shown and used by the buttons.
			for (int i = 0; i < promotional.length(); i++) {
				JSONObject jo = promotional.getJSONObject(i);

				// The try is per entry. A missing key or a bad number stops only that entry, and
				// any fields already assigned from it keep their new values.
				try {
					Latitude = Double.parseDouble(jo.getString("latitude"));
					Longitude = Double.parseDouble(jo.getString("longitude"));
					
					Phone = jo.getString("phone");
					Website = jo.getString("website");
					About = jo.getString("about");
					Category = jo.getString("category_id");
					Pic = jo.getString("pic");
					ID = jo.getString("id");
					Title = jo.getString("title");
					Address = jo.getString("address");

					Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");

					
					
		    		title.setText(Title);
					title.setTypeface(mFont,Typeface.BOLD);
					about.setText(About);
					address.setText(Address);
			    	


					// A GPS fix is preferred, and the network fix is used only when GPS gives
					// none.
					if (gps_enabled) {
						gps_loc = lm
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}
					if (network_enabled) {
						net_loc = lm
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					if (gps_loc != null) {
						myNewLocation = gps_loc;

					} else if (net_loc != null) {
						myNewLocation = net_loc;
					}

					if (myNewLocation == null) {

						Toast.makeText(
								context,
								"Your Current location is unavailable, Allow Location Service Setting! ",
								Toast.LENGTH_SHORT).show();

					} else {

						double current_lat = myNewLocation.getLatitude();
						double current_lon = myNewLocation.getLongitude();
						
						// A 0,0 position on either side shows "unknown". For example, a promotion
						// at latitude 0 and longitude 0 never gets a distance.
						if ((Latitude == 0 && Longitude == 0) || (current_lat == 0 && current_lon == 0)) {
							Distance.setText("unknown");
							Log.d("?????????????????????","unknown>>>>>>>>>>>>>>>>>>>");
						} else {
							// The value computed with the unit argument "M" is shown with an " ml"
							// suffix.
							double miles = myloc.distance(current_lat,
									current_lon, Latitude,
									Longitude, "M");

							Distance.setText(miles + " ml");
							Log.d("?????????????????????","unknown>>>>>>>>>>>>>>>>>>>" + (miles));

						}

					}
				

					

					getWindowManager()
							.getDefaultDisplay();

					
					ImageView im = (ImageView) findViewById(R.id.proimg);
	 				ProgressBar ppbar = (ProgressBar) findViewById(R.id.probar);
					// The picture is loaded with memory and file caching on and a fade-in.
					// Float.MAX_VALUE as the ratio argument is AQuery's preserve-aspect-ratio
					// value, and the view height is then set to 175.
					aq.id(im).progress(ppbar).image(ApplicationConstants.IMG_URL_SUFFIX+Pic, true, true, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE).height(175);
					Log.d(">>>>>>>>>>>>>>Pic", "----" +ApplicationConstants.IMG_URL_SUFFIX + Pic);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}
}
