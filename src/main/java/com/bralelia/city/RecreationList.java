/*
 * Shows a city's recreation listings in one screen: a single web request returns facilities,
 * parks, trails and events, and the arrays are kept for the life of the activity. Each tab button
 * and the find-nearest button re-parse those stored arrays into one shared ListView. Facilities
 * and parks rows have picture flippers plus direction and map buttons, and tapping a row opens a
 * detail dialog that leads to a full-size image browser. Tapping an event row starts a background
 * task that downloads and decodes the album pictures, then shows them in an endless cover-flow
 * carousel. State passes between these paths through shared fields: the current view name, the
 * sort flags, lat and lon, and the carousel lists.
 */
package com.bralelia.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bralelia.city.util.Events_Info;
import com.bralelia.city.util.FacilityInfo;
import com.bralelia.city.util.MCMImageGetter;
import com.bralelia.city.util.ParkInfo;
import com.bralelia.city.util.Theme_seter_Utility;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecreationList extends Activity implements OnClickListener
{
	/**
	 * Bound to this activity; it runs the startup ajax request and, through recycle, loads every
	 * row, dialog and event header image.
	 */
	private AQuery aq;
	private Activity context;
	private LayoutInflater inflater;
	Button Recreation_Facility_Btn, Parks_Trails_Btn, Events_Btn;
	private ListView facilityv;
	private ListView parksv;
	private ListView Events_list;
	TextView Event_Title, Event_Description;
	/**
	 * Filled once by asyncRecreation; every later tab switch or sort re-parses these same arrays,
	 * so no second network request is made.
	 */
	private JSONArray facilities_array, parks_array, trails_array,
			events_array;
	/**
	 * Only the find-nearest button sets these flags to true, and nothing here sets them back, so
	 * once sorting is used every later render of that category stays sorted.
	 */
	private boolean bSortFacilitiesByDistance = false;
	private boolean bSortParksByDistance = false;
	private boolean bSortEventsByDistance = false;
	boolean gps_enabled = false;
	boolean network_enabled = false;
	double cur_lat = 0, cur_long = 0;
	/**
	 * These fields persist across items and renders; each is overwritten only when its provider is
	 * enabled and returns a fix, so an earlier fix can still be used.
	 */
	Location net_loc = null, gps_loc = null, myNewLocation = null;
	private Button find_nearest;
	/**
	 * Holds whichever facilities or parks list was built last; it is cleared before each fill.
	 */
	private List<Object> infoList;
	/**
	 * Each parsed item writes these in turn, and SHOWDIALOG writes them too; the dialog's
	 * direction and map buttons read them only when clicked.
	 */
	private double lat, lon;
	MyLocation myloc;
	/**
	 * Set to "Facilities", "Parks" or "Events" when a list is rendered; find-nearest uses it to
	 * pick which list to re-sort, and it stays empty until the first response chooses a view.
	 */
	private String strCurrentView = "";
	int currentimageindex = 0;
	ImageView image_demo;
	ArrayList<String> park__img_list;
	/**
	 * Passed unchanged to the theme utility to pick the title bar and button backgrounds.
	 */
	private String prefName = "5";
	RelativeLayout titlebar_layout_id;
	AQuery aqnew;
	int d = 0;
	Theme_seter_Utility Theme_seter;
	ProgressBar mTitleProgressBar;
	private String website_url;
	private String map_title;
	private String map_address;
	/**
	 * Created on the main thread in onCreate; every delayed button-colour restore and flipper
	 * start is posted here.
	 */
	Handler handler;
	CALL_DIALOG calldialog;
	/**
	 * The carousel task started by the latest event tap; onPostExecute compares itself with this
	 * so only the newest tap's result is shown.
	 */
	EventListTask eventListTask = null;
	CoverFlow coverFlow;
	ArrayList<String> image_url;
	ArrayList<Bitmap> image_bitmap;
	ArrayList<String> image_pos;
	ImageAdapter coverImageAdapter;
	/**
	 * Assigned by the ImageAdapter constructor, not in this class body; the carousel click
	 * listener wraps positions by its size.
	 */
	ArrayList<ImageView> mImages;
	ProgressBar carausel_progress;
	int display_width, display_height;
	/**
	 * Index of the picture shown in the full-size browser; each SHOWDIALOG1 call resets it, and
	 * the arrows keep it between 0 and size minus 1.
	 */
	private int cur_po;
	/**
	 * After an event tap this is the event's own picture list object, not a copy, so adding to it
	 * changes the event.
	 */
	ArrayList<String> Event_pic_list;
	LinearLayout Carousel_lout;
	ArrayList<ImageView> reflectimage_list;
	/**
	 * URLs of only those pictures that decoded, in the same order as reflectimage_list, so one
	 * carousel position indexes both lists.
	 */
	ArrayList<String> newurl_list;
	LocationManager lm;
	int r, h;

	/**
	 * Sets up the layout, font, title-bar theme and click listeners first, then fires the one data
	 * request; all list rendering waits for that request's callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		aq = new AQuery(context);

		setContentView(R.layout.recreatn_act);
		myloc = new MyLocation();
		carausel_progress = (ProgressBar) findViewById(R.id.carausel_progress);
		aqnew = new AQuery(this);
		coverFlow = ((CoverFlow) findViewById(R.id.cd_cover));
		calldialog = new CALL_DIALOG();
		handler = new Handler();
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.recreation_view);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		int topbar_code = Theme_seter.set_front_layer(prefName);
		titlebar_layout_id.setBackgroundResource(topbar_code);
		inflater = LayoutInflater.from(this);
		infoList = new ArrayList<Object>();
		((TextView) findViewById(R.id.titlebar_textView))
				.setText(" RECREATION ");
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		Event_Title = (TextView) findViewById(R.id.event_title);
		Event_Description = (TextView) findViewById(R.id.event_description);
		display_width = getResources().getDisplayMetrics().widthPixels;
		display_height = getResources().getDisplayMetrics().heightPixels;

		titlebar_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
		image_demo = (ImageView) findViewById(R.id.ca_view);
		Recreation_Facility_Btn = (Button) findViewById(R.id.recreationFacilitiesBtn);
		Parks_Trails_Btn = (Button) findViewById(R.id.recreationParkBtn);
		Events_Btn = (Button) findViewById(R.id.recreationEventsBtn);
		find_nearest = (Button) findViewById(R.id.findNearest);
		Carousel_lout = (LinearLayout) findViewById(R.id.carousel_lout);

		Parks_Trails_Btn.setOnClickListener(this);
		Recreation_Facility_Btn.setOnClickListener(this);
		Events_Btn.setOnClickListener(this);
		find_nearest.setOnClickListener(this);

		// When offline no request is sent, so the category arrays stay null until the activity is
		// opened again.
		if (ApplicationConstants.isOnline(context))
		{
			String url = ApplicationConstants.WEB_URL_SUFFIX
					+ "webservices/recreation.php?id=" + "46";
			// AQuery calls the public method named by this string, with a (String, JSONObject,
			// AjaxStatus) signature, on this object when the request finishes or the 10000 ms
			// timeout ends. Renaming or changing asyncRecreation breaks that call. The title
			// progress bar shows while the request runs.
			aq.progress(mTitleProgressBar).ajax(url, JSONObject.class, 10000,
					this, "asyncRecreation");
		} else
		{
			ApplicationConstants.showNetworkAlert(context);
		}

		coverFlow
				.setOnItemClickListener(new CoverAdapterView.OnItemClickListener1()
				{
					public void onItemClick(CoverAdapterView<?> parent,
							View view, int position, long id)
					{

						try
						{
							// The carousel adapter reports Integer.MAX_VALUE items, so the raw
							// position is wrapped. For example, with 3 images, position 1073741823
							// becomes 1073741823 % 3 = 0, the first image.
							if (position >= mImages.size())
								position %= mImages.size();

							Log.d("", ">>>>" + Event_pic_list.get(position));
							Intent i = new Intent(RecreationList.this,
									GalleryUrlActivity.class);
							// The whole decoded-URL list is sent with the tapped index, so the
							// gallery can open at the same picture the carousel showed.
							i.putExtra("Image_bitmap", newurl_list);
							i.putExtra("position", position);
							startActivity(i);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isTaskRoot();
	}

	/**
	 * Reads the four arrays in order. A missing key throws, and the catch then skips the reads
	 * after it. Each category button is made visible only when its data is non-empty.
	 */
	public void asyncRecreation(String url, JSONObject json, AjaxStatus status)
	{
		// the request failed, nothing to show
		if (json == null)
			return;

		try
		{
			facilities_array = json.getJSONArray("facilities");
			if (facilities_array.length() > 0)
				Recreation_Facility_Btn.setVisibility(View.VISIBLE);
			parks_array = json.getJSONArray("parks");
			trails_array = json.getJSONArray("trails");
			if (parks_array.length() > 0 || trails_array.length() > 0)
				Parks_Trails_Btn.setVisibility(View.VISIBLE);
			events_array = json.getJSONArray("events");
			if (events_array.length() > 0)
				Events_Btn.setVisibility(View.VISIBLE);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Picks the first view with data: facilities first, then parks or trails, then events. If
		// all are empty nothing is rendered. Find-nearest is hidden for events because only
		// facilities and parks compute distances.
		if (facilities_array.length() > 0)
		{
			find_nearest.setVisibility(View.VISIBLE);
			strCurrentView = "Facilities";
			asyncFacilties(facilities_array);
		} else if (parks_array.length() > 0 || trails_array.length() > 0)
		{
			find_nearest.setVisibility(View.VISIBLE);
			strCurrentView = "Parks";
			asyncParks(parks_array, trails_array);
		} else if (events_array.length() > 0)
		{
			find_nearest.setVisibility(View.GONE);
			strCurrentView = "Events";
			asyncEvents(events_array);
		}

	}

	/**
	 * Rebuilds the facilities list from the given array on each call. It parses each item, adds a
	 * distance when sorting is on, sorts, and then replaces the shared list's adapter.
	 */
	private void asyncFacilties(JSONArray facilities_array)
	{
		double distance = 0;
		// The location request uses a callback that does nothing. It only prompts the providers
		// for a fix, because the distances below come from getLastKnownLocation, which may hold a
		// fix from before this call.
		if (bSortFacilitiesByDistance)
		{
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			MyLocation myLocation = new MyLocation(); 
			LocationResult locationResult = new LocationResult()
			{
				@Override
				public void gotLocation(Location location)
				{
				}
			};
			myLocation.getLocation(context, locationResult);
			try
			{
				gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		// All three categories render into the same lview1, so each render replaces whatever
		// adapter was there.
		findViewById(R.id.recreation_finder).setVisibility(View.VISIBLE);
		facilityv = (ListView) findViewById(R.id.lview1);
		Drawable d = getResources().getDrawable(R.drawable.devider);
		facilityv.setDivider(d);
		facilityv.setDividerHeight(2);
		facilityv.setVisibility(View.VISIBLE);

		Log.d("asyncFacilties", "Json: " + facilities_array);
		List<FacilityInfo> facilities = new ArrayList<FacilityInfo>();
		try
		{
			// A missing key or a non-numeric latitude or longitude throws. The single catch at the
			// end then leaves the loop and skips setAdapter, so the previous list stays on screen.
			for (int i = 0; i < facilities_array.length(); i++)
			{
				JSONObject obj = facilities_array.getJSONObject(i);
				lat = Double.parseDouble(obj.getString("latitude"));
				lon = Double.parseDouble(obj.getString("longitude"));
				if (bSortFacilitiesByDistance)
				{
					if (gps_enabled)
						gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (network_enabled)
						net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					// GPS is preferred over network; if neither has a fix now, myNewLocation keeps
					// its value from an earlier item or render.
					if (gps_loc != null)
					{
						myNewLocation = gps_loc;
					} else if (net_loc != null)
					{
						myNewLocation = net_loc;
					}
					if (myNewLocation != null)
					{
						double current_lat = myNewLocation.getLatitude();
						double current_lon = myNewLocation.getLongitude();
						// Distance is reset here only when a fix exists. With no fix, each item
						// keeps the initial 0, so unsorted items all tie.
						distance = 0; // Initial value for distance is Zero
						try
						{
							distance = myloc.distance(current_lat, current_lon, lat, lon, "M");
						} catch (Exception ex)
						{
						}
					}
				}
				FacilityInfo facilitiesInfo = new FacilityInfo(obj.getString("id"), 
						 obj.getString("city_id"), 
						 obj.getString("title"), 
						 obj.getString("location"), 
						 obj.getString("phone"),
						 obj.getString("email"), 
						 obj.getString("about"), 
						 ApplicationConstants.IMG_URL_SUFFIX
						 + obj.getString("pic"),
						 obj.getString("website"), 
						 lat,
						 lon,
						 distance);
				
				// Keys pic1 to pic4 are read in order, and each non-empty one is added as a full
				// URL; a missing key throws like the fields above.
				for (int j = 1; j <= 4; j++)
				{
					String strPicture = obj.getString("pic" + j);
					if (strPicture != null && strPicture.length() != 0)
					{
						facilitiesInfo.AddPicture(ApplicationConstants.IMG_URL_SUFFIX
								+ strPicture);
					}
				}
				facilities.add(facilitiesInfo);
			}
			if (bSortFacilitiesByDistance)
			{
				// Sorts nearest first. Collections.sort is stable, so items with equal distances
				// keep their server order.
				Collections.sort(facilities, new Comparator<FacilityInfo>()
				{
					public int compare(FacilityInfo c1, FacilityInfo c2)
					{
						return new Double(c1.dDistance).compareTo(new Double(c2.dDistance));
					}
				});
			}
			infoList.clear();			
			infoList.addAll(facilities);
			
			
			
			// Every position gets its own view type, so the ListView only hands back a convertView
			// that was built for that same position. That is why getView fills a row only when
			// view is null and otherwise returns it as it is.
			facilityv.setAdapter(new ArrayAdapter<FacilityInfo>(context, 0, facilities)
			{
				@Override
				public int getViewTypeCount()
				{
					return getCount();
				}

				@Override
				public int getItemViewType(int position)
				{
					return position;
				}

				@Override
				public View getView(int position, View view, ViewGroup parent)
				{

					if (view == null)
					{
						Log.d("FacilityInfo position ", position + "");
						view = inflater.inflate(R.layout.recreation_row1, null);
						Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
						Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");
						ViewGroup root = (ViewGroup) view.findViewById(R.id.recreation_row_view);
						Theme_seter.setFont(root, mFont);

						final FacilityInfo facilityInfo = getItem(position);
						final ViewHolder holder = new ViewHolder();
						holder.recreationTitleTV = (TextView) view.findViewById(R.id.recreationTitleTV);
						holder.recreationAddressTV = (TextView) view.findViewById(R.id.recreationAddressTV);
						holder.RdirectionBtn = (Button) view.findViewById(R.id.RdirectionBtn);
						holder.RmapsBtn = (Button) view.findViewById(R.id.RmapsBtn);
						holder.pb = (ProgressBar) view.findViewById(R.id.progress);
						
						holder.v_flip = (ViewFlipper) view.findViewById(R.id.photo);
						holder.ivList.add((ImageView) view.findViewById(R.id.imageView111));
						holder.ivList.add((ImageView) view.findViewById(R.id.imageView2));
						holder.ivList.add((ImageView) view.findViewById(R.id.imageView3));
						holder.ivList.add((ImageView) view.findViewById(R.id.imageView4));
						holder.ivList.add((ImageView) view.findViewById(R.id.imageView5));
						
												
						int button_code = Theme_seter.set_buttonimages(prefName);
						holder.RdirectionBtn.setBackgroundResource(button_code);
						holder.RmapsBtn.setBackgroundResource(button_code);

						holder.recreationTitleTV.setText(facilityInfo.title);
						holder.recreationAddressTV.setText(facilityInfo.location);

						// This is set for every newly built row, and each call replaces the
						// previous listener. They all look up the item through parent by position,
						// so whichever one is last behaves the same.
						facilityv.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id)
							{
								mTitleProgressBar.setVisibility(View.VISIBLE);
								FacilityInfo info = (FacilityInfo) parent.getItemAtPosition(position);	
								SHOWDIALOG("Facilities", info.picURIs,
										info.phone, info.about, info.title, info.location,
										info.webUrl, info.latitude, info.longitude,
										position);
							}
						});
						// To change the color of the Button and after one sec
						// it return to the Default color
						holder.RdirectionBtn
								.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										// Shows a dark pressed colour at once and restores the
										// themed background 1000 ms later through the shared
										// handler.
										holder.RdirectionBtn
												.setBackgroundColor(Color.argb(255, 11, 24, 39));
										Runnable r = new Runnable()
										{
											@Override
											public void run()
											{
												int button_code = Theme_seter.set_buttonimages(prefName);
												holder.RdirectionBtn
														.setBackgroundResource(button_code);
											}
										};
										handler.postDelayed(r, 1000);
										// A latitude or longitude of exactly 0.0 counts as no
										// coordinates. For example, an item parsed with latitude
										// 0.0 shows the "Directions not Available" toast instead
										// of starting navigation.
										if (facilityInfo.latitude != 0.0
												&& facilityInfo.longitude != 0.0
												&& !("" + facilityInfo.latitude).equals(null)
												&& !("" + facilityInfo.longitude).equals(null))
										{
											final double dlongtd = facilityInfo.longitude;
											final double dlattd = facilityInfo.latitude;
											// daddr carries the destination as "lat,lon", and the
											// component pins the intent to the maps app's activity
											// named below.
											Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr="
																		+ dlattd
																		+ ","
																		+ dlongtd));
											i.setComponent(new ComponentName("com.google.android.apps.maps",
													"com.google.android.maps.MapsActivity"));
											startActivity(i);
										} else
										{
											Toast.makeText(getApplicationContext(),
															"Directions not Available",
															3000).show();
										}
									}
								});

						holder.RmapsBtn
								.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{										
										if (facilityInfo.latitude != 0.0
												&& facilityInfo.longitude != 0.0
												&& !("" + facilityInfo.latitude).equals(null)
												&& !("" + facilityInfo.longitude).equals(null))
										{
											// The geocode result is only logged; the map screen
											// gets the stored coordinates, title and location from
											// the intent extras.
											String result = ApplicationConstants.geoCodeLocation(context, facilityInfo.location);
											startActivity(new Intent(context, Single_Map.class)
													.putExtra("lat",facilityInfo.latitude)
													.putExtra("lon",facilityInfo.longitude)
													.putExtra("title",facilityInfo.title)
													.putExtra("location",facilityInfo.location));
											Log.d("geoCodeLocation----->",result);
										} else
										{
											Toast.makeText(getApplicationContext(),"Map not available",3000).show();
										}

										holder.RmapsBtn.setBackgroundColor(Color.argb(255, 11,24, 39));
										Runnable r = new Runnable()
										{
											@Override
											public void run()
											{
												int button_code = Theme_seter.set_buttonimages(prefName);
												holder.RmapsBtn.setBackgroundResource(button_code);
											}
										};
										handler.postDelayed(r, 1000);
									}
								});
																
						
						
						// Binds AQuery to this row, so the image calls below look up and fill
						// views inside it.
						AQuery recycle = aq.recycle(view);
						// With no pictures the spinner stays visible and the flipper keeps
						// whatever the layout shows.
						if (facilityInfo.picURIs.size() == 0)
						{							
							holder.pb.setVisibility(View.VISIBLE);
						}
						
						else if (facilityInfo.picURIs.size() >= 1)
						{
							// AQuery shows and hides the view given to progress() while the first
							// picture loads, so the manual hide straight after does not wait for
							// the download.
							holder.pb.setVisibility(View.VISIBLE);
							recycle.id(holder.ivList.get(0))
									.progress(R.id.progress)
									.image(facilityInfo.picURIs.get(0),true, true, 0, 0, null, AQuery.FADE_IN_NETWORK);
							holder.pb.setVisibility(View.GONE);
						}
						if(facilityInfo.picURIs.size() > 1)
						{
							// Fill the remaining flipper slots, cycling through the pictures
							for (int i = 1,  j = 1; i < holder.ivList.size();)
							{
								recycle.id(holder.ivList.get(i)).image(facilityInfo.picURIs.get(j),
										true, true, 0, 0, null, AQuery.FADE_IN_NETWORK);
							    i++;
							    j++;
							    if(j==facilityInfo.picURIs.size()) 
							    {								    	
							    	j=0;
							    }
							    if(i==holder.ivList.size())
							    	break;
							
							}
							// Flipping starts 3000 ms after the row is built. It brings slot 0 to
							// the front, then changes picture every 4000 ms with fade in and fade
							// out. Rows with a single picture never flip.
							Runnable startFlipping = new Runnable() { 
								  @Override 
								  public void run() { 
								   
									Animation animationFlipIn = AnimationUtils.loadAnimation(RecreationList.this,
											R.anim.fadein);
									
									Animation animationFlipOut = AnimationUtils.loadAnimation( RecreationList.this,
											R.anim.fadeout);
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
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Follows the same steps as asyncFacilties, but parks and trails are parsed into one ParkInfo
	 * list, so the sort and the row layout treat them alike.
	 */
	public void asyncParks(JSONArray json, JSONArray trail_json)
	{// starting of asynckParks method
		double distance = 0;
		
		if (bSortParksByDistance)
		{
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			MyLocation myLocation = new MyLocation(); 
			LocationResult locationResult = new LocationResult()
			{
				@Override
				public void gotLocation(Location location)
				{
				}
			};
			myLocation.getLocation(context, locationResult);
			try
			{
				gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex)
			{
			}
			try
			{
				network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex)
			{
			}
		}
		findViewById(R.id.recreation_finder).setVisibility(View.VISIBLE);
		parksv = (ListView) findViewById(R.id.lview1);
		Drawable d = getResources().getDrawable(R.drawable.devider);
		parksv.setDivider(d);
		parksv.setDividerHeight(2);
		parksv.setVisibility(View.VISIBLE);
		Log.d("parks_json--->", "parks_json: " + json);
		Log.d("trail_json--->", "trail_json: " + trail_json);

		// A null parks array leaves the list area visible with its previous adapter, and trails
		// are not read either.
		if (json != null)
		{
			List<ParkInfo> parks = new ArrayList<ParkInfo>();
			try
			{
				for (int i = 0; i < json.length(); i++)
				{
					JSONObject obj = json.getJSONObject(i);
					lat = Double.parseDouble(obj.getString("latitude"));
					lon = Double.parseDouble(obj.getString("longitude"));
					
					if (bSortParksByDistance)
					{
						if (gps_enabled)
							gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (network_enabled)
							net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (gps_loc != null)
						{
							myNewLocation = gps_loc;
						} else if (net_loc != null)
						{
							myNewLocation = net_loc;
						}
						if (myNewLocation != null)
						{
							double current_lat = myNewLocation.getLatitude();
							double current_lon = myNewLocation.getLongitude();
							try
							{
								// Here distance is not reset before each item. With no fix, an
								// item reuses the previous item's distance, and a failed
								// calculation sets it to 0.
								distance = myloc.distance(current_lat, current_lon, lat, lon, "M");
								Log.d("Distance>>>>>>>>>>>>>>>>>", "" + distance);
							} catch (Exception ex)
							{
								distance = 0;
								Log.d("Distance  catch>>>>>>>>>>>>>>>>>", "" + distance);
							}
						}
					}
					ParkInfo parkInfo = new ParkInfo(obj.getString("id"), 
							obj.getString("city_id"), 
							obj.getString("name"),
						 	obj.getString("address"), 
						 	obj.getString("about"), 
						 	obj.getString("size"), 
						 	obj.getString("website"), 
						 	obj.getString("phone"), 
						 	"", 
						 	ApplicationConstants.IMG_URL_SUFFIX + obj.getString("pic"),
						 	lat, 
						 	lon,
						 	distance);
					
					for (int j = 1; j <= 4; j++)
					{
						String strPicture = obj.getString("pic" + j);
						if (strPicture != null && strPicture.length() != 0)
						{
							parkInfo.AddPicture(ApplicationConstants.IMG_URL_SUFFIX
									+ strPicture);
						}
					}
					
					parks.add(parkInfo);
				}				
				// Trails are appended after all parks, so without sorting parks come first;
				// sorting by distance mixes the two.
				if (trail_json != null)
				{								
					for (int i = 0; i < trail_json.length(); i++)
					{
						JSONObject obj = trail_json.getJSONObject(i);
						Log.d("asyncTrails", "Json: " + obj.getString("name"));
						lat = Double.parseDouble(obj.getString("latitude"));
						lon = Double.parseDouble(obj.getString("longitude"));												
						if (bSortParksByDistance)
						{
							if (gps_enabled)
								gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							if (network_enabled)
								net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							if (gps_loc != null)
							{
								myNewLocation = gps_loc;
							} else if (net_loc != null)
							{
								myNewLocation = net_loc;
							}
							if (myNewLocation != null)
							{
								double current_lat = myNewLocation.getLatitude();
								double current_lon = myNewLocation.getLongitude();
								try
								{
									distance = myloc.distance(current_lat, current_lon, lat, lon, "M");
									Log.d("Distance>>>>>>>>>>>>>>>>>", "" + distance);
								} catch (Exception ex)
								{
									distance = 0;
									Log.d("Distance  catch>>>>>>>>>>>>>>>>>","" + distance);
								}
							}
						}
						// Trails take their address from the "location" key and pass empty strings
						// for the fields that trails do not supply.
						ParkInfo parkInfo = new ParkInfo(obj.getString("id"),
							 obj.getString("city_id"), 
							 obj.getString("name"),
							 obj.getString("location"), 
							 obj.getString("about"), 
							 "", 
							 obj.getString("website"),
							 "",
							 "", 							 
							 ApplicationConstants.IMG_URL_SUFFIX
							 + obj.getString("pic"),
							 lat, 
							 lon,
							 distance);		
						
						for (int j = 1; j <= 4; j++)
						{
							String strPicture = obj.getString("pic" + j);
							if (strPicture != null && strPicture.length() != 0)
							{
								parkInfo.AddPicture(ApplicationConstants.IMG_URL_SUFFIX
										+ strPicture);
							}
						}
						
						parks.add(parkInfo);
					}
				}
				if (bSortParksByDistance)
				{
					Collections.sort(parks, new Comparator<ParkInfo>()
					{
						public int compare(ParkInfo c1, ParkInfo c2)
						{
							return new Double(c1.dDistance).compareTo(new Double(c2.dDistance));
						}
					});
				}
				infoList.clear();
				infoList.addAll(parks);
				
				
				// Uses the same one-view-type-per-position scheme as the facilities adapter, so
				// each row is built once.
				parksv.setAdapter(new ArrayAdapter<ParkInfo>(context, 0, parks)
				{
					@Override
					public int getViewTypeCount()
					{
						return getCount();
					}

					@Override
					public int getItemViewType(int position)
					{
						return position;
					}

					@Override
					public View getView(int position, View convertView,ViewGroup parent)
					{
						
						Log.d("parkInfo position ", position + "");
						if (convertView == null)
						{
							convertView = inflater.inflate(R.layout.recreation_row1,parent, false);
							Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
							Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");
							ViewGroup root = (ViewGroup) convertView.findViewById(R.id.recreation_row_view);
							Theme_seter.setFont(root, mFont);

							ViewHolder tempHolder = new ViewHolder();
							tempHolder.recreationTitleTV = (TextView) convertView.findViewById(R.id.recreationTitleTV);
							tempHolder.recreationAddressTV = (TextView) convertView.findViewById(R.id.recreationAddressTV);
							tempHolder.RdirectionBtn = (Button) convertView.findViewById(R.id.RdirectionBtn);
							tempHolder.RmapsBtn = (Button) convertView.findViewById(R.id.RmapsBtn);
							 												
							tempHolder.v_flip = (ViewFlipper) convertView.findViewById(R.id.photo);
							tempHolder.ivList.add((ImageView) convertView.findViewById(R.id.imageView111));
							tempHolder.ivList.add((ImageView) convertView.findViewById(R.id.imageView2));					
							tempHolder.ivList.add((ImageView) convertView.findViewById(R.id.imageView3));
							tempHolder.ivList.add((ImageView) convertView.findViewById(R.id.imageView4));
							tempHolder.ivList.add((ImageView) convertView.findViewById(R.id.imageView5));
							tempHolder.pb = (ProgressBar) convertView.findViewById(R.id.progress);

							 												
							final ParkInfo parkInfo = getItem(position);
							tempHolder.recreationTitleTV.setText(parkInfo.name);
							tempHolder.recreationAddressTV.setText(parkInfo.location);
							final ViewHolder holder = tempHolder;
							int button_code = Theme_seter.set_buttonimages(prefName);
							tempHolder.RdirectionBtn.setBackgroundResource(button_code);
							tempHolder.RmapsBtn.setBackgroundResource(button_code);
							
							// Like the facilities list, each new row replaces this listener; the
							// row's pictures, phone and website go to the detail dialog.
							parksv.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id)
								{

									mTitleProgressBar.setVisibility(View.VISIBLE);
									ParkInfo parkInfo = (ParkInfo) parent.getItemAtPosition(position);
										SHOWDIALOG("Parks", parkInfo.picURIs,
												parkInfo.phone, parkInfo.about, parkInfo.name,
												parkInfo.location, parkInfo.website,
												parkInfo.latitude, parkInfo.longitude,
												position);
								}
							});							

							holder.RdirectionBtn
									.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											holder.RdirectionBtn
													.setBackgroundColor(Color.argb(255, 11,
															24, 39));
											Runnable r = new Runnable()
											{
												@Override
												public void run()
												{
													int button_code = Theme_seter.set_buttonimages(prefName);
													holder.RdirectionBtn
															.setBackgroundResource(button_code);
												}
											};
											handler.postDelayed(r, 1000);
											if (parkInfo.latitude != 0.0
													&& parkInfo.longitude != 0.0
													&& !("" + parkInfo.latitude).equals(null)
													&& !("" + parkInfo.longitude).equals(null))
											{
												final double dlongtd = parkInfo.longitude;
												final double dlattd = parkInfo.latitude;
												Intent i = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("http://maps.google.com/maps?f=d&daddr="
																+ dlattd
																+ ","
																+ dlongtd));
												i.setComponent(new ComponentName(
														"com.google.android.apps.maps",
														"com.google.android.maps.MapsActivity"));
												startActivity(i);
											} else
											{
												Toast.makeText(
														getApplicationContext(),
														"Directions not Available",
														3000).show();
											}
										}
									});

							holder.RmapsBtn
									.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											if (parkInfo.latitude != 0.0
													&& parkInfo.longitude != 0.0
													&& !("" + parkInfo.latitude).equals(null)
													&& !("" + parkInfo.longitude).equals(null))
											{
												String result = ApplicationConstants.geoCodeLocation(
														context,parkInfo.location);
												startActivity(new Intent(context, Single_Map.class)
														.putExtra("lat",parkInfo.latitude)
														.putExtra("lon",parkInfo.longitude)
														.putExtra("title",parkInfo.name)
														.putExtra("location",parkInfo.location));
												Log.d("geoCodeLocation----->",result);
											} else
											{
												Toast.makeText(getApplicationContext(),"Map not available",3000).show();
											}

											holder.RmapsBtn.setBackgroundColor(Color.argb(255, 11, 24, 39));
											Runnable r = new Runnable()
											{
												@Override
												public void run()
												{
													int button_code = Theme_seter.set_buttonimages(prefName);
													holder.RmapsBtn.setBackgroundResource(button_code);
												}
											};
											handler.postDelayed(r, 1000);
										}
									});									
							
							
							AQuery recycle = aq.recycle(convertView);
							if (parkInfo.picURIs.size() == 0)
							{
								holder.pb.setVisibility(View.VISIBLE);
							}
							// Set the first image
							else if (parkInfo.picURIs.size() >= 1)
							{
								holder.pb.setVisibility(View.VISIBLE);
								recycle.id(holder.ivList.get(0))
										.progress(R.id.progress)
										.image(parkInfo.picURIs.get(0),true, true, 0, 0, null, AQuery.FADE_IN_NETWORK);
								holder.pb.setVisibility(View.GONE);
							}
							if(parkInfo.picURIs.size() > 1)
							{
								// Fill the remaining flipper slots, cycling through the pictures
								for (int i = 1,  j = 1; i < holder.ivList.size();)
								{
									recycle.id(holder.ivList.get(i)).image(parkInfo.picURIs.get(j),
											true, true, 0, 0, null, AQuery.FADE_IN_NETWORK);
								    i++;
								    j++;
								    if(j==parkInfo.picURIs.size()) 
								    {								    	
								    	j=0;
								    }
								    if(i==holder.ivList.size())
								    	break;
								
								}
								Runnable startFlipping = new Runnable() { 
									  @Override 
									  public void run() { 
									   
										Animation animationFlipIn = AnimationUtils.loadAnimation(RecreationList.this,
												R.anim.fadein);
										
										Animation animationFlipOut = AnimationUtils.loadAnimation( RecreationList.this,
												R.anim.fadeout);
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
						return convertView;
					}
				});

			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}// ending of asyncParks method

	/**
	 * Dialog for showing the more details of the list item.
	 * 
	 * @param from
	 *            (Parks/Facilities are used while calling the method)
	 * @param picURIs
	 * @param phone
	 * @param about
	 * @param title
	 * @param address
	 * @param website
	 * @param latitude
	 * @param longitude
	 * @param position
	 */
	private void SHOWDIALOG(String from, ArrayList<String> picURIs,
			String phone, String about, String title,
			String address, String website, final double latitude,
			final double longitude, final int position)
	{// starting of SHOWDIALOG method
		// A new dialog is made on each call. It has no title and a transparent window background,
		// so only the inflated layout's own shape is visible.
		Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.requestWindowFeature(Window.FEATURE_PROGRESS);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		final View convertView = inflater.inflate(R.layout.recreation_dialog, null);
		dialog.setContentView(convertView);
		// setting fonts
		Typeface mFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) dialog.findViewById(R.id.detail_dialog);
		Theme_seter = new Theme_seter_Utility();
		Theme_seter.setFont(root, mFont);
		int button_code = Theme_seter.set_buttonimages(prefName);
		Log.d("data----->", "" + title);
		TextView address_tv = (TextView) dialog.findViewById(R.id.address);
		TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
		ImageView close = (ImageView) dialog.findViewById(R.id.close_dialog);
		ImageView brows_image = (ImageView) dialog.findViewById(R.id.recreation_image);
		ImageView recreation_phone = (ImageView) dialog.findViewById(R.id.recreation_phone);
		Log.d("picURIs.size() ----->", "" + picURIs.size());
		// A shallow copy, so the image browser works on its own list even if the item's list
		// changes later.
		final ArrayList<String> image_list = (ArrayList<String>)picURIs.clone();
		Log.d("image_list.size() ----->", "" + image_list.size());
		recreation_phone.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				recreation_phone.setColorFilter(Color.argb(150, 155, 155, 155));
				Runnable r = new Runnable() // create a Runnable for the Handler
				{
					@Override
					public void run()
					{ // 0 means before effect, that sets the image to its default colour
						recreation_phone.setColorFilter(Color.argb(0, 155, 155,155));
					}
				};
				handler.postDelayed(r, 1000); // run the runnable after a delay of
												// 1000 milliseconds
				calldialog.show_calldialog(context, phone);
			}
		});

		TextView content = (TextView) dialog.findViewById(R.id.content);
		content.setText(about);

		title_tv.setText(title);
		address_tv.setText(address);
		title_tv.setTag(title);
		close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		brows_image.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SHOWDIALOG1(position, from, image_list);
			}
		});

		Button redirect = (Button) dialog.findViewById(R.id.RdirectionBtn);
		Button RmapBtn = (Button) dialog.findViewById(R.id.RmapBtn);
		Button RWebsiteBtn = (Button) dialog.findViewById(R.id.RWebsiteBtn);
		redirect.setBackgroundResource(button_code);
		RmapBtn.setBackgroundResource(button_code);
		AQuery recycle = aq.recycle(convertView);		
		 
		// picURIs must hold at least one entry, because get(0) is not guarded and an empty list
		// throws out of the row click listener.
		recycle.id(R.id.recreation_image).progress(R.id.progress).image(image_list.get(0),true, true, 100, 0, null, AQuery.FADE_IN);
		// An empty website hides the button; otherwise it gets the themed background.
		if (website.length() == 0)
		{
			RWebsiteBtn.setVisibility(View.GONE);
		} else
		{
			RWebsiteBtn.setBackgroundResource(button_code);
		}
		// These go into activity fields, and the dialog's buttons read them only when clicked.
		// Opening another dialog or re-parsing a list overwrites lat and lon, which changes where
		// an open dialog's buttons point.
		this.lat = latitude;
		this.lon = longitude;
		this.map_title = title;
		this.map_address = address;
		this.website_url = website;
		redirect.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://maps.google.com/maps?saddr=&daddr="
								+ lat + "," + lon));
				i.setComponent(new ComponentName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity"));
				startActivity(i);
			}
		});

		RmapBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(context, Single_Map.class)
						.putExtra("lat", lat)
						.putExtra("lon", lon)
						.putExtra("title", map_title)
						.putExtra("location", map_address));
			}
		});

		RWebsiteBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!website_url.startsWith("http://")
						&& !website_url.startsWith("https://"))
				{
					website_url = "http://" + website_url;
				}
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(website_url));
				startActivity(browserIntent);
			}
		});
		// Hides the title spinner that the row click showed, just before the dialog appears.
		mTitleProgressBar.setVisibility(View.INVISIBLE);
		dialog.show();
	}// ending of SHOWDIALOG method

	/**
	 * Dispatches on the clicked view's id. Each tab requires a connection even though its data is
	 * already in memory, flashes the button for 1000 ms, records the view name, re-renders from
	 * the stored arrays and hides the event carousel.
	 */
	public void onClick(View v)
	{
		if (v.getId() == R.id.recreationParkBtn)
		{
			if (ApplicationConstants.isOnline(context))
			{
				Parks_Trails_Btn.setBackgroundColor(Color.argb(255, 11, 24, 39));
				Runnable r = new Runnable()
				{
					@Override
					public void run()
					{
						Parks_Trails_Btn.setBackgroundResource(R.drawable.color_button);
					}
				};
				handler.postDelayed(r, 1000);
				strCurrentView = "Parks";
				find_nearest.setVisibility(View.VISIBLE);
				asyncParks(parks_array, trails_array);
				Carousel_lout.setVisibility(View.GONE);
			}

			else
			{
				ApplicationConstants.showNetworkAlert(context);
			}
		} else if (v.getId() == R.id.recreationFacilitiesBtn)
		{
			if (ApplicationConstants.isOnline(context))
			{
				Recreation_Facility_Btn.setBackgroundColor(Color.argb(255, 11, 24, 39));
				Runnable r = new Runnable()
				{
					@Override
					public void run()
					{
						Recreation_Facility_Btn.setBackgroundResource(R.drawable.color_button);
					}
				};
				handler.postDelayed(r, 1000);
				strCurrentView = "Facilities";
				find_nearest.setVisibility(View.VISIBLE);
				asyncFacilties(facilities_array);
				Carousel_lout.setVisibility(View.GONE);
			}

			else
			{
				ApplicationConstants.showNetworkAlert(context);
			}
		} else if (v.getId() == R.id.recreationEventsBtn)
		{
			if (ApplicationConstants.isOnline(context))
			{
				Events_Btn.setBackgroundColor(Color.argb(255, 11, 24, 39));
				Runnable r = new Runnable()
				{
					@Override
					public void run()
					{
						Events_Btn.setBackgroundResource(R.drawable.color_button);
					}
				};
				handler.postDelayed(r, 1000);
				strCurrentView = "Events";
				find_nearest.setVisibility(View.GONE);
				asyncEvents(events_array);
				Carousel_lout.setVisibility(View.GONE);
			}

			else
			{
				ApplicationConstants.showNetworkAlert(context);
			}
		} else if (v.getId() == R.id.findNearest)
		{
			if (ApplicationConstants.isOnline(context))
			{
				find_nearest.setBackgroundColor(Color.argb(255, 11, 24, 39));
				Runnable r = new Runnable()
				{
					@Override
					public void run()
					{
						find_nearest.setBackgroundResource(R.drawable.color_button);
					}
				};
				handler.postDelayed(r, 1000);
				// The location request again uses a callback that does nothing, only to prompt a
				// fresh fix; any failure is printed and sorting still goes ahead with the last
				// known locations.
				try
				{
					LocationResult locationResult = new LocationResult()
					{
						@Override
						public void gotLocation(Location location)
						{

						}
					};
					MyLocation myLocation = new MyLocation();
					myLocation.getLocation(context, locationResult);
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				// The flag is set before re-rendering and is never cleared, so switching away and
				// back keeps this category sorted.
				if (strCurrentView.equalsIgnoreCase("Facilities"))
				{
					bSortFacilitiesByDistance = true;
					asyncFacilties(facilities_array);
				}

				else if (strCurrentView.equalsIgnoreCase("Parks"))
				{
					bSortParksByDistance = true;
					asyncParks(parks_array, trails_array);
				}
				else if (strCurrentView.equalsIgnoreCase("Events"))
				{
					bSortEventsByDistance = true;
					asyncEvents(events_array);
				}
			}

			else
			{
				ApplicationConstants.showNetworkAlert(context);
			}
		}
	}

	// Full-size image browser dialog
	private void SHOWDIALOG1(int position, String type, ArrayList<String> img)
	{// starting of SHOWDIALOG1 method
		// Opens a full-size browser over the given URL list. It starts at the first picture, and
		// left and right arrows move through the list.
		Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.requestWindowFeature(Window.FEATURE_PROGRESS);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		final View convertView = inflater.inflate(R.layout.parks_image_dialog, null);
		dialog.setContentView(convertView);
		// setting fonts
		Typeface mFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) dialog.findViewById(R.id.detail_dialog);

		Theme_seter = new Theme_seter_Utility();
		Theme_seter.setFont(root, mFont);
		ImageView close = (ImageView) dialog.findViewById(R.id.close_dialog);
		ImageView left_arrow = (ImageView) dialog.findViewById(R.id.arrow_left);
		ImageView right_arrow = (ImageView) dialog.findViewById(R.id.arrow_right);
		AQuery recycle = aq.recycle(convertView);
		// cur_po is shared with the arrow listeners and reset here, so each new browser starts at
		// index 0.
		cur_po = 0;
		if (img.size() > 0)
		{
			
			// The image is loaded at the screen width; Float.MAX_VALUE as the ratio argument is
			// the AQuery value that keeps the picture's own aspect ratio.
			recycle.id(R.id.fullimage).progress(R.id.progress)
					.image(img.get(0), true, true, display_width, 0, null,
							AQuery.FADE_IN,
							Float.MAX_VALUE);
		}
		close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		right_arrow.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Moves forward and clamps at the end. With 3 pictures at index 2, a right tap
					// makes cur_po 3, equal to size, so it goes back to 2 and the toast shows.
					// With an empty list, get(1) throws and the catch prints it.
					cur_po++;
					if (cur_po == img.size())
					{
						cur_po = img.size() - 1;
						Toast.makeText(context, "No more images", 3000).show();
					} else
					{
						recycle.id(R.id.fullimage).progress(R.id.progress)
								.image(img.get(cur_po), true, true, display_width, 0,
										null, AQuery.FADE_IN,
										Float.MAX_VALUE);

					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		left_arrow.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Moves back and clamps at 0 with the same toast, so cur_po never goes
					// negative.
					cur_po--;
					if (cur_po < 0)
					{
						cur_po = 0;
						Toast.makeText(context, "No more images", 3000).show();
					} else
					{
						recycle.id(R.id.fullimage).progress(R.id.progress)
								.image(img.get(cur_po), true, true, display_width, 0,
										null, AQuery.FADE_IN,
										Float.MAX_VALUE);

					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}// ending of the method SHOWDIALOG1

	/**
	 * Builds the event list from the array. Unlike facilities and parks, events get no distance or
	 * sorting, and a row tap opens the carousel instead of a dialog.
	 */
	public void asyncEvents(JSONArray json)
	{// starting of asyncEvents method
		Events_list = (ListView) findViewById(R.id.lview1);
		Drawable d = getResources().getDrawable(R.drawable.devider_white);
		Events_list.setDivider(d);
		Events_list.setDividerHeight(2);
		Events_list.setVisibility(View.VISIBLE);
		System.err.println("Json: " + json);
		if (json != null)
		{
			List<Events_Info> eventInfo = new ArrayList<Events_Info>();
			try
			{
				for (int i = 0; i < json.length(); i++)
				{
					JSONObject obj = json.getJSONObject(i);
					ArrayList<String> pic_list = new ArrayList<String>();
					JSONArray album = obj.getJSONArray("album");
					for (int j = 0; j < album.length(); j++)
					{
						String more_img = album.getJSONObject(j).getString("image");
						if (!more_img.equals(""))
						{
							// Only spaces are encoded, as %20; other characters in album image
							// names go into the URL as they are.
							pic_list.add(ApplicationConstants.IMG_URL_SUFFIX + more_img.replaceAll(" ", "%20"));
						}
					}

					eventInfo.add(new Events_Info(obj.getString("album_name"),
							 ApplicationConstants.IMG_URL_SUFFIX
							 + obj.getString("pic").replaceAll(" ", "%20"),
							 obj.getString("description"), 
							 pic_list));

				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// This is a separate try from parsing, so events parsed before a failure are still
			// listed.
			try
			{
				Events_list.setVisibility(View.VISIBLE);
				findViewById(R.id.recreation_finder).setVisibility(View.VISIBLE);
				
				Events_list.setAdapter(new ArrayAdapter<Events_Info>(context, 0,eventInfo)
				{
					@Override
					public int getViewTypeCount()
					{
						return getCount();
					}

					@Override
					public int getItemViewType(int position)
					{
						return position;
					}

					@Override
					public View getView(int position, View view, ViewGroup parent)
					{

						// A fresh row is inflated on every call and the passed view is ignored;
						// together with one view type per position, each row holds only its own
						// event.
						view = inflater.inflate(R.layout.evevnt_row, null);
						ViewHolder holder = new ViewHolder();
						Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
						Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");
						ViewGroup root = (ViewGroup) view.findViewById(R.id.linear_main);
						Theme_seter.setFont(root, mFont);
						final Events_Info info = getItem(position);
						AQuery recycle = aq.recycle(view);
						
						holder.event_title = (TextView) view.findViewById(R.id.title);
						holder.event_title.setText(info.Title);
						holder.event_image = (ImageView) view.findViewById(R.id.event_image);

						// The header height keeps a 640:170 shape at full screen width. For
						// example, a width of 1080 gives 1080 * 170 / 640 = 286 after integer
						// division.
						int calculatedHeight = (display_width * 170) / 640;
						
						recycle.id(holder.event_image)
								.progress(R.id.progress)
								.image(info.Image, true,true, 0, 0, null,
										AQuery.FADE_IN)
								.width(display_width, false)
								.height(calculatedHeight, false);
						Log.d("Images of carausel>>>>", ">>>" + info.Piclist);
						Log.d("header image>>>>", ">>>" + info.Image);
						
						Events_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id)
							{

								Events_Info info = (Events_Info) parent.getItemAtPosition(position);
												
								carausel_progress.setVisibility(View.VISIBLE);
								Events_list.setVisibility(View.GONE);
								findViewById(R.id.recreation_finder).setVisibility(View.GONE);
								Carousel_lout.setVisibility(View.VISIBLE);
								Event_Title.setText(info.Title);								
								Event_Description.setText(info.Description);
								newurl_list = new ArrayList<String>();
								Event_pic_list = new ArrayList<String>();
								image_bitmap = new ArrayList<Bitmap>();
								Event_pic_list = info.Piclist;
								Log.d(">>>>>>>size", ">>>>>" + Event_pic_list);

								// A single picture is added a second time so the carousel has two
								// entries to scroll. This changes the event's own list, so the
								// next tap finds two entries and skips this step.
								if (Event_pic_list.size() == 1)
								{
									Event_pic_list.add(Event_pic_list.get(0));
								}
								// The old carousel is hidden until the new task has built its
								// images.
								coverFlow.setVisibility(View.GONE);
								if (Event_pic_list.size() > 0)
								{
									reflectimage_list = new ArrayList<ImageView>();
									eventListTask = new EventListTask();
									eventListTask.execute();
								}
							}
						});
						return view;
					}
				});
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}// ending of asyncEvents method

	/**
	 * Downloads and decodes the event pictures off the main thread, then builds the carousel on
	 * the main thread in onPostExecute.
	 */
	private class EventListTask extends AsyncTask<Context, Void, Void>
	{
		ProgressDialog dialog = new ProgressDialog(RecreationList.this);
		// The tapped event's lists, taken when the task is made, so a later tap that replaces the
		// screen's lists leaves this task's own alone.
		ArrayList<String> Event_pic_list = RecreationList.this.Event_pic_list, newurl_list = RecreationList.this.newurl_list;
		ArrayList<ImageView> reflectimage_list = RecreationList.this.reflectimage_list;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog.setMessage("Loading....please wait ");
			dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Context... params)
		{

			try
			{				 
				// size() is read on every pass, so an entry appended inside the loop is processed
				// too.
				for (int i = 0; i < Event_pic_list.size(); i++)
				{
					try
					{
						Bitmap bitmap = null;
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither=false;					     //Disable Dithering mode
						options.inJustDecodeBounds=false;			//Decode the pixels, not only the bounds
						options.inPreferredConfig=Bitmap.Config.ARGB_8888;	//Decode as 32-bit ARGB
						// A sample size of 2 halves both dimensions, so the decode holds a quarter
						// of the pixels.
						options.inSampleSize = 2;
						String imageURL = Event_pic_list.get(i);
						// The image getter is checked first. On a miss the URL is downloaded and
						// decoded, and then storeImage is called for that URL.
						bitmap = MCMImageGetter.getImage(imageURL);
						if(null == bitmap){
							InputStream in = (InputStream)new URL(imageURL).getContent();
							bitmap = BitmapFactory.decodeStream(in, null,options);
							in.close();
							MCMImageGetter.storeImage(imageURL);
						}

						if (bitmap != null)
						{
							// Target size is 90% of screen width with a height of 70% of that. For
							// example, a width of 1080 gives 972 by 680.
							int width = (int) Math.floor(getResources().getDisplayMetrics().widthPixels * 0.9);
							int height = (int) Math.floor(width * 0.7);
													    		   
							bitmap = getResizedBitmap(bitmap, width, height);
							ImageView reflectedImage = createReflectedImages(bitmap);
							newurl_list.add(Event_pic_list.get(i));
							reflectimage_list.add(reflectedImage);
							Log.d("reflected images>>>>" + i, ">>>>" + reflectedImage);
						}else{
							Log.d("empty images>>>>" + i, ">>>>" + bitmap);
							// If the first picture fails it is appended once more and retried at
							// the end. Only index 0 does this and the new entry sits at a later
							// index, so the retry happens once.
							if(i==0){
								Event_pic_list.add(Event_pic_list.get(i));
							}	
						}
					} catch (Exception e)
					{
						// A failure on one picture is only logged, and the loop goes on to the
						// next.
						Log.d("exception  images>>>>" + i, ">>>>");						
					}
				}
			} catch (Exception e)
			{
				System.out.print(e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{
				// A task for an event tapped before the last one shows nothing.
				if (eventListTask != this)
					return;
				carausel_progress.setVisibility(View.GONE);
				dialog.dismiss();
				// If no picture decoded, the carousel stays hidden and only the spinner is
				// removed.
				if (reflectimage_list.size() > 0)
				{					
					coverImageAdapter = new ImageAdapter(RecreationList.this,reflectimage_list);
					coverFlow.setAdapter(coverImageAdapter);
					coverFlow.setVisibility(View.VISIBLE);
					coverFlow.setSpacing(10);
					// Starts in the middle of the Integer.MAX_VALUE range so the user can scroll a
					// long way both ways; the adapter wraps the position to a real image.
					coverFlow.setSelection(Integer.MAX_VALUE / 2, true);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// reflected images generation
	public ImageView createReflectedImages(Bitmap originalImage)
	{
		// Builds an ImageView from the picture, a white 10-pixel gap and a flipped lower half that
		// fades out. For a 972 by 680 input the reflection is 972 by 340 and the combined bitmap
		// is 972 by 1020.
		ImageView imageView = null;
		try
		{
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);

			// Create a Bitmap with the flip matrix applied to it.
			// We only want the bottom half of the image.
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
					height / 2, width, height / 2, matrix, false);

			// Create a new bitmap with same width but taller to fit reflection
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
					(height / 2) + height, Bitmap.Config.ARGB_8888);

			// Create a new Canvas with the bitmap that's big enough for
			// the image plus gap plus reflection
			Canvas canvas = new Canvas(bitmapWithReflection);
			// Draw in the original image
			canvas.drawBitmap(originalImage, 0, 0, null);
			// Draw in the gap
			Paint deafaultPaint = new Paint();
			deafaultPaint.setColor(Color.WHITE);
			// The white band covers rows height to height plus 10, between the picture and its
			// reflection.
			canvas.drawRect(0, height, width, height + 10, deafaultPaint);
			// Draw in the reflection
			canvas.drawBitmap(reflectionImage, 0, height + 10, null);

			Paint paint = new Paint();
			// With DST_IN, the gradient's alpha, from 0x70 down to 0, multiplies what is already
			// drawn below the original, so the reflection fades toward the bottom.
			LinearGradient shader = new LinearGradient(0,
					originalImage.getHeight(),
					0,
					bitmapWithReflection.getHeight() + 10,
					0x70ffffff, 0x00ffffff,
					Shader.TileMode.CLAMP);
			// Set the paint to use this shader (linear gradient)
			paint.setShader(shader);
			// Set the Transfer mode to be porter duff and destination in
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			// Draw a rectangle using the paint with our linear gradient
			canvas.drawRect(0, height, width,
					bitmapWithReflection.getHeight() + 10, paint);

			imageView = new ImageView(this);

			aqnew.id(imageView).image(bitmapWithReflection);
			// Width and height are both twice calculateSize. For example, a size of 445 gives an
			// 890 by 890 item.
			imageView.setLayoutParams(new CoverFlow.LayoutParams(((calculateSize())
					+ (calculateSize())), (calculateSize() * 2)));
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return imageView;
	}

	/**
	 * Carousel adapter that presents the reflected images as an endless row by reporting
	 * Integer.MAX_VALUE items and wrapping every position with a modulo.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		int mGalleryItemBackground;
		private Context mContext;
		private FileInputStream fis;

		public ImageAdapter(Context c, ArrayList<ImageView> images)
		{
			mContext = c;
			// Writes the outer mImages field, so the carousel click listener wraps positions
			// against this same list.
			mImages = images;
		}

		public void clear()
		{
			mImages.clear();
		}

		@Override
		public int getCount()
		{
			return Integer.MAX_VALUE;
		}

		/**
		 * Returns the wrapped index, not the image; with 4 images, position 9 returns 1.
		 */
		public Object getItem(int position)
		{
			if (position >= mImages.size())
				position %= mImages.size();
			return position;
		}

		public long getItemId(int position)
		{
			if (position >= mImages.size())
				position %= mImages.size();
			return position;
		}

		/**
		 * Returns the stored ImageView for the wrapped position; if that lookup throws, a 130 by
		 * 130 placeholder picture is returned instead.
		 */
		public View getView(int position, View convertView,
				ViewGroup parent)
		{	

			ImageView i;
			View view=null;
			if (position >= mImages.size())
				position %= mImages.size();
			try
			{
				view=mImages.get(position);
				
			} catch (Exception e)
			{
				e.printStackTrace();
				i = new ImageView(mContext);
				i.setImageResource(R.drawable.picbg);
				i.setLayoutParams(new CoverFlow.LayoutParams((130), (130)));
				i.setScaleType(ImageView.ScaleType.MATRIX);
				view=i;
			}
			return view;
		}

		/**
		 * Halves the scale for each step away from the centre: offset 0 gives 1, offset 1 gives
		 * 0.5, and offset 2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset)
		{
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
	}

	/**
	 * Holds one row's views. ivList keeps the five flipper slots in order, and slot 0 is the one
	 * brought to the front when flipping starts.
	 */
	static class ViewHolder
	{
		ArrayList<ImageView> ivList;
		Button RdirectionBtn, RmapsBtn;
		TextView recreationTitleTV, recreationAddressTV;
		ViewFlipper v_flip;
		ProgressBar pb;
		ImageView event_image;
		TextView event_title;
		

		ViewHolder()
		{
			ivList = new ArrayList<ImageView>();
		}
	}

	/**
	 * Averages two linear functions of screen height and width. For example, 1080 by 1920 gives
	 * round(436.521) = 437 and round(453.5765) = 454; their sum 891 halved by integer division is
	 * 445.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public int calculateSize()
	{
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		int width = 0;
		int height = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Point size = new Point();
			d.getSize(size);
			width = size.x;
			height = size.y;
		} else
		{
			width = d.getWidth();
			height = d.getHeight();
		}
		double EquationHeightSize = (0.2132 * height + 27.177);
		double EquationWidthSize = (0.4264 * width - 6.9355);
		long EquationHeightSizeRounded = Math.round(EquationHeightSize);
		long EquationWidthSizeRounded = Math.round(EquationWidthSize);
		long totalValue = EquationHeightSizeRounded + EquationWidthSizeRounded;
		long averageValue = totalValue / 2;
		return (int) averageValue;
	}
	
	/**
	 * Scales the source to exactly the requested size, so the aspect ratio can change; 2000 by
	 * 1500 to 972 by 680 uses factors of 0.486 and about 0.453.
	 */
	public static Bitmap getResizedBitmap(Bitmap image, int newWidth, int newHeight)
	{
	    int width = image.getWidth();
	    int height = image.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scaleWidth, scaleHeight);

	    // "RECREATE" THE NEW BITMAP
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        image, 0, 0, width, height, matrix, false);
	    try {
			// The source bitmap is recycled here, so callers must use only the returned bitmap
			// afterwards.
			image.recycle();
		} catch (Exception ex) {
			
		}
	    return resizedBitmap;
	}
	
}
