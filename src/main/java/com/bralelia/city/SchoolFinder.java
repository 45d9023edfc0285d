/*
 * Shows a list of schools fetched as JSON from a web service, and lets the user open directions,
 * an in-app map, a detail dialog and a full-screen picture viewer for each school. onCreate sends
 * the request, and AQuery calls asyncschoolfinder by name with the reply; that callback builds one
 * SchoolFinderInfo per array entry and binds them to the ListView through an anonymous
 * ArrayAdapter. Pressing the nearest-school button sets bSortByDistance and repeats the same
 * request, so the next parse also reads the last known device location and sorts the rows by
 * ascending distance. Tapping a row opens SHOWDIALOG, and tapping its picture opens SHOWDIALOG1.
 * The shared handler delays the button-colour resets and the start of each row's image flipper.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.SchoolFinderInfo;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener only for nearest_school; every other view gets its own
 * anonymous listener.
 */
public class SchoolFinder extends Activity implements View.OnClickListener
{
	private AQuery aq;
	private LayoutInflater inflater;
	private Activity context;
	/**
	 * Replaced by each successful parse with the reply's "school_finder" array.
	 */
	private JSONArray school_finder_array;
	private ListView schoollview;
	LocationManager mLocationManager;
	/**
	 * Written for each entry while parsing, so after a parse they hold the last school's
	 * coordinates. SHOWDIALOG later overwrites them with the chosen school's coordinates.
	 */
	private double lat, lon;
	ProgressBar mTitleProgressBar;
	Handler handler;
	CALL_DIALOG calldialog;
	Theme_seter_Utility Theme_seter;
	Button nearest_school;

	double cur_lat = 0, cur_long = 0;
	MyLocation myloc;
	/**
	 * Because these are fields, a fix found during one parse stays set when a later
	 * getLastKnownLocation call is skipped.
	 */
	Location net_loc = null, gps_loc = null;
	Location myNewLocation = null;
	/**
	 * Only onClick sets this, and only to true. Nothing in this class clears it, so every response
	 * after the first button press is sorted.
	 */
	boolean bSortByDistance = false;

	LocationManager lm;
	/**
	 * Set in asyncschoolfinder from isProviderEnabled. Each flag keeps its previous value if that
	 * call throws.
	 */
	boolean gps_enabled = false;
	boolean network_enabled = false;

	RelativeLayout titlebar_layout_id;
	/**
	 * Handed unchanged to every set_front_layer and set_buttonimages call, so the title bar and
	 * all buttons here share one themed style.
	 */
	private String prefName = "5";
	int currentimageindex = 0;
	private String website_url;
	private String map_title;
	private String map_address;
	/**
	 * Index of the picture shown in the full-screen viewer. SHOWDIALOG1 resets it to 0, and its
	 * arrow handlers keep it between 0 and size-1.
	 */
	private int cur_po;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = SchoolFinder.this;
		aq = new AQuery(context);
		setContentView(R.layout.schoolfinder);

