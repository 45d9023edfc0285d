/*
 * Runs the city app's home screen. On creation it registers the device for GCM push messages,
 * wires each tile to open its section activity, and starts several AQuery requests: report-issue
 * count, main menu and city details, weather, notification count and version check. AQuery calls
 * the named callback methods by reflection, and most of them post their UI work onto
 * ApplicationConstants.mHandler, which onCreate creates first. Results land in fields that the
 * click handlers and onResume read later, so a tile tapped before its response arrives sees null
 * or empty data.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.google.android.gcm.GCMRegistrar;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.Theme_seter_Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends Activity {
	public static String cityID;
	private int width;
	private int height;
	LayoutInflater inflater;
	Handler handler;
	private String phone;
	ImageView cityhall_bun, shopsdine_btn, recreation_btn, utility_btn,
			calender_btn, weather_btn;
	FrameLayout news_btn;
	ImageView header_image, logo_image, news, calender, weather;
	ListView Mainmenu_lv;
	ListView lv;
	ArrayList<String> CityHallTab_stafflisting, CityHallTab_department;
	int display_width, display_height;
	Activity context;
	Theme_seter_Utility Theme_seter;

	String Version_Name = "", Version_Code = "";
	double lat, lon;
	String address;
	LinearLayout city_hall, shop_dine, recreation, utilities;
	FrameLayout report_an_issue;
	JSONArray cityhall;
	CALL_DIALOG calldialog;
	ArrayList<String> council_tab_title;
	AQuery aq;
	TextView btnCustom,btnCustom_reportanissue;
	/**
	 * Number of notifications in the last response, as text; onResume compares it with the stored
	 * NOTIFICATION_STATUS preference.
	 */
	String notifiaction_status = "0";
	final String community_website = "http://www.townapp.example";
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	String regId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// GCMRegistrar throws here when the device or manifest cannot use GCM, so onCreate stops
		// before any view is set.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// Must be paired with the unregisterReceiver call in onDestroy for as long as the activity
		// lives.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.bralelia.city.DISPLAY_MESSAGE"));
		regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means the device has no registration yet; register only starts it, and the
		// result arrives through the GCM service rather than here.
		if (regId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// The device holds an id the server has not recorded, so it is sent from a background
			// thread because ServerUtilities does network work.
			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				final Context c = this;
				final String cityid = "46";
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						ServerUtilities.register(c, cityid, regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the reference keeps onDestroy from cancelling a task that has
						// already finished.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}

		aq = new AQuery(this);

		// Created on the main thread before any request, because every callback that posts UI work
		// uses this handler.
		ApplicationConstants.mHandler = new Handler();

		setContentView(R.layout.firstmainlyt);
		inflater = LayoutInflater.from(this);
		calldialog = new CALL_DIALOG();
		Theme_seter = new Theme_seter_Utility();
		handler = new Handler();
		cityhall_bun = (ImageView) findViewById(R.id.cityhall_img);
		shopsdine_btn = (ImageView) findViewById(R.id.shpos_dine_img);
		recreation_btn = (ImageView) findViewById(R.id.recreation_img);
		utility_btn = (ImageView) findViewById(R.id.utility_img);
		weather_btn = (ImageView) findViewById(R.id.weather);
		calender_btn = (ImageView) findViewById(R.id.calender);
		news_btn = (FrameLayout) findViewById(R.id.framlout);
		city_hall = (LinearLayout) findViewById(R.id.city_hall);
		shop_dine = (LinearLayout) findViewById(R.id.shop_dine);
		recreation = (LinearLayout) findViewById(R.id.recreation);
		utilities = (LinearLayout) findViewById(R.id.utilities);
		news = (ImageView) findViewById(R.id.news);
		calender = (ImageView) findViewById(R.id.calender);
		report_an_issue = (FrameLayout) findViewById(R.id.framlout_reportanissue);
		weather = (ImageView) findViewById(R.id.weather);
		btnCustom = (TextView) findViewById(R.id.button1);
		btnCustom_reportanissue = (TextView) findViewById(R.id.button2);

		CityHallTab_stafflisting = new ArrayList<String>();
		CityHallTab_department = new ArrayList<String>();
		// **************OnClickListner Event*****************

		calender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An alpha-150 grey filter dims the tile as pressed feedback; onResume resets it
				// with alpha 0.
				calender_btn.setColorFilter(Color.argb(150, 155, 155, 155));
				startActivity(new Intent(context, Cal_Activity.class));

			}
		});

		report_an_issue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report_an_issue.setBackgroundResource(R.drawable.report_icon);

				context.startActivity(new Intent(context,
						ReportIssueActivity.class));
			}
		});
		city_hall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					cityhall_bun.setColorFilter(Color.argb(150, 155, 155, 155));
					startActivity(new Intent(context, CityHallActivity.class));
				}catch (Exception e) {
					cityhall_bun.setColorFilter(Color.argb(150, 155, 155, 155));
					startActivity(new Intent(context, CityHallActivity.class));

				}
			}
		});
		shop_dine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try{
					shopsdine_btn.setColorFilter(Color.argb(150, 155, 155, 155));
					// If council_tab_title is null or holds fewer than two entries, get throws and
					// the catch opens the same screen with the fixed title "Around City".
					startActivity(new Intent(context, Shop_and_dine_activity.class).putExtra("around_tab_title", council_tab_title.get(1)));
				}catch (Exception e) {
					shopsdine_btn.setColorFilter(Color.argb(150, 155, 155, 155));
					startActivity(new Intent(context, Shop_and_dine_activity.class).putExtra("around_tab_title", "Around City"));
				}
			}
		});
		news_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dull icon marks the press; onResume restores news_icon.
				news_btn.setBackgroundResource(R.drawable.news_icon_dull);
				startActivity(new Intent(context, NewsActivity.class).putExtra("type", 1));
			}
		});
		recreation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recreation_btn.setColorFilter(Color.argb(150, 155, 155, 155));
				startActivity(new Intent(context, RecreationList.class).putExtra("type", 2));
			}
		});
		utilities.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				utility_btn.setColorFilter(Color.argb(150, 155, 155, 155));
				startActivity(new Intent(context, Utilities.class));
			}
		});
		weather.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// weatherArray stays null until asyncWeather stores the "data" object, so an early
				// tap does nothing.
				if (weatherArray != null) {
					weather_btn.setColorFilter(Color.argb(150, 155, 155, 155));
					startActivity(new Intent(context, WeatherActivity.class).putExtra("data", weatherArray));
				}
			}
		});
		
		// Pixel size of the default display, used by getcitydetail to size the logo and header and
		// stored so it can be read back through PreferenceConnector.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated

		// ***********Store Device height and width****************
		PreferenceConnector.writeInteger(getApplicationContext(),
				"DEVICE_WIDTH", width);
		PreferenceConnector.writeInteger(getApplicationContext(),
				"DEVICE_HEIGHT", height);
		loadreportissuenotificationData();
		SSL_Certificate();
		loadmainmenu();
		loadWeatherData();
		// **********calling notification Async***********
		loadnotificationData();
		App_VersionCheck();
		setupAQuery();
		
		//Display a 'one time only' notification to the user if enabled
		doOneTimeNotification();
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;

	}

	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}

		return versionName;

	}

	// **********get notification Data Async **************

	private void loadreportissuenotificationData() {
		// getDeviceId needs the phone-state permission; a null id is joined into the URL as the
		// text null.
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(context.TELEPHONY_SERVICE));
		String deviceid = telephonyManager.getDeviceId();
		String url = ApplicationConstants.WEB_URL_SUFFIX+"webservices/registered_issues.php?"+"id="+"46"+"&device_imei="+deviceid;
		// AQuery finds reportanissue_notification by name, so renaming that method stops the
		// callback from running without any compile error.
		aq.ajax(url, JSONObject.class, this, "reportanissue_notification");
	}
	private void setupAQuery(){
		// Cache folder on external storage; the limits allow 8 concurrent network calls, 20 cached
		// icons, 40 cached bitmaps, in-memory caching of images up to 400*400 = 160000 pixels, and
		// 2000000 pixels in total.
		File path = Environment.getExternalStorageDirectory();
		File cache = new File(path,".townapp");
		  
		AQUtility.setCacheDir(cache);
		AjaxCallback.setNetworkLimit(8);
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(40);
		BitmapAjaxCallback.setPixelLimit(400*400);
		BitmapAjaxCallback.setMaxPixelLimit(2000000);	
	}

	/**
	 * json is null when the request fails, and then the badge is left as it is.
	 */
	public void reportanissue_notification(String url, JSONObject json,
			AjaxStatus status) {
		ApplicationConstants.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (json != null) {
					try {
						// A missing change_count key throws and is caught, which leaves the badge
						// unchanged; "0" or "" hides it, and any other value is shown as the badge
						// text.
						String value_data = json.getString("change_count");
						if (!value_data.equals("0")
								&& !value_data.equals(null)
								&& !value_data.equals("")) {
							Typeface font = Typeface.createFromAsset(
									getAssets(), "fonts/SansSerif.ttf");

							btnCustom_reportanissue.setText(value_data);
							btnCustom_reportanissue.setTypeface(font);
							btnCustom_reportanissue.setTypeface(font);
							btnCustom_reportanissue.setTextSize(16);
							// This bold call is the one that takes effect over the two plain
							// setTypeface calls above.
							btnCustom_reportanissue.setTypeface(font,
									Typeface.BOLD);
							btnCustom_reportanissue.setVisibility(View.VISIBLE);
						} else {
							btnCustom_reportanissue.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void loadnotificationData() {
		String deviceid = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Reads the stored REGISTRE_ID, falling back to the current GCM registration id, which is
		// empty before registration finishes.
		String dev_id = PreferenceConnector.readString(context, "REGISTRE_ID",
				GCMRegistrar.getRegistrationId(FirstActivity.this));
		String url = "http://townapp.example/citycms/webservices/sent_notification.php?"
				+ "id=" + dev_id
				+ "&city_id=46";
		aq.ajax(url, JSONObject.class, this, "asyncnotification");
	}

	public void asyncnotification(String url, JSONObject json, AjaxStatus status) {
		Log.d("notification url first>>>>>>>..", ">>>>>>>>>>>>" + url);
		ApplicationConstants.mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.d("notification data >>>>>>>>>", "---------"
						+ String.valueOf(json));
				if (json != null) {
					try {
						// A missing "notification" key throws and is caught by the outer block,
						// leaving the badge as it was.
						JSONArray notifications = json.getJSONArray("notification");
						notifiaction_status = notifications.length() + "";
						if (notifications.length() > 0) {
							String last_data = PreferenceConnector.readString(
									context, "NOTIFICATION_STATUS", "");

							// Matching the stored count means nothing is new. Otherwise the badge
							// shows the difference: stored "3" and 5 now gives 2. With no stored
							// value the first read returns "" (no match) and the second returns
							// "0", so the badge shows 5. A stored "7" gives -2, which hides it.
							if (last_data.equals(notifiaction_status)) {
								btnCustom.setVisibility(View.INVISIBLE);
							} else {
								try {
									String last_status = PreferenceConnector
											.readString(context,
													"NOTIFICATION_STATUS", "0");
									int count = Integer
											.parseInt(notifiaction_status)
											- Integer.parseInt(last_status);

									Typeface font = Typeface.createFromAsset(
											getAssets(), "fonts/SansSerif.ttf");
									// Looks the badge view up again by the same id before it is
									// updated.
									btnCustom = (TextView) findViewById(R.id.button1);
									btnCustom.setText(count + "");
									btnCustom.setTypeface(font);
									btnCustom.setTypeface(font);
									btnCustom.setTextSize(16);
									btnCustom.setTypeface(font, Typeface.BOLD);
									btnCustom.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
								} catch (Exception e) {
									// A non-numeric stored value makes parseInt throw, and the
									// badge is then hidden.
									try {
										btnCustom.setVisibility(View.INVISIBLE);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						} else {
							btnCustom.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// **********get weather Data Async **************
	private void loadWeatherData() {
		// Fixed location with a five-day forecast; the response's "data" object is what the
		// weather screen receives.
		String url = "http://api.worldweatheronline.com/free/v1/weather.ashx?q=Needles,California,USA&format=json&num_of_days=5&key=YOUR_API_KEY";
		aq.ajax(url, JSONObject.class, this, "asyncWeather");
	}

	/**
	 * JSON text of the response's "data" object, written on the main thread via the handler, where
	 * the weather click handler also reads it.
	 */
	private String weatherArray;

	public void asyncWeather(String url, JSONObject json, AjaxStatus status) {

		Log.d("Weather response>>>>>>>>>>", ">>>>>>>>." + json);
		ApplicationConstants.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (json != null) {
					try {
						weatherArray = json.getJSONObject("data").toString();
						Log.d("weatherArray------->", "" + weatherArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// ***************App Version Checker*********
	private void App_VersionCheck() {
		String url = ApplicationConstants.WEB_URL_SUFFIX
				+ "webservices/version.php?id=" + "46"
				+ "";
		System.err.println("url: " + url);
		// Shows a progress dialog during the request; with AQuery's expire argument, a cached
		// response up to 10000 ms old is reused.
		aq.progress(ApplicationConstants.dialog(context)).ajax(url, JSONObject.class, 10000L, this,
				"appversion");
	}

	public void appversion(String url, JSONObject json, AjaxStatus status) {
		System.err.println("Json: " + json);
		Log.d("json version>>>>>>>>>>>>>>>>>>>",
				"?????????????????/" + json);
		// Version_Name stays "" when json is null or lacks the keys; "".split gives [""],
		// parseInt("") throws, and the outer catch skips the prompt.
		if (json != null) {
			try {
				Version_Code = json.getString("versionCode");
				Version_Name = json.getString("versionName");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			int v_code = getVersionCode(FirstActivity.this);
			String v_name = getVersionName(FirstActivity.this);
			Log.d("versionCode","versionCode>>>>>>"+v_code);
			Log.d("versionName", "versionName>>>>>>"+v_name);
			// The names are compared number by number, so 1.10 is newer than 1.9.
			String[] server = Version_Name.split("\\."), installed = v_name.split("\\.");
			int newer = 0;
			// Missing parts count as 0: server "2.0" against installed "2.0.1" compares 0 with 1
			// at the third part, gives -1 and shows no prompt. A part such as "1-beta" throws and
			// is caught.
			for (int k = 0; newer == 0 && k < Math.max(server.length, installed.length); k++)
				newer = Integer.compare(k < server.length ? Integer.parseInt(server[k]) : 0, k < installed.length ? Integer.parseInt(installed[k]) : 0);
			if (newer > 0)
				{
				// Opens the store listing for this package; if no app handles market links,
				// startActivity throws and the catch below absorbs it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id="
								+ "com.bralelia.city"));
				startActivity(intent);
			}else{
				Log.d("Your app is up to date>>>>>>>>>>>", ">>>>>>>>>>>>>");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadmainmenu() {
		String url = ApplicationConstants.WEB_URL_SUFFIX
				+ "webservices/city_home_new.php?id="
				+ "46" + "";
		Log.d("city_home.php url>>>>>>>>>>>>>>>>>>>", "--------------------->"
				+ url);
		// Same progress dialog and 10000 ms cache window as the version check.
		aq.progress(ApplicationConstants.dialog(context)).ajax(url, JSONObject.class, 10000L, this,
				"asyncMain_Menu");
	}

	public void asyncMain_Menu(String url, JSONObject json, AjaxStatus status) {
		System.err.println("Json: " + json);
		Log.d("mainmenu>>>>>>>>>>>>>>>>>>>", "--------------------->" + json);
		JSONArray city, menu;
		// Each of the three sections sits in its own try, so a missing "city" key, or a null json,
		// still lets "menu" and "cityhall" be tried.
		try {
			city = json.getJSONArray("city");
			Log.d("for city------------>", "" + city);
			getcitydetail(city);// For Getting City Details
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			menu = json.getJSONArray("menu");
			Log.d("for menu------------>", "" + menu);
			getmenudetail(menu);// For Getting Menu Details
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			cityhall = json.getJSONArray("cityhall");
			Log.d("for cityhall------------>", "" + cityhall);
			// Titles are sorted by a case-insensitive type match and appended to the lists made in
			// onCreate; entries of any other type are skipped.
			for (int i = 0; i < cityhall.length(); i++) {
				JSONObject jo = cityhall.getJSONObject(i);
				if (jo.getString("type").equalsIgnoreCase("Staff Listing")) {
					CityHallTab_stafflisting.add(jo.getString("title"));
				} else if (jo.getString("type").equalsIgnoreCase(
						"Departments & Administration")) {
					CityHallTab_department.add(jo.getString("title"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getmenudetail(JSONArray menu) {
		if (menu != null) {
			List<MainMenu_RowItem> Main_Menu = new ArrayList<MainMenu_RowItem>();
			try {
				// A row missing any of the five keys throws and ends the loop, keeping the rows
				// added before it.
				for (int i = 0; i < menu.length(); i++) {
					Log.d("for Item------------>", "" + i);
					JSONObject obj = menu.getJSONObject(i);
					Main_Menu.add(new MainMenu_RowItem(obj.getString("id"), obj
							.getString("city_id"), obj.getString("cat_id"), obj
							.getString("name"), obj.getString("type")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getcitydetail(JSONArray city) {
		try {
			council_tab_title = new ArrayList<String>();

			// for image Ajax
			for (int i = 0; i < city.length(); i++) {
				Log.d("for Item------------>", "" + i);
				JSONObject obj = city.getJSONObject(i);
				address = obj.getString("address");
				phone = obj.getString("phone");
				String toplogo = ApplicationConstants.IMG_URL_SUFFIX
						+ obj.getString("top_logo");
				Log.d("toplogo----->", "" + toplogo);
				try {
					// Logo height scales with width by 95/411 using integer division: width 480
					// gives 45600/411 = 110.
					aq.id(R.id.top_logo).progress(R.id.progress)
							.image(toplogo, true, true, 0, 0, null, AQuery.FADE_IN)
							.height((width * 95 / 411));

					String headerimage = ApplicationConstants.IMG_URL_SUFFIX
							+ obj.getString("header_image");
					Log.d("top_logo----->", "" + headerimage);
					// Three exact display sizes get fixed header heights of 100, 200 and 250. Any
					// other size uses width*175/640: width 720 gives 126000/640 = 196.
					if ((width == 240) & (height == 320)) {
						aq.id(R.id.header_image).progress(R.id.progress)
								.image(headerimage, true, true, 0, 0, null, AQuery.FADE_IN)
								.height(100);
					}else if ((width ==600) & (height == 1024)) {
						aq.id(R.id.header_image).progress(R.id.progress)
								.image(headerimage, true, true, 0, 0, null, AQuery.FADE_IN)
								.height(200);
					} else if ((width == 800) & (height == 1280)) {
						aq.id(R.id.header_image).progress(R.id.progress)
								.image(headerimage, true, true, 0, 0, null, AQuery.FADE_IN)
								.height(250);
					} else {
						aq.id(R.id.header_image).progress(R.id.progress)
								.image(headerimage, true, true, 0, 0, null, AQuery.FADE_IN)
								.height((width*175/640));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// list_view is saved as ThemeCode in "myPrefs"; commit writes it before the loop
				// continues. A missing key throws out to the outer catch and ends the loop.
				String list_view = obj.getString("list_view");
				SharedPreferences myPrefs = getSharedPreferences("myPrefs",
						MODE_WORLD_READABLE);
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				prefsEditor.putString("ThemeCode", list_view);
				prefsEditor.commit();
			}

		} catch (JSONException e) {

			Log.d("Catch block", "-------------------->");
		}
	}

	/**
	 * Holds one main-menu row as strings; the constructor takes id, cityId, cat_id, name and type
	 * in the order getmenudetail passes them.
	 */
	class MainMenu_RowItem {
		public MainMenu_RowItem(String id, String cityId, String cat_id,
				String name, String type) {
			this.id = id;
			this.cityId = cityId;
			this.name = name;
			this.cat_id = cat_id;
			this.type = type;
		}

		String id;
		String cityId;
		String name;
		String cat_id;
		String type;
	}

	// **********Destroy Register********
	@Override
	protected void onDestroy() {
		isTaskRoot();
		if (mRegisterTask != null) {
			// Interrupts a server registration that is still running when the screen is destroyed.
			mRegisterTask.cancel(true);
		}
		try {
			// Inside try because unregisterReceiver throws if the receiver is not registered,
			// which would otherwise stop super.onDestroy from running.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}

		super.onDestroy();
	};

	/**
	 * Runs on the main thread for each DISPLAY_MESSAGE broadcast while registered, taking the wake
	 * lock and then releasing it.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(
					"message");

			WakeLocker.acquire(getApplicationContext());

			WakeLocker.release();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Hidden before the new request so a stale count is not shown; the callback shows it again
		// if change_count is non-zero.
		btnCustom_reportanissue.setVisibility(View.INVISIBLE);
		loadreportissuenotificationData();

		// Alpha 0 clears the pressed-state dimming that the click handlers applied before leaving.
		weather_btn.setColorFilter(Color.argb(0, 155, 155, 155));
		cityhall_bun.setColorFilter(Color.argb(0, 155, 155, 155));
		calender_btn.setColorFilter(Color.argb(0, 155, 155, 155));
		recreation_btn.setColorFilter(Color.argb(0, 155, 155, 155));
		shopsdine_btn.setColorFilter(Color.argb(0, 155, 155, 155));
		report_an_issue.setBackgroundResource(R.drawable.report_icon);
		news_btn.setBackgroundResource(R.drawable.news_icon);
		utility_btn.setColorFilter(Color.argb(0, 155, 155, 155));

		String notification__status = PreferenceConnector.readString(context,
				"NOTIFICATION_STATUS", "read");

		// With no stored value the default "read" never equals a numeric count, so the badge stays
		// as the notification callback left it.
		if (notifiaction_status.equals(notification__status)) {
			try {
				btnCustom.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	@SuppressWarnings("deprecation")
	private void SSL_Certificate(){
		// The browser-compatible verifier accepts a wildcard certificate for any depth of
		// subdomain.
		HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

		DefaultHttpClient client = new DefaultHttpClient();

		SchemeRegistry registry = new SchemeRegistry();
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
		// Registers https on port 443 with the default socket factory, now using that verifier,
		// and builds a client on a single-connection manager.
		registry.register(new Scheme("https", socketFactory, 443));
		SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
		new DefaultHttpClient(mgr, client.getParams());
	}
	
	private void doOneTimeNotification(){
	    if (ApplicationConstants.showOneTimeNotification){
	    	int versionNumber = 0;

	        try{
	        	PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        	versionNumber = pinfo.versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	        	Log.e("Exception", "Failed to get versionCode: " + e.toString());
	        }
	        // The flag is keyed per versionCode, so version 12 uses firstrun_12; a failed lookup
	        // gives firstrun_0.
	        String key = "firstrun_" + Integer.toString(versionNumber);
	        boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean(key, true);
	        if (firstrun){
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage(ApplicationConstants.oneTimeNotificationMessage)
		                  .setNegativeButton("No Thanks", null)
		                  .setPositiveButton("Visit Site", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int id) {
		                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationConstants.oneTimeNotificationLink));
		                            startActivity(browserIntent);
		                        }
		                    });

		        AlertDialog alert = builder.create();
		        alert.show();

		        // The flag is cleared as soon as the dialog is shown, so it appears only once per
		        // version, whichever button is pressed.
		        getSharedPreferences("PREFERENCE", MODE_PRIVATE)
	                  .edit()
	                  .putBoolean(key, false)
	                  .commit();
		        
	        }
	    }
	}
}