		myloc = new MyLocation();
		calldialog = new CALL_DIALOG();
		handler = new Handler();
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = null;
		// The asset font is applied to every text view under the root through setFont.
		mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.school_finder);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);

		// set_front_layer maps prefName to a drawable resource id for the title bar background.
		int topbar_code = Theme_seter.set_front_layer(prefName);
		titlebar_layout_id.setBackgroundResource(topbar_code);

		inflater = LayoutInflater.from(this);
		((TextView) findViewById(R.id.titlebar_textView)).setText(" SCHOOL FINDER ");
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// Greys the arrow as touch feedback just before the activity closes.
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();

			}
		});
		nearest_school = (Button) findViewById(R.id.nearest_school);
		nearest_school.setOnClickListener(this);

		// Offline, only the alert is shown and the list stays empty until the button is pressed
		// while online.
		if (ApplicationConstants.isOnline(context))
		{
			String url = null;
			url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/school_finder.php?id=" + 46;
			// Times out after 10000 ms and shows mTitleProgressBar while the request is pending.
			// AQuery finds the callback by the method name "asyncschoolfinder" on this object, so
			// renaming that method breaks the callback.
			aq.progress(mTitleProgressBar).ajax(url, JSONObject.class, 10000, this, "asyncschoolfinder");
		} else
		{
			ApplicationConstants.showNetworkAlert(context);
		}

	}

	/**
	 * json arrives null when the request failed or timed out.
	 */
	public void asyncschoolfinder(String url, JSONObject json, AjaxStatus status)
	{
		double dDistance = 0;
		if (bSortByDistance)
		{
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			MyLocation myLocation = new MyLocation();
			// The lookup's result callback is empty; the distances below come from
			// getLastKnownLocation instead.
			LocationResult locationResult = new LocationResult()
			{
				@Override
				public void gotLocation(Location location)
				{
				}
			};
			myLocation.getLocation(context, locationResult);

			// exceptions will be thrown if provider is not permitted.
			try
			{
				gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
			catch (Exception cur_ex)
			{
			}
			try
			{
				network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			}
			catch (Exception cur_ex)
			{
			}
		}

		// Looked up on every call, because the adapter built below is replaced on each response.
		schoollview = (ListView) findViewById(R.id.schoollview);

		Log.d("asyncFacilties", "Json: " + json);

		// the request failed, nothing to show
		if (json == null)
			return;

		List<SchoolFinderInfo> schoolFinder = new ArrayList<SchoolFinderInfo>();

		try
		{
			// getJSONArray throws JSONException if the key is missing. The handler at the end
			// catches it, and the adapter from any earlier response stays in place.
			school_finder_array = json.getJSONArray("school_finder");
			for (int i = 0; i < school_finder_array.length(); i++)
			{
				JSONObject obj = school_finder_array.getJSONObject(i);
				lat = Double.parseDouble(obj.getString("latitude"));
				lon = Double.parseDouble(obj.getString("longitude"));
				if (bSortByDistance)
				{
					if (gps_enabled)
						gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (network_enabled)
						net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					// A GPS fix is preferred, and the network fix is used only when no GPS fix
					// exists.
					if (gps_loc != null)
						myNewLocation = gps_loc;
					else if (net_loc != null)
						myNewLocation = net_loc;
					if (myNewLocation != null)
					{
						double current_lat = myNewLocation.getLatitude();
						double current_lon = myNewLocation.getLongitude();
						try
						{
							// Passes the device position first and the school second, with unit
							// code "M". A failure leaves the distance at 0.
							dDistance = myloc.distance(current_lat, current_lon, lat, lon, "M");
							Log.d("Distance>>>>>>>>>>>>>>>>>" + obj.getString("school_name"), "" + dDistance);
						}
						catch (Exception e)
						{
							dDistance = 0;
							Log.d("Distance  catch>>>>>>>>>>>>>>>>>", "" + dDistance);
						}
					}
				}
				// Each getString throws JSONException for a missing key, which ends the whole
				// parse. The main picture name is prefixed with IMG_URL_SUFFIX to form a full URL.
				SchoolFinderInfo schoolFinderInfo = new SchoolFinderInfo(obj.getString("id"), obj.getString("city_id"), obj.getString("school_name"), obj.getString("location"),
						obj.getString("phone"), obj.getString("email"), obj.getString("about"), ApplicationConstants.IMG_URL_SUFFIX + obj.getString("pic"), obj.getString("website"),
						obj.getString("is_active"), obj.getString("is_deleted"), lat, lon, dDistance);
				// Extra pictures pic1 to pic4 are appended through AddPicture in order, and empty
				// names are skipped.
				for (int j = 1; j <= 4; j++)
				{
					String strPicture = obj.getString("pic" + j);
					if (strPicture != null && strPicture.length() != 0)
					{
						schoolFinderInfo.AddPicture(ApplicationConstants.IMG_URL_SUFFIX + strPicture);
					}
				}
				schoolFinder.add(schoolFinderInfo);
			}
			if (bSortByDistance)
				Collections.sort(schoolFinder, new Comparator<SchoolFinderInfo>()
				{
					@Override
					public int compare(final SchoolFinderInfo object1, final SchoolFinderInfo object2)
					{
						return new Double(object1.distance).compareTo(new Double(object2.distance));
					}
				});
			// The resource id 0 is never used, because getView inflates recreation_row1 itself.
			schoollview.setAdapter(new ArrayAdapter<SchoolFinderInfo>(context, 0, schoolFinder)
			{

				// Gives each position its own view type. With 12 schools there are 12 types, and
				// position 5 has type 5, so the ListView only hands a row back its own earlier
				// view. The minimum of 1 keeps the count positive when the list is empty.
				public int getViewTypeCount()
				{
					return Math.max(1, getCount());
				}

				public int getItemViewType(int position)
				{
					return position;
				}

				@Override
				public View getView(int position, View view, ViewGroup parent)
				{
					// A non-null view can only be this position's own earlier view, already filled
					// in, so it is returned unchanged.
					if (view == null)
					{

						final SchoolFinderInfo schoolFinderInfo = getItem(position);
						ViewHolder tempHolder = new ViewHolder();

						Log.d("building view position ", "" + position);

						view = inflater.inflate(R.layout.recreation_row1, null);
						// This local shadows the Theme_seter field for the rest of the
						// row-building code.
						Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
						Typeface mFont = null;
						mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
						ViewGroup root = (ViewGroup) view.findViewById(R.id.recreation_row_view);
						Theme_seter.setFont(root, mFont);
						tempHolder.recreationTitleTV = (TextView) view.findViewById(R.id.recreationTitleTV);
						tempHolder.recreationTitleTV.setText(schoolFinderInfo.school_name);
						tempHolder.recreationAddressTV = (TextView) view.findViewById(R.id.recreationAddressTV);
						tempHolder.recreationAddressTV.setText(schoolFinderInfo.location);
						tempHolder.RdirectionBtn = (Button) view.findViewById(R.id.RdirectionBtn);
						tempHolder.RmapsBtn = (Button) view.findViewById(R.id.RmapsBtn);
						tempHolder.v_flip = (ViewFlipper) view.findViewById(R.id.photo);
						// The five image views are added in a fixed order, and the index in ivList
						// is what the picture cycling below relies on.
						tempHolder.ivList.add((ImageView) view.findViewById(R.id.imageView111));
						tempHolder.ivList.add((ImageView) view.findViewById(R.id.imageView2));
						tempHolder.ivList.add((ImageView) view.findViewById(R.id.imageView3));
						tempHolder.ivList.add((ImageView) view.findViewById(R.id.imageView4));
						tempHolder.ivList.add((ImageView) view.findViewById(R.id.imageView5));
						tempHolder.pb = (ProgressBar) view.findViewById(R.id.progress);

						int button_code = Theme_seter.set_buttonimages(prefName);

						tempHolder.RdirectionBtn.setBackgroundResource(button_code);
						tempHolder.RmapsBtn.setBackgroundResource(button_code);

						// Final copies let the anonymous listeners and runnables below capture
						// this row's widgets.
						final ViewHolder holder = tempHolder;
						final Button bDirectionBtn = holder.RdirectionBtn;
						final Button bMapBtn = holder.RmapsBtn;
						holder.RdirectionBtn.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								// Flashes a dark background, and the runnable restores the themed
								// drawable 1000 ms later.
								bDirectionBtn.setBackgroundColor(Color.argb(255, 11, 24, 39));
								Runnable r = new Runnable()
								{
									public void run()
									{
										int button_code = Theme_seter.set_buttonimages(prefName);
										bDirectionBtn.setBackgroundResource(button_code);
									}

								};
								handler.postDelayed(r, 1000);

								// Directions are offered only when both stored coordinates are
								// non-zero; otherwise a toast is shown.
								if (!(schoolFinderInfo.latitude == 0.0) && !(schoolFinderInfo.longitude == 0.0)
										&& !(("" + schoolFinderInfo.latitude).equals(null) && !("" + schoolFinderInfo.longitude).equals(null)))
								{

									// The destination is passed as "lat,lon" in daddr, and the
									// component targets the maps app's activity directly instead
									// of letting the system choose.
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + schoolFinderInfo.latitude + "," + schoolFinderInfo.longitude));
									intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
									startActivity(intent);
								} else
								{
									Toast.makeText(getApplicationContext(), "Directions not Available", 3000).show();
								}
							}
						});

						holder.RmapsBtn.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								if (!(schoolFinderInfo.latitude == 0.0) && !(schoolFinderInfo.longitude == 0.0)
										&& !(("" + schoolFinderInfo.latitude).equals(null) && !("" + schoolFinderInfo.longitude).equals(null)))
								{
									// The geocoded result is only logged; the map screen is opened
									// with the coordinates stored for the school.
									String result = ApplicationConstants.geoCodeLocation(context, schoolFinderInfo.location);
									// Single_Map receives the extras "lat", "lon", "title" and
									// "location".
									startActivity(new Intent(context, Single_Map.class).putExtra("lat", schoolFinderInfo.latitude).putExtra("lon", schoolFinderInfo.longitude)
											.putExtra("title", schoolFinderInfo.school_name).putExtra("location", schoolFinderInfo.location));

									Log.d("geoCodeLocation----->", result);
								} else
								{
									Toast.makeText(getApplicationContext(), "Map not available", 3000).show();

								}
								bMapBtn.setBackgroundColor(Color.argb(255, 11, 24, 39));
								Runnable r = new Runnable()
								{
									public void run()
									{
										int button_code = Theme_seter.set_buttonimages(prefName);
										bMapBtn.setBackgroundResource(button_code);
									}

								};
								handler.postDelayed(r, 1000);

							}
						});

						// Set again each time a row is built; each call replaces the previous
						// listener with one that behaves the same way.
						schoollview.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								// Shows the title progress bar; SHOWDIALOG hides it just before
								// showing its dialog.
								mTitleProgressBar.setVisibility(View.VISIBLE);
								SchoolFinderInfo info = (SchoolFinderInfo) parent.getItemAtPosition(position);
								try
								{
									SHOWDIALOG(info, position);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});
						// Binds AQuery to this row's view so that image loads target the views
						// held for this row.
						AQuery recycle = aq.recycle(view);

						final ArrayList<String> imageURIs = schoolFinderInfo.picURIs;
						// With no pictures the spinner is left visible. With at least one, the
						// first URL goes into ivList entry 0 and the spinner is hidden.
						if (imageURIs.size() == 0)
						{
							holder.pb.setVisibility(View.VISIBLE);
						} else if (imageURIs.size() >= 1)
						{
							holder.pb.setVisibility(View.VISIBLE);
							recycle.id(holder.ivList.get(0)).progress(R.id.progress).image(imageURIs.get(0), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK);
							holder.pb.setVisibility(View.GONE);
						}
						if (imageURIs.size() > 1)
						{
							// fill the remaining flipper images, cycling through the available pictures
							for (int k = 1, j = 1; k < holder.ivList.size(); k++, j++)
							{
								if (j == imageURIs.size())
									j = 0;
								recycle.id(holder.ivList.get(k)).image(imageURIs.get(j), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK);
							}

							// The flipper starts only when there are at least two pictures. It
							// begins after 3000 ms with the first image in front, then flips every
							// 4000 ms with fade animations.
							Runnable startFlipping = new Runnable()
							{
								@Override
								public void run()
								{
									Animation animationFlipIn = AnimationUtils.loadAnimation(SchoolFinder.this, R.anim.fadein);

									Animation animationFlipOut = AnimationUtils.loadAnimation(SchoolFinder.this, R.anim.fadeout);
									holder.v_flip.setInAnimation(animationFlipIn);
									holder.v_flip.setOutAnimation(animationFlipOut);
									holder.v_flip.setFlipInterval(4000);
									holder.v_flip.bringChildToFront(holder.ivList.get(0));
									holder.v_flip.startFlipping();
								}
							};
							handler.postDelayed(startFlipping, 3000);
						}
					}
					return view;
				}

			});
		}

		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Builds and shows the detail dialog for one school. The final locals captured by its buttons
	 * keep this school's values even after another dialog opens.
	 */
	private void SHOWDIALOG(SchoolFinderInfo s, final int position)
	{
		final String phone = s.phone;
		String about = s.about;
		String school_name = s.school_name;
		String address = s.location;
		String website = s.webUrl;
		final double latitude = s.latitude;
		final double longitude = s.longitude;

		final ArrayList<String> image_list = s.picURIs;

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The progress feature is requested as well; requestWindowFeature must run before
		// setContentView.
		dialog.requestWindowFeature(Window.FEATURE_PROGRESS);

		// The transparent window background lets the layout's own shape show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View convertView = inflater.inflate(R.layout.recreation_dialog, null);
		dialog.setContentView(convertView);

		Typeface mFont = null;
		mFont = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) dialog.findViewById(R.id.detail_dialog);
		Theme_seter = new Theme_seter_Utility();
		Theme_seter.setFont(root, mFont);
		int button_code = Theme_seter.set_buttonimages(prefName);

		Log.d("data----->", "" + school_name);
		TextView address_tv = (TextView) dialog.findViewById(R.id.address);

		TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
		ImageView close = (ImageView) dialog.findViewById(R.id.close_dialog);
		ImageView brows_image = (ImageView) dialog.findViewById(R.id.recreation_image);

		final ImageView recreation_phone = (ImageView) dialog.findViewById(R.id.recreation_phone);
		// Greys the phone icon, clears the tint after 1000 ms, and hands the number to
		// CALL_DIALOG.
		recreation_phone.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				recreation_phone.setColorFilter(Color.argb(150, 155, 155, 155));
				Runnable r = new Runnable()
				{
					public void run()
					{
						recreation_phone.setColorFilter(Color.argb(0, 155, 155, 155));
					}

				};
				handler.postDelayed(r, 1000);
				calldialog.show_calldialog(context, phone);
			}
		});

		TextView content = (TextView) dialog.findViewById(R.id.content);
		content.setText(about);
		title_tv.setText(school_name);
		address_tv.setText(address);
		title_tv.setTag(school_name);
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		brows_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SHOWDIALOG1(position, image_list);
			}
		});

		Button redirect = (Button) dialog.findViewById(R.id.RdirectionBtn);
		Button RmapBtn = (Button) dialog.findViewById(R.id.RmapBtn);
		Button RWebsiteBtn = (Button) dialog.findViewById(R.id.RWebsiteBtn);

		redirect.setBackgroundResource(button_code);
		RmapBtn.setBackgroundResource(button_code);

		AQuery recycle = aq.recycle(convertView);
		// Reads the first URL of picURIs, so at least one picture is expected. If there is none,
		// get(0) throws IndexOutOfBoundsException, which the row click handler catches and prints.
		recycle.id(R.id.recreation_image).progress(R.id.progress).image(image_list.get(0), true, true, 100, 0, null, AQuery.FADE_IN);

		// An empty website hides its button; otherwise the button gets the themed drawable.
		if (website.length() == 0)
			RWebsiteBtn.setVisibility(View.GONE);
		else
			RWebsiteBtn.setBackgroundResource(button_code);

		// These fields are shared by all dialogs; opening a second dialog replaces the values the
		// first one's buttons use. The buttons take the coordinates from this dialog's own school,
		// as parsing a reloaded list overwrites lat and lon.
		lat = latitude;
		lon = longitude;

		map_title = school_name;
		map_address = address;
		website_url = website;

		redirect.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The empty saddr leaves the start point to the maps app, and daddr carries this
				// school's coordinates.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + "&daddr=" + latitude + "," + longitude));
				intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
				startActivity(intent);

			}
		});

		RmapBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(context, Single_Map.class).putExtra("lat", latitude).putExtra("lon", longitude).putExtra("title", map_title).putExtra("location", map_address));
			}
		});

		RWebsiteBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (!website_url.startsWith("http://") && !website_url.startsWith("https://"))
					website_url = "http://" + website_url;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(website_url));
				startActivity(browserIntent);

				Log.d("Website url for testing>>>>>>", "" + website_url);

			}
		});
		// Hides the progress bar that the row click made visible.
		mTitleProgressBar.setVisibility(View.INVISIBLE);
		dialog.show();

	}

	/**
	 * Holds one row's widgets while that row is built. It is captured by that row's listeners and
	 * is not stored as the view's tag.
	 */
	static class ViewHolder
	{
		TextView recreationTitleTV;
		TextView recreationAddressTV;
		Button RdirectionBtn;
		Button RmapsBtn;
		ViewFlipper v_flip;
		/**
		 * Entry 0 is the image brought to the front when flipping starts.
		 */
		ArrayList<ImageView> ivList = new ArrayList<ImageView>();
		ProgressBar pb;

	}

	/**
	 * Only nearest_school is handled; clicks on any other view fall through the switch.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.nearest_school:
			if (ApplicationConstants.isOnline(context))
			{
				// Flashes the button dark, then restores the fixed color_button drawable rather
				// than a themed one.
				nearest_school.setBackgroundColor(Color.argb(255, 11, 24, 39));
				Runnable r = new Runnable()
				{
					public void run()
					{
						nearest_school.setBackgroundResource(R.drawable.color_button);
					}

				};
				handler.postDelayed(r, 1000);
				// Set before the request so that the coming callback computes distances and sorts
				// the list.
				bSortByDistance = true;

				try
				{
					// Starts a location lookup whose result is ignored; any exception is only
					// printed.
					LocationResult locationResult = new LocationResult()
					{
						@Override
						public void gotLocation(Location location)
						{
						}
					};
					MyLocation myLocation = new MyLocation();
					myLocation.getLocation(context, locationResult);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				String url = null;
				url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/school_finder.php?id=" + 46;
				// Repeats the start-up request, and asyncschoolfinder then replaces the adapter
				// with the sorted list.
				aq.progress(mTitleProgressBar).ajax(url, JSONObject.class, 10000, this, "asyncschoolfinder");
			} else
			{
				ApplicationConstants.showNetworkAlert(context);
			}
			break;
		}
	}

	/**
	 * Shows the school's pictures one at a time in fullimage, starting at index 0; position is not
	 * used.
	 */
	private void SHOWDIALOG1(int position, final ArrayList<String> image_list)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.requestWindowFeature(Window.FEATURE_PROGRESS);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View convertView = inflater.inflate(R.layout.parks_image_dialog, null);
		dialog.setContentView(convertView);
		Typeface mFont = null;
		mFont = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) dialog.findViewById(R.id.detail_dialog);
		Theme_seter = new Theme_seter_Utility();
		Theme_seter.setFont(root, mFont);
		ImageView close = (ImageView) dialog.findViewById(R.id.close_dialog);
		ImageView left_arrow = (ImageView) dialog.findViewById(R.id.arrow_left);
		ImageView right_arrow = (ImageView) dialog.findViewById(R.id.arrow_right);

		// Declared final so the arrow handlers load into this dialog's own fullimage view.
		final AQuery recycle = aq.recycle(convertView);

		cur_po = 0;
		// With an empty list nothing is loaded, and each arrow press only clamps the index and
		// shows the toast.
		if (image_list.size() > 0)
			recycle.id(R.id.fullimage).progress(R.id.progress).image(image_list.get(cur_po), true, true, 0, 0, null, AQuery.FADE_IN);

		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		right_arrow.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				try
				{
					// With 3 pictures at index 2, pressing right makes cur_po 3, which equals the
					// size, so it returns to 2 and a toast is shown.
					cur_po++;
					if (cur_po == image_list.size())
					{
						cur_po = image_list.size() - 1;
						Toast.makeText(context, "No more images", 3000).show();
					} else
					{
						recycle.id(R.id.fullimage).progress(R.id.progress).image(image_list.get(cur_po), true, true, 0, 0, null, AQuery.FADE_IN);
					}
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

		});

		left_arrow.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{

				try
				{
					// At index 0, pressing left gives -1, which is clamped back to 0 with the same
					// toast.
					cur_po--;
					if (cur_po < 0)
					{
						cur_po = 0;
						Toast.makeText(context, "No more images", 3000).show();
					} else
					{
						recycle.id(R.id.fullimage).progress(R.id.progress).image(image_list.get(cur_po), true, true, 0, 0, null, AQuery.FADE_IN);
					}
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

		});

		dialog.show();

	}

}
