/*
 * Shows the places of one shop sub-category, named by the intent extras, as a searchable list and
 * on a map. onCreate themes the screen, sets the upper-cased title and requests the places from
 * the web service; AQuery hands each JSON reply to async_subcategory, async_subcategory1 or
 * nearest_location, chosen by the callback name passed to ajax. Each of these handlers rebuilds
 * the shared events list from the reply's "db" and "yelp" arrays and installs a row adapter whose
 * buttons open directions, a call dialog or the website. nearest_location also stores a distance
 * per place and sorts by it, and async_subcategory1 looks up missing coordinates from the address
 * and then builds the map. The Map button and the search box feed lists into setUpMapIfNeeded, and
 * last-known GPS or network fixes, held in fields, give the distance shown on each row.
 */
package com.bralelia.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.Shoping_cat_Info;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for marker clicks and drags on the map and for clicks on the nearest-location button;
 * the activity is also the target object of every AQuery callback, which reaches its public
 * handler methods by name.
 */
public class ShopingCateActivity extends FragmentActivity implements GoogleMap.OnMarkerClickListener,
		GoogleMap.OnMarkerDragListener, OnClickListener
    {
	/**
	 * Runs the delayed runnables that restore a pressed button's background 1000 ms after a tap;
	 * it is created in onCreate, so they run on the main thread.
	 */
	Handler handler;
	Button nearest_location;
	private EditText searchAuto;
	/**
	 * Result list of the search box, reused across keystrokes: cleared and refilled on every text
	 * change, then handed to the map and to a new list adapter.
	 */
	private List<Shoping_cat_Info> sortedEvents;
	/**
	 * Copy of whichever list was last loaded or filtered, replaced by clear then addAll in each
	 * response handler and in the search watcher.
	 */
	private List<Object> infoList;
	/**
	 * Markers added by the latest addMarkersToMap call; a new list is made on each call, so
	 * markers from earlier calls are held only by the map.
	 */
	private List<Marker> mMarker;
	private Button MapBtn;
	/**
	 * Set to 0 when a reply has "db" entries and then to 1 when it has "yelp" entries, so 1 wins
	 * when both are present; onCreate reads it before any reply has arrived.
	 */
	int check_db_yelp;
	/**
	 * Places from the latest reply, "db" entries first and then "yelp" entries; null until the
	 * first reply is parsed, which the search watcher and the Map button both allow for.
	 */
	private List<Shoping_cat_Info> events;
	/**
	 * Null means the map has not been fetched yet; setUpMapIfNeeded adds markers only on the call
	 * that turns it from null to non-null, so code that wants new markers sets it back to null
	 * first.
	 */
	private GoogleMap mMap; 
	/**
	 * Scratch coordinates shared by the response handlers: each record writes them before its
	 * place is built, so after parsing they hold the last record's values.
	 */
	private double lat,lon;
	private TextView mTopText;
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Intent extras read in onCreate; all three go into every places request URL, and the name
	 * also becomes the title-bar text.
	 */
	String category_id, sub_category_id, sub_category_name;
	private AQuery aq;
	private ListView lv;
	View mycurrent_view;
	/**
	 * List whose coordinates the one-shot layout listener in setUpMap fits the camera to.
	 */
	List<Shoping_cat_Info> mydata;
	ProgressBar mTitleProgressBar;
	/**
	 * Groups one row's views; every getView call makes a new holder and does not attach it to the
	 * row, so it only lets that row's click listeners reach their buttons.
	 */
	static class ViewHolder {	
	 TextView Rating;
	 TextView Review;
	 TextView Distance;
	 TextView recreationTitleTV;
	 TextView recreationAddressTV;
	 Button RdirectionBtn;
	 Button RcallBtn;
	 Button RWebsiteBtn;
	 LinearLayout yelp;
	}
	/** Demonstrates customizing the info window and/or its contents. */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	    /**
	     * Both views are inflated once per adapter and refilled by render for each marker, so
	     * every info window reuses the same two view objects.
	     */
	    private final View mWindow;
		private final View mContents;

	    CustomInfoWindowAdapter() {
	        mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
			mContents =getLayoutInflater().inflate(R.layout.custom_info_contents, null);
	    }

	    /**
	     * A non-null return makes the map use this whole frame and not call getInfoContents, so
	     * the custom_info_contents view is filled only if this returns null.
	     */
	    @Override
	    public View getInfoWindow(Marker marker) {
	        render(marker, mWindow);
	        return mWindow;
	    }

	    @Override
	    public View getInfoContents(Marker marker) {
	        render(marker, mContents);
	        return mContents;
	    }

	    /**
	     * Title in red and snippet in magenta over their full length; a null title or snippet
	     * clears its field, so text from the previously shown marker does not carry over.
	     */
	    private void render(Marker marker, View view) {
	        // Spannable string allows us to edit the formatting of the text.
	            String title = marker.getTitle();
	            TextView titleUi = ((TextView) view.findViewById(R.id.title));
	            if (title != null) {
	                SpannableString titleText = new SpannableString(title);
	                titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
	                titleUi.setText(titleText);
	            } else {
	                titleUi.setText("");
	            }

	            String snippet = marker.getSnippet();
	            TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
	            if (snippet != null) {
	                SpannableString snippetText = new SpannableString(snippet);
	                snippetText.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, snippetText.length(), 0);
	                snippetUi.setText(snippetText);
	            } else {
	                snippetUi.setText("");
	            }
	        
	    }
	}
	
	/**
	 * Start at 0; the location listener in onClick is the only code that writes them.
	 */
	double cur_lat=0, cur_long=0;
	int mapcheck=0;
	/**
	 * Theme code from the "ThemeCode" preference, defaulting to "5"; Theme_seter turns it into the
	 * title-bar background and the row button images.
	 */
	private String prefName="5";
	Theme_seter_Utility Theme_seter;
    RelativeLayout titlebar_layout_id;
    LinearLayout mapLayout;
    /**
     * Location service handle, fetched again by each response handler before its rows are drawn;
     * it stays null until the first reply, and only the row and parsing code reads it.
     */
    LocationManager lm;
    CALL_DIALOG calldialog;	 
    JSONParser1 jparser;
    /**
     * Made visible by any reply with "yelp" entries; no code in this class hides it again.
     */
    ImageView yelp_icon;
    /**
     * Wiring order matters: the title, the search watcher, the Map button and the back button are
     * all set up here, and the first request starts before the watcher exists, so a reply can
     * arrive only after onCreate returns on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    	context = this;
	    // This AQuery instance runs every places request and every row image load, and shows the
	    // title-bar spinner during requests.
	    aq = new AQuery(context);
	    setContentView(R.layout.dining);
	    yelp_icon=(ImageView) findViewById(R.id.yelp_icon);
	    jparser=new JSONParser1();
	    handler=new Handler();
	    nearest_location=(Button) findViewById(R.id.nearest_location);
		nearest_location.setOnClickListener(this);
	    calldialog=new CALL_DIALOG();
	    Theme_seter=new Theme_seter_Utility();
	    // The asset font is applied to the whole root view tree; rows load and apply it again in
	    // each getView.
	    final Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.dining);
        Theme_seter.setFont(root, mFont);
	    myloc=new MyLocation();
	    try {
	    	// The result callback is empty, so any fix it receives is dropped; row distances come
	    	// from last-known locations read in the adapters instead.
	    	LocationResult locationResult = new LocationResult() {
	            @Override
	            public void gotLocation(Location location) {   
	            }
	        };
	        MyLocation myLocation = new MyLocation();
	        myLocation.getLocation(context, locationResult);
		} 
	    catch (Exception e1) {
			e1.printStackTrace();
		}
	    
	    // The theme code falls back to "5" when the key is absent.
	    SharedPreferences s=getSharedPreferences("myPrefs",MODE_WORLD_READABLE);
	    prefName=s.getString("ThemeCode", "5");
	    Log.d("prefName------->",""+prefName);
	    titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
	    mapLayout= (LinearLayout) findViewById(R.id.mapview);
	    mTitleProgressBar=(ProgressBar) findViewById(R.id.progress);
	    list=(ListView) findViewById(R.id.lview1);
	    // The theme code is mapped to a background resource id for the title bar.
	    int topbar_code=Theme_seter.set_front_layer(prefName);
	    titlebar_layout_id.setBackgroundResource(topbar_code);
	    infoList = new ArrayList<Object>();
	    inflater = LayoutInflater.from(this);	
		// The search row is shown before any data exists; typing before the first reply returns
		// early in the watcher.
		findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
		category_id = getIntent().getStringExtra("category_id");
		sub_category_id = getIntent().getStringExtra("sub_category_id");
		sub_category_name = getIntent().getStringExtra("sub_category_name");
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		StringBuilder contentTitlese  = new StringBuilder(sub_category_name);
		String title="";
		// The category name is upper-cased one character at a time. A null extra throws in the
		// StringBuilder constructor above, and an empty one leaves title as "".
		for (int z = 0; z < contentTitlese.length(); z++) {
		     char ch = contentTitlese.charAt(z);
		     if (Character.isLowerCase(ch)) {
		      contentTitlese.setCharAt(z, Character.toUpperCase(ch));
		     }
		     else{
		    	 contentTitlese.setCharAt(z, ch);

		     }
		     title = contentTitlese.toString();
		    }
			// Titles longer than 20 characters drop to text size 14; for example a 24-character
			// name shrinks while a 20-character one keeps the layout's size.
			if (title.length() > 20)
			{
				titlebar_textView.setTextSize(14);titlebar_textView.setText(title);
			}
			else
			{
				titlebar_textView.setText(title);
			}
			try
			{
				// setPadding works in pixels, so 70 on each side narrows the text area by 140 px
				// in total before the text is centred in it.
				titlebar_textView.setPadding(70,0,70,0);
				titlebar_textView.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			catch(Exception e1)
			{
	            e1.printStackTrace();   	
			}
		    // Only a value of 1 skips the request, and nothing earlier in onCreate assigns the
		    // field.
		    if(check_db_yelp==1)
		    {} 
			else{
				// Offline, a network alert is shown and no request is sent, so events stays null
				// until a later request succeeds.
				if (ApplicationConstants.isOnline(context)) {
				// The request carries the fixed id 46 plus the category, sub-category and name,
				// the name URL-encoded.
				String places_url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/individual_categories.php?id=" +"46"+"&cat_id="+category_id+"&sub_cat="+sub_category_id+"&title="+Uri.encode(sub_category_name);							
				Log.d("check url>>>>",">>>>>>>>"+places_url);
				// The reply goes to async_subcategory on this activity after at most 10000 ms,
				// with the title-bar spinner shown while it runs.
				aq.progress(mTitleProgressBar).ajax(places_url, JSONObject.class, 10000L, this, "async_subcategory");
				} else {ApplicationConstants.showNetworkAlert(context);}
			}
			MapBtn=(Button) findViewById(R.id.mapbtn);
		     // Toggles between list and map. Opening the map checks every loaded place: any place
		     // at exactly 0,0 triggers a new request answered by async_subcategory1, which
		     // geocodes such places and then builds the map; otherwise the map is built straight
		     // from events.
		     MapBtn.setOnClickListener(new OnClickListener() {
		         public void onClick(View v) {
		          if(mapLayout.getVisibility()==View.GONE)
				    {
		        	
				    Log.d("ok----------","Visible");
					int check=0;
					try{
						// If no reply has been parsed yet, events is null, size() throws, and the
						// catch below sends the same refetch, so the map can still open before the
						// first reply.
						for(int w=0; w<events.size(); w++){
							  Shoping_cat_Info event = events.get(w); 
							  // Only both coordinates at zero count as missing here; for example a
							  // place at 0, 12 does not cause a refetch, although addMarkersToMap
							  // will still skip it.
							  if(event.getLatitude()==0 && event.getLongitude()==0)
							  {check =1;
								
							  }
						}
						if(check==1)
						{
							String places_url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/individual_categories.php?id=" +"46"+"&cat_id="+category_id+"&sub_cat="+sub_category_id+"&title="+Uri.encode(sub_category_name);							
							aq.progress(mTitleProgressBar).ajax(places_url, JSONObject.class, 10000L, ShopingCateActivity.this, "async_subcategory1");
						}
						else
							setUpMapIfNeeded(events);
						}
					catch(Exception e)
					{
						String places_url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/individual_categories.php?id=" +"46"+"&cat_id="+category_id+"&sub_cat="+sub_category_id+"&title="+Uri.encode(sub_category_name);							
						aq.progress(mTitleProgressBar).ajax(places_url, JSONObject.class, 10000L, ShopingCateActivity.this, "async_subcategory1");
					}
					// The views switch right away, before any refetch reply; the map fills in when
					// async_subcategory1 finishes.
					list.setVisibility(View.GONE);	
					mapLayout.setVisibility(View.VISIBLE);
					MapBtn.setText("List");
				}
				else
				{
					
					// Going back to the list only swaps visibility; the map and its markers stay
					// as they are for the next toggle.
					mapLayout.setVisibility(View.GONE);	
					list.setVisibility(View.VISIBLE);
					MapBtn.setText("Map");
				}
		   }
		});
	
		searchAuto = (EditText)findViewById(R.id.searchAuto);
	sortedEvents = new ArrayList<Shoping_cat_Info>();
	// Filters events by title on every keystroke and shows the matches in a new list adapter and,
	// when there is at least one, on a rebuilt map.
	searchAuto.addTextChangedListener(new TextWatcher() {

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
			
	public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The length test below skips titles shorter than the query, which could not contain
			// it anyway.
			int textlength = searchAuto.getText().length();
			sortedEvents.clear();
			// events (and lv) stay null until the first response arrives: nothing to filter
			// before then.
			if(events==null)
				return;
			for(int i=0; i<events.size(); i++){
				
				if (textlength <= events.get(i).title.length()) {

					// Matching is a case-insensitive substring test: "caf" matches a title "Cafe
					// Roma". An empty query is contained in every title, so clearing the box
					// brings back the full list.
					String s2=searchAuto.getText().toString().toLowerCase();
					if(events.get(i).title.toLowerCase().toString().contains(s2)) {
						sortedEvents.add(events.get(i));
					}
				}				
			}
			infoList.clear();
			infoList.addAll(sortedEvents);
			// With no matches the map keeps its previous markers, while the list below becomes
			// empty.
			if(sortedEvents.size() ==0 )
			{}
			else
			{
			  // The old markers are cleared, and nulling mMap makes setUpMapIfNeeded fetch the map
			  // again and add markers for the filtered list.
			  if(mMap!=null) mMap.clear();
			  mMap=null;
			  setUpMapIfNeeded(sortedEvents);
			}
			
			// A new adapter is built on each keystroke; the resource id 0 is never inflated
			// because getView builds every row itself.
			lv.setAdapter(new ArrayAdapter<Shoping_cat_Info>(context,0, sortedEvents) {

				@Override
				public View getView(int position, View view, ViewGroup parent) {
					
					// The recycled view is ignored and a fresh row is inflated each time, so the
					// listeners set below always belong to the item at this position.
					View view1=inflater.inflate(R.layout.s_d_a_row, null);
					mycurrent_view=view1;
					Shoping_cat_Info event = getItem(position); 
					TextView recreationTitleTV = (TextView) view1.findViewById(R.id.recreationTitleTV);
					recreationTitleTV.setText(event.title);
					TextView recreationAddressTV = (TextView) view1.findViewById(R.id.recreationAddressTV);
					recreationAddressTV.setText(event.address);
					Button RdirectionBtn = (Button) view1.findViewById(R.id.RdirectionBtn);
					Button RcallBtn = (Button) view1.findViewById(R.id.RcallBtn);
					Button RWebsiteBtn = (Button) view1.findViewById(R.id.RWebsiteBtn);
					TextView distance = (TextView) view1.findViewById(R.id.distancetv);
						// These rows use the fixed color_button drawable, while rows from the
						// response handlers start with the theme's button image.
						RdirectionBtn.setBackgroundResource((R.drawable.color_button));
						RcallBtn.setBackgroundResource((R.drawable.color_button));
						RWebsiteBtn.setBackgroundResource((R.drawable.color_button));
						
						// gps_loc and net_loc are fields, so a fix read for an earlier row or
						// reply stays when a provider is off or has no fix; GPS is preferred over
						// network when both exist.
						if(gps_enabled)
					    {
					    	gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					    }
					    if(network_enabled)
					    {
					    	net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					    }
					    if(gps_loc!=null)
					    {
					    	myNewLocation=gps_loc;
					    }
					    else if(net_loc!=null)
					    {
					    	myNewLocation=net_loc;
					    }
					    // With no fix from either provider the toast shows for every row drawn,
					    // and the distance text keeps its layout default.
					    if (myNewLocation == null) {
							Toast.makeText(context,"Your Current location is unavailable ", Toast.LENGTH_SHORT).show();	
					} else {
							double current_lat = myNewLocation.getLatitude(), current_lon = myNewLocation.getLongitude();
							// Distance reads "unknown" only when the place or the device is at
							// exactly 0,0; a place at 0, 12 still gets a figure.
							if((( event.getLatitude() ==0) && (event.getLongitude() ==0)) || (( current_lat ==0) && (current_lon ==0)))
							{ distance.setText("unknown");  Log.d("?????????????????????","upper unknown>>>>>>>>>>>>>>>>>>>");}
							else{
							// myloc.distance is called with unit "M" and the double is shown
							// unrounded with " mi" appended, so 2.5 becomes "2.5 mi".
							double miles=myloc.distance(current_lat, current_lon,event.getLatitude(),event.getLongitude(),"M");
							distance.setText(miles+" mi");
							Log.d("?????????????????????"," upper unknown>>>>>>>>>>>>>>>>>>>");
						} 
					}
						// Darkens the button, schedules color_button to return after 1000 ms, then
						// launches directions in the Maps app's MapsActivity.
						RdirectionBtn.setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
											RdirectionBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
							                Runnable r  = new Runnable() {
												
												@Override
												public void run() 
												{
													RdirectionBtn.setBackgroundResource((R.drawable.color_button));
												}
											};
											handler.postDelayed(r, 1000);

											// Either coordinate at zero sends the address through
											// the geocoding service first; the first result's
											// geometry.location gives the destination.
											if(event.getLatitude()==0 || event.getLongitude()==0)
											{
												try 
												{
													// Every geocoding URL in this class carries the same
													// region=US and sensor=false parameters.
													String geocode_url = "http://maps.google.com/maps/api/geocode/json?address="+Uri.encode(event.address.replaceAll(" ", ","), ",")+"&sensor=false&region=US";
													JSONObject jobj=jparser.getJSONFromGet(geocode_url);
													JSONArray jarray = jobj.getJSONArray("results");
										            // The loop body runs once and reads index 0; an
										            // empty results array throws JSONException, which
										            // reaches the catch and shows the toast.
										            for(int x=0;x<1;x++)
										            { 
										                JSONObject jo =  jarray.getJSONObject(0);
										                String latitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lat");
										                String longitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lng");
										                Log.d("lat long lat long","lat long >>>>>>>>>>>>>>>>>>>>>"+event.address);
										                double dlongtd = Double.parseDouble(longitude);
							    		                double dlattd = Double.parseDouble(latitude);
							    		                // The daddr parameter carries the destination as
							    		                // "lat,lng", and the explicit component sends the
							    		                // intent to the Maps app rather than offering a
							    		                // chooser.
							    		                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 

							    		                        Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd+""));

							    		                intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));

							    		                startActivity(intent);
										            } 
												}
												catch(Exception e)	
												{
													// Any failure inside the try, whether fetching,
													// parsing or launching, ends here with the same
													// toast.
													Toast.makeText(getApplicationContext(),"Directions not Available",3000).show();
												}
								 } 
								else 
								{
									// With both coordinates non-zero the stored position is used
									// with no lookup.
									double dlongtd = event.getLongitude();
									double dlattd = event.getLatitude();
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 

											Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd+""));

									intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));

									startActivity(intent);

								}
				           }
						});
				// Shows the call dialog for the place's contact string, which is "000" when the
				// reply had an empty phone field.
				RcallBtn.setOnClickListener(new OnClickListener() 
				{
                    public void onClick(View v) 
                    { 
                    	RcallBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
	            		calldialog.show_calldialog(context,event.contact);
		                Runnable r  = new Runnable()
		                {
		                                @Override
		                                public void run()
		                                {
		                                	RcallBtn.setBackgroundResource((R.drawable.color_button));
		                                }
		                };
		                handler.postDelayed(r, 1000);
                    	
                    }

				});
			   RWebsiteBtn.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						RWebsiteBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
						
			            Runnable r  = new Runnable() {
							
							@Override
							public void run() {
								RWebsiteBtn.setBackgroundResource((R.drawable.color_button));
							}
						};
						handler.postDelayed(r, 1000);

							if(!event.website_url.startsWith("http://") && !event.website_url.startsWith("https://"))

								event.website_url = "http://" + event.website_url;	

								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.website_url));

								startActivity(browserIntent);

							}

						});	    
							// AQuery loads event.pic into the avatar with its own progress view,
							// caching in memory and on file, at a target width of 100 with a
							// fade-in; recycle scopes the lookups to this row. A place with an
							// empty pic carries only the image URL prefix.
							aq.recycle(view1).id(R.id.avatar).progress(R.id.progress).image(event.pic, true, true, 100, 0, null, AQuery.FADE_IN);
							return view1;
					}
				});
			
			}
			
		});	
	ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
	// Tints the back arrow grey, then finishes the activity.
	titlebar_back.setOnClickListener(new OnClickListener()
	{
		public void onClick(View arg0) 
        {
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
		}
	});
}
     
    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
   	protected void onResume() 

       {

       	super.onResume();

     }
    /**
     * With the map already held, this returns without touching markers, which is why callers null
     * mMap first to redraw. getMap can return null before the map is ready, leaving mMap null so a
     * later call tries again.
     */
    private void setUpMapIfNeeded(List<Shoping_cat_Info> data) {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
            	
                setUpMap(data);                 
            }
        }
        
    }
    /**
     * Enables zoom controls, compass, rotate gestures and the my-location button, adds the
     * markers, installs the info window adapter and the marker listeners, and then fits the camera
     * once the map view is laid out.
     */
    private void setUpMap(List<Shoping_cat_Info> data) { 
    	mMap.getUiSettings().setZoomControlsEnabled(true);
		mMap.getUiSettings().setCompassEnabled(true);	
		mMap.getUiSettings().setRotateGesturesEnabled(true);
		mMap.getUiSettings().setMyLocationButtonEnabled(true);
		 addMarkersToMap(data);
		 // mydata has to be set before the layout listener fires, because that listener reads it
		 // rather than data.
		 mydata=data;
	    	    mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
	    
	    mMap.setOnMarkerClickListener(this);
	    mMap.setOnMarkerDragListener(this);
	    
	    View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
	    // isAlive is checked because adding a listener to an observer that is no longer alive
	    // throws IllegalStateException.
	    if(mapView.getViewTreeObserver().isAlive()){
	     mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	                @SuppressLint("NewApi")
	                 // We check which build version we are using.
	                 @Override 
	                 public void onGlobalLayout() {
		                	try{
			                    // Places with either coordinate at zero are left out, as in
			                    // addMarkersToMap; for three places where one sits at 0, 12, the
			                    // bounds cover the other two.
			                    LatLngBounds.Builder bld = new LatLngBounds.Builder();
			                    for(Shoping_cat_Info cn : mydata) {
			                        if(cn.getLatitude()==0 || cn.getLongitude()==0){}
			                        else{
			                        LatLng latlong = new LatLng(cn.getLatitude(), cn.getLongitude()) ;
			                        bld.include(latlong);
			                        }
			                	}
		                    // build throws IllegalStateException when no point was included; the
		                    // catch logs it, the removal below is skipped, and the listener runs
		                    // again on the next layout pass.
		                    LatLngBounds bounds = bld.build();
				            // The camera fits the bounds inside a 400 by 400 px box with 70 px of
				            // padding, whatever the map view's actual size.
				            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds ,400, 400,70));
	                    
		                    
		                    // removeGlobalOnLayoutListener is the name used before API 16;
		                    // removing the listener stops later layouts from resetting the camera
		                    // the user has moved.
		                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                    } else {
		                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		                    }
	                    }catch(Exception e)
		                {
		                e.printStackTrace();	
		                }
	                }
	    });
	    }
	}
    /**
     * Adds one marker per place with both coordinates non-zero, titled with the name, with the
     * address as snippet and the marker drawable; for 5 places where one is at 0, 12, four markers
     * are added and one log line written.
     */
    private void addMarkersToMap(List<Shoping_cat_Info> data)
    {
    	mMarker =new ArrayList<Marker>();
    	for(Shoping_cat_Info cn : data) {
    		if(cn.getLatitude()==0 || cn.getLongitude()==0)
    		{
    			Log.d("marker not set>>>>>>>>>>>>>>>>>>","marker not set>>>>>>>>>>>>>>>>>>");
    		}
    		else
    		{
				mMarker.add( mMap.addMarker(new MarkerOptions() 
				.position(new LatLng(cn.getLatitude(), cn.getLongitude()))
				.title(cn.title)
				.snippet(cn.address)
			    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))));
			}
    	}
    }
    /**
     * Shows map_not_ready and returns false while mMap is null.
     */
    private boolean checkReady() {
        if (mMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs;
     * clearing removes all markers but leaves mMap set, so setUpMapIfNeeded does not add them back
     * until mMap is nulled.
     */
    public void onClearMap(View view) {
        if (!checkReady()) {
            return;
        }
        mMap.clear();
    }


    /**
     * Returning false keeps the map's default behaviour of centring on the marker and opening its
     * info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
    
	/**
	 * addMarkersToMap leaves markers at the MarkerOptions default of not draggable, so these drag
	 * callbacks do not fire for the markers it adds.
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {
		 mTopText.setText("onMarkerDragStart");
		
	}
	@Override
	public void onMarkerDragEnd(Marker marker) {
        mTopText.setText("onMarkerDragEnd");
	    
	}
	@Override
	public void onMarkerDrag(Marker marker) {
        mTopText.setText("onMarkerDrag.  Current Position: " + marker.getPosition());
	    
	}
	/**
	 * Every distance shown or sorted on in this class comes from this object's distance method
	 * with unit "M".
	 */
	MyLocation myloc;
    /**
     * Looked up from R.id.lview1 in onCreate, the same view the response handlers later store in
     * lv; the Map button toggles its visibility.
     */
    private ListView list;
    /**
     * Handles the first reply: rebuilds events from the "db" then "yelp" records with a stored
     * distance of 0, and installs a row adapter that works out each row's distance when it is
     * drawn. A null json, as AQuery passes on a failed or timed-out request, leaves events and the
     * list unchanged.
     */
    public void async_subcategory(String url, JSONObject json,AjaxStatus status)  throws JSONException
	{
		System.err.println("Json: for my testing....."+status);
		System.err.println("Json: for my testing....."+url);
		System.err.println("Json: for my testing....."+json);
		// The location handle and provider flags are refreshed on every reply, before any row is
		// drawn, because getView reads them.
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		MyLocation myLocation = new MyLocation();
		LocationResult locationResult = new LocationResult() {
            @Override
            public void gotLocation(Location location) {   
            }
        };
        myLocation.getLocation(context, locationResult);
      //exceptions will be thrown if provider is not permitted.
        try{gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch(Exception ex){}
        try{network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);}catch(Exception ex){}
         if (json != null)
		  {
        	// events is replaced before parsing starts, so if a record throws, the search box and
        	// Map button see a partial list while the list view keeps its previous adapter.
        	events = new ArrayList<Shoping_cat_Info>();
		    try
		    {
		    // Both arrays must be present; a missing "db" or "yelp" key throws JSONException into
		    // the outer catch before any place is added.
		    JSONArray db = json.getJSONArray("db");
		    Log.d("events----------------->", db + "");
		   
		    JSONArray yelp = json.getJSONArray("yelp");
		    Log.d("events----------------->", yelp + "");
		    
		    if(db.length()>0)
		    { 
		    	check_db_yelp=0; 
		    	  
				    for (int i = 0; i < db.length(); i++){
						JSONObject obj = db.getJSONObject(i);
						// Every place gets the same shop_id "1".
						String shop_id = "1";
						String phone;
							
						// Empty fields get defaults: phone "000", pic "" (the image URL is then
						// just the prefix) and about "not given"; a missing key throws instead of
						// defaulting.
						if(obj.getString("phone").length()!=0)
							 phone=obj.getString("phone");
						else
							  phone="000";
						String pic;
							
						if(obj.getString("pic").length()!=0)
							 pic=obj.getString("pic");
						else
							  pic="";
						String about;
						
						if(obj.getString("about").length()!=0)
							 about=obj.getString("about");
						else
							  about="not given";
						
						 String rating;
						 String review_count;
					    // rating and review_count fall back together: if only review_count is
					    // missing, the rating already read is overwritten with "" too, which hides
					    // the row's rating block.
					    try
					    {
					    rating =obj.getString("rating");
					    review_count=obj.getString("review_count");
					    } 
					    catch (Exception e)
					    { 
				         rating="";
				         review_count="";   
					    }
						// Coordinates arrive as strings; a non-numeric value throws
						// NumberFormatException and stops the whole parse in the outer catch.
						lat=Double.parseDouble(obj.getString("latitude"));
						lon=Double.parseDouble(obj.getString("longitude"));
						
	
						// The stored distance is 0 here; this handler computes distances only when
						// a row is drawn.
						events.add(new Shoping_cat_Info(obj.getString("id"),shop_id,obj.getString("title"),
								obj.getString("address"),phone,
								obj.getString("website"),lat,lon,ApplicationConstants.IMG_URL_SUFFIX + pic, 
								about,review_count,rating,0));
					}
				
				}
				// "yelp" records are appended after the "db" ones under the same field rules, and
				// a non-empty array also shows yelp_icon.
				if (yelp.length() > 0)
			{	check_db_yelp=1; 
					yelp_icon.setVisibility(View.VISIBLE);
					for (int i = 0; i < yelp.length(); i++) 
					{
					JSONObject obj = yelp.getJSONObject(i);
					String shop_id = "1";
					String phone;
	
					if(obj.getString("phone").length()!=0)
						 phone=obj.getString("phone");
					else
						  phone="000";
					String pic;
						
					if(obj.getString("pic").length()!=0)
						 pic=obj.getString("pic");
					else
						  pic="";
					String about;
					
					if(obj.getString("about").length()!=0)
						 about=obj.getString("about");
					else
						  about="not given";
					
					 String rating;
					 String review_count;
				    try
				    {
				    rating =obj.getString("rating");
				    review_count=obj.getString("review_count");
				    } 
				    catch (Exception e)
				    { 
			         rating=""; 
			         review_count="";   
				    }
					lat=Double.parseDouble(obj.getString("latitude"));
					lon=Double.parseDouble(obj.getString("longitude"));
					
						events.add(new Shoping_cat_Info(obj.getString("id"),shop_id,obj.getString("title"),
								obj.getString("address"),phone,
								obj.getString("website"),lat,lon,ApplicationConstants.IMG_URL_SUFFIX + pic, 
								about,review_count,rating,0));
					 
					}
					
				}
				infoList.clear();
			    infoList.addAll(events);

				Log.d("events----------------->", events + "");
				// lv is first assigned here, so before a reply has been parsed the search watcher
				// returns on the null events check.
				lv =(ListView) findViewById(R.id.lview1);
				// Rows follow events in reply order; the resource id 0 is unused because getView
				// inflates its own row.
				lv.setAdapter(new ArrayAdapter<Shoping_cat_Info>(context, 0, events) {

					@Override
					public View getView(int position, View view, ViewGroup parent) {
						Log.d("innnnnnnnnn----------------->", "ok");
						View view1 = inflater.inflate(R.layout.s_d_a_row, null);
						// The font is loaded from assets and applied on every row drawn.
						final Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
				        ViewGroup root = (ViewGroup) view1.findViewById(R.id.s_d_a_layout);
				        Theme_seter.setFont(root, mFont);
						mycurrent_view=view1;
						ViewHolder holder = new ViewHolder();
						Shoping_cat_Info event = getItem(position); 
					    holder.yelp=(LinearLayout)root.findViewById(R.id.yelp);
						// The rating block shows only when rating is non-empty; the review text
						// below is set either way.
						if(!event.rating.equals("")){
							holder.yelp.setVisibility(View.VISIBLE);
						}
						else{
							holder.yelp.setVisibility(View.GONE);
						}

						holder.recreationTitleTV = (TextView)root.findViewById(R.id.recreationTitleTV);
						holder.recreationTitleTV.setText(event.title);
						holder.recreationAddressTV = (TextView)root.findViewById(R.id.recreationAddressTV);
						holder.recreationAddressTV.setText(event.address);
						holder.Rating= (TextView)root.findViewById(R.id.rating);
						holder.Review= (TextView)root.findViewById(R.id.review);
						holder.Review.setText(event.review_count+" reviews on yelp");
						// The rating picks one of ten images by exact text, ".5" to rate1 rising
						// in half steps to "5" to rate10, so "3.5" gives rate7; any other text,
						// such as "3.0", leaves the layout's background.
						if(event.rating.equals(".5"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate1);
						}
						else if(event.rating.equals("1"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate2);
						}
						else if(event.rating.equals("1.5"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate3);
						} 
						else if(event.rating.equals("2"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate4);
						}
						else if(event.rating.equals("2.5"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate5);
						}
						else if(event.rating.equals("3"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate6);
						}
						else if(event.rating.equals("3.5"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate7);
						}
						else if(event.rating.equals("4"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate8);
						}
						else if(event.rating.equals("4.5"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate9);
						}
						else if(event.rating.equals("5"))
						{
							holder.Rating.setBackgroundResource(R.drawable.rate10);
						}
						
						
						holder.RdirectionBtn = (Button) view1.findViewById(R.id.RdirectionBtn);
						holder.RcallBtn = (Button) view1.findViewById(R.id.RcallBtn);
						holder.RWebsiteBtn = (Button) view1.findViewById(R.id.RWebsiteBtn);
						holder.Distance=(TextView) view1.findViewById(R.id.distancetv);
						// The buttons start with the theme's image, but each press schedules
						// color_button instead, so a tapped button keeps that drawable afterwards.
						int button_code=Theme_seter.set_buttonimages(prefName);
						holder.RdirectionBtn.setBackgroundResource((button_code));
						holder.RcallBtn.setBackgroundResource((button_code));
						holder.RWebsiteBtn.setBackgroundResource((button_code));		
						// Each row re-reads the last-known fixes with GPS preferred; fixes stored
						// by earlier rows or replies stay when a provider has none.
						if(gps_enabled)
						{
						    gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						}
						if(network_enabled)
					    {
						   net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					    }
						if(gps_loc!=null)
					    {
					    	myNewLocation=gps_loc;
					    }
					    else if(net_loc!=null)
					    {
					    	myNewLocation=net_loc;
					    }
					    // The toast repeats for every row drawn while neither provider has a fix.
					    if (myNewLocation == null) {
							Toast.makeText(context,"Your Current location is unavailable, Allow Location Service Setting! ", Toast.LENGTH_SHORT).show();	
					} else {
						 
							double current_lat = myNewLocation.getLatitude(), current_lon = myNewLocation.getLongitude();
					    if(((event.getLatitude() ==0) && (event.getLongitude() ==0)) || ((current_lat ==0) && (current_lon ==0)))
							{ 
								holder.Distance.setText("unknown");
							    Log.d("?????????????????????","unknown>>>>>>>>>>>>>>>>>>>");
							} 
							else
							{
								double miles=myloc.distance(current_lat, current_lon,event.getLatitude(),event.getLongitude(),"M");
					         	holder.Distance.setText(miles+" mi");
								Log.d("?????????????????????","unknown>>>>>>>>>>>>>>>>>>>"+miles);
						    }
						}
						// Same directions flow as the search rows: geocode the address when either
						// coordinate is zero, otherwise use the stored position.
						holder.RdirectionBtn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								holder. RdirectionBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
								
				                Runnable r  = new Runnable() {
									
									@Override
									public void run() {
										holder. RdirectionBtn.setBackgroundResource((R.drawable.color_button));
									}
								};
								handler.postDelayed(r, 1000);
								if(event.getLatitude()==0 || event.getLongitude()==0)
								{
									try {
										// For example "A B C" is sent as "A,B,C": spaces become
										// commas, and Uri.encode is told to leave commas
										// unescaped.
										String geocode_url = "http://maps.google.com/maps/api/geocode/json?address="+Uri.encode(event.address.replaceAll(" ", ","), ",")+"&sensor=false&region=US";
										JSONObject jobj=jparser.getJSONFromGet(geocode_url);
										JSONArray jarray = jobj.getJSONArray("results");
							            for(int x=0;x<1;x++)
							            { 
							                JSONObject jo =  jarray.getJSONObject(0);
							                String latitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lat");
							                String longitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lng");
							                Log.d("lat long lat long","lat long >>>>>>>>>>>>>>>>>>>>>"+event.address);
							                double dlongtd = Double.parseDouble(longitude);
				    		                double dlattd = Double.parseDouble(latitude);
				    		                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 

				    		                        Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd+""));

				    		                intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));

				    		                startActivity(intent);
							            } 
								 }catch(Exception e)
									{
										Toast.makeText(getApplicationContext(),"Directions not Available",3000).show();
									}
									
								} 
									
								else {
									double dlongtd = event.getLongitude();
									double dlattd = event.getLatitude();
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 

											Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd+""));

									intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));

									startActivity(intent);

								}
							
					}
				});
				// The call dialog gets the place's contact string; the pressed colour is reset
				// after 1000 ms.
				holder.RcallBtn.setOnClickListener(new OnClickListener() {
	                    public void onClick(View v) {
	                    	holder.RcallBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
	                		calldialog.show_calldialog(context,event.contact);
	                
	                           Runnable r  = new Runnable() {
	                                   @Override
	                                   public void run() {
	                                	   holder.RcallBtn.setBackgroundResource((R.drawable.color_button));
	                                   }
	                           };
	                           handler.postDelayed(r, 1000);
				}
			});
				holder.RWebsiteBtn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								holder. RWebsiteBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
								
				                Runnable r  = new Runnable() {
									
									@Override
									public void run() {
										holder. RWebsiteBtn.setBackgroundResource((R.drawable.color_button));
									}
								};
								handler.postDelayed(r, 1000);

									if(!event.website_url.startsWith("http://") && !event.website_url.startsWith("https://"))

										event.website_url = "http://" + event.website_url;	

										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.website_url));

										startActivity(browserIntent);
						    }
	       		});
				// The avatar image is loaded and cached through AQuery as in the search rows.
				aq.recycle(view1).id(R.id.avatar).progress(R.id.progress).image(event.pic, true, true, 100, 0, null, AQuery.FADE_IN);
					return view1;
			}
		});
	}
	catch (Exception e) {
	e.printStackTrace();
	}
}   
}
    	/**
    	 * Last-known fixes kept between rows and replies; they are only overwritten when a
    	 * provider is enabled and returns a fix, so a stale value can remain in use.
    	 */
    	Location net_loc=null, gps_loc=null, myNewLocation=null; 
    	/**
    	 * Refreshed by every response handler; if isProviderEnabled throws, the previous value is
    	 * kept.
    	 */
    	boolean gps_enabled=false,network_enabled=false;
    	/**
    	 * Handles the nearest-location reply: parses like async_subcategory, but computes each
    	 * place's distance from the current fix while parsing, then sorts events nearest first
    	 * before installing the rows.
    	 */
    	public void nearest_location(String url, JSONObject json,AjaxStatus status)  throws JSONException
    	{
    		System.err.println("Json: for my testing....."+status);
    		System.err.println("Json: for my testing....."+url);
    		System.err.println("Json: for my testing....."+json);
    		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    		MyLocation myLocation = new MyLocation();
    		LocationResult locationResult = new LocationResult() {
                @Override
                public void gotLocation(Location location) {   
                }
            };
            myLocation.getLocation(context, locationResult);
            //exceptions will be thrown if provider is not permitted.
            try{gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch(Exception ex){}
            try{network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);}catch(Exception ex){}
            
           
             if (json != null)
    		  {
            	events = new ArrayList<Shoping_cat_Info>();
    		    try
    		    {
    		    JSONArray db = json.getJSONArray("db");
    		    Log.d("events----------------->", db + "");
    		   
    		    JSONArray yelp = json.getJSONArray("yelp");
    		    Log.d("events----------------->", yelp + "");
    		   
    		    if(db.length()>0)
    		    { 
    		    	check_db_yelp=0; 
    		    	  
    				    for (int i = 0; i < db.length(); i++){
    						JSONObject obj = db.getJSONObject(i);
    						String shop_id = "1";
    						String phone;
    							
    						if(obj.getString("phone").length()!=0)
    							 phone=obj.getString("phone");
    						else
    							  phone="000";
    						String pic;
    							
    						if(obj.getString("pic").length()!=0)
    							 pic=obj.getString("pic");
    						else
    							  pic="";
    						String about;
    						
    						if(obj.getString("about").length()!=0)
    							 about=obj.getString("about");
    						else
    							  about="not given";
    						
    						 String rating;
    						 String review_count;
    					    try
    					    {
    					    rating =obj.getString("rating");
    					    review_count=obj.getString("review_count");
    					    } 
    					    catch (Exception e)
    					    {  
    				         rating=""; 
    				         review_count="";   
    					    }
    						lat=Double.parseDouble(obj.getString("latitude"));
    						lon=Double.parseDouble(obj.getString("longitude"));
    						   
    				
    						// The fix is re-read for every record, so a provider that gains a fix
    						// partway through changes the origin for later records.
    						if(gps_enabled)
    						{
    						    gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    						}
    					    if(network_enabled)
    					    {
    					    	net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    					    }
    					    if(gps_loc!=null)
    					    {
    					    	myNewLocation=gps_loc;
    					    }
    					    else if(net_loc!=null)
    					    {
    					    	myNewLocation=net_loc;
    					    }
    					    // miles stays 0 when there is no fix or distance throws, so such
    					    // places sort to the front of the list.
    					    double miles = 0;
							if (myNewLocation != null)
							{ 
							   double current_lat = myNewLocation.getLatitude(), current_lon = myNewLocation.getLongitude();
							  try{
									miles=myloc.distance(current_lat, current_lon,lat,lon,"M");
								Log.d("Distance>>>>>>>>>>>>>>>>>",obj.getString("title") + miles);
								}
								catch (Exception e)
								{
									miles=0;
								    Log.d("Distance  catch>>>>>>>>>>>>>>>>>",miles+""+e);
								}
						    }
							
    						// The computed miles is stored as the place's distance, which the sort
    						// below compares.
    						events.add(new Shoping_cat_Info(obj.getString("id"),shop_id,obj.getString("title"),
    								obj.getString("address"),phone,
    								obj.getString("website"),lat,lon,ApplicationConstants.IMG_URL_SUFFIX + pic, 
    								about,review_count,rating,miles));
    					}
    				
    				}
    				if (yelp.length() > 0)
    			{	check_db_yelp=1; 
    					yelp_icon.setVisibility(View.VISIBLE);
    					for (int i = 0; i < yelp.length(); i++) 
    					{
    					JSONObject obj = yelp.getJSONObject(i);
    					String shop_id = "1";
    					String phone;
    	
    					if(obj.getString("phone").length()!=0)
    						 phone=obj.getString("phone");
    					else
    						  phone="000";
    					String pic;
    						
    					if(obj.getString("pic").length()!=0)
    						 pic=obj.getString("pic");
    					else
    						  pic="";
    					String about;
    					
    					if(obj.getString("about").length()!=0)
    						 about=obj.getString("about");
    					else
    						  about="not given";
    					
    					 String rating;
    					 String review_count;
    				    try
    				    {
    				    rating =obj.getString("rating");
    				    review_count=obj.getString("review_count");
    				    } 
    				    catch (Exception e)
    				    { 
    			         rating="";  
    			         review_count="";  
    				    }   
    					
    					// "yelp" records get the same per-record distance from the current fix.
    					lat=Double.parseDouble(obj.getString("latitude"));
    					lon=Double.parseDouble(obj.getString("longitude"));
    					  					  
     						if(gps_enabled)
    						{
    						    gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    						}
    					    if(network_enabled)
    					    {
    					    	net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    					    }
    					    if(gps_loc!=null)
    					    {
    					    	myNewLocation=gps_loc;
    					    }
    					    else if(net_loc!=null)
    					    {
    					    	myNewLocation=net_loc;
    					    }
     					   
     					    double miles = 0;
     						if (myNewLocation != null)
     						{ 
     						   double current_lat = myNewLocation.getLatitude(), current_lon = myNewLocation.getLongitude();
     						   try{
         						    miles=myloc.distance(current_lat, current_lon,lat,lon,"M");
    								Log.d("Distance>>>>>>>>>>>>>>>>>",obj.getString("title") + miles);
    								}
    								catch (Exception e)
    								{
    									miles=0;
    								    Log.d("Distance  catch>>>>>>>>>>>>>>>>>",miles+""+e);
    								}
     					     }
    						events.add(new Shoping_cat_Info(obj.getString("id"),shop_id,obj.getString("title"),
    								obj.getString("address"),phone,
    								obj.getString("website"),lat,lon,ApplicationConstants.IMG_URL_SUFFIX + pic, 
    								about,review_count,rating,miles));
    					 
    					}
    					
    				}
    				// infoList is filled before the sort, so it keeps reply order while events and
    				// the list become nearest first.
    				infoList.clear();
    			    infoList.addAll(events);
    			    
    			    // Ascending by distance through Double.compareTo; distances 3.2, 0 and 1.5
    			    // come out as 0, 1.5, 3.2. Collections.sort is stable, so equal distances keep
    			    // their reply order.
    			    Collections.sort(events, new Comparator<Shoping_cat_Info>() {

    			     public int compare(Shoping_cat_Info c1, Shoping_cat_Info c2) {

    			      return (new Double(c1.distance).compareTo(new Double(c2.distance)));

    			     }

    			    });
    			 
    				Log.d("events----------------->", events + "");
    				lv =(ListView) findViewById(R.id.lview1);
    				lv.setAdapter(new ArrayAdapter<Shoping_cat_Info>(context, 0, events) {

    					@Override
    					public View getView(int position, View view, ViewGroup parent) {
    						Log.d("innnnnnnnnn----------------->", "ok");
    						View view1 = inflater.inflate(R.layout.s_d_a_row, null);
    						final Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
    				        ViewGroup root = (ViewGroup) view1.findViewById(R.id.s_d_a_layout);
    				        Theme_seter.setFont(root, mFont);
    						mycurrent_view=view1;
    						ViewHolder holder = new ViewHolder();
    						Shoping_cat_Info event = getItem(position); 
    						
    						holder.yelp=(LinearLayout)root.findViewById(R.id.yelp);
    						if(!event.rating.equals("")){
    							holder.yelp.setVisibility(View.VISIBLE);
    						}
    						else{
    							holder.yelp.setVisibility(View.GONE);
    						}
    						holder.recreationTitleTV = (TextView)root.findViewById(R.id.recreationTitleTV);
    						holder.recreationTitleTV.setText(event.title);
    						holder.recreationAddressTV = (TextView)root.findViewById(R.id.recreationAddressTV);
    						holder.recreationAddressTV.setText(event.address);
    						holder.Rating= (TextView)root.findViewById(R.id.rating);
    						holder.Review= (TextView)root.findViewById(R.id.review);
    						holder.Review.setText(event.review_count+" reviews on yelp");
    						if(event.rating.equals(".5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate1);
    						}
    						else if(event.rating.equals("1"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate2);
    						}
    						else if(event.rating.equals("1.5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate3);
    						} 
    						else if(event.rating.equals("2"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate4);
    						}
    						else if(event.rating.equals("2.5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate5);
    						}
    						else if(event.rating.equals("3"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate6);
    						}
    						else if(event.rating.equals("3.5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate7);
    						}
    						else if(event.rating.equals("4"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate8);
    						}
    						else if(event.rating.equals("4.5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate9);
    						}
    						else if(event.rating.equals("5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate10);
    						}
    							
    						holder.RdirectionBtn = (Button) view1.findViewById(R.id.RdirectionBtn);
    						holder.RcallBtn = (Button) view1.findViewById(R.id.RcallBtn);
    						holder.RWebsiteBtn = (Button) view1.findViewById(R.id.RWebsiteBtn);
    						holder.Distance=(TextView) view1.findViewById(R.id.distancetv);
    						int button_code=Theme_seter.set_buttonimages(prefName);
    						holder.RdirectionBtn.setBackgroundResource((button_code));
    						holder.RcallBtn.setBackgroundResource((button_code));
    						holder.RWebsiteBtn.setBackgroundResource((button_code));	
    					    if(gps_enabled) 
    					    {
    					    	gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    					    }
    						if(network_enabled)
    					    {
    						   net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    					    }
    						if(gps_loc!=null)
    					    {
    					    	myNewLocation=gps_loc;
    					    }
    					    else if(net_loc!=null)
    					    {
    					    	myNewLocation=net_loc;
    					    }
    					    if (myNewLocation == null) {
    							Toast.makeText(context,"Your Current location is unavailable, Allow Location Service Setting! ", Toast.LENGTH_SHORT).show();	
    					} else {
    						 
    							double current_lat = myNewLocation.getLatitude(), current_lon = myNewLocation.getLongitude();
    					    // The test reads the item's lat and lon fields; only a place or device
    					    // at exactly 0,0 shows "unknown".
    					    if(((event.lon ==0) && (event.lat ==0)) || ((current_lat ==0) && (current_lon ==0)))
    							{ 
    						       holder.Distance.setText("unknown");
    							   Log.d("?????????????????????","unknown>>>>>>>>>>>>>>>>>>>");
    							}
    							else
    							{
    								
    								// The figure shown is recomputed from the fix at draw time
    								// rather than read from the stored distance, so it can drift
    								// from the sort order if the fix has changed since parsing.
    								double miles=myloc.distance(current_lat, current_lon,event.lat,event.lon,"M");
    				         		holder.Distance.setText(miles+" mi");
    								Log.d("?????????????????????","unknown>>>>>>>>>>>>>>>>>>>"+miles);
    						    }
    						}
    						holder.RdirectionBtn.setOnClickListener(new OnClickListener() {
    							public void onClick(View v) {
    								holder. RdirectionBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
    								
    				                Runnable r  = new Runnable() {
    									
    									@Override
    									public void run() {
    										holder. RdirectionBtn.setBackgroundResource((R.drawable.color_button));
    									}
    								};
    								handler.postDelayed(r, 1000);
    								// Either coordinate at zero triggers a geocoding lookup of the
    								// address before the directions intent is built.
    								if(event.getLatitude()==0 || event.getLongitude()==0)
    								{
    									try {
    										String geocode_url = "http://maps.google.com/maps/api/geocode/json?address="+Uri.encode(event.address.replaceAll(" ", ","), ",")+"&sensor=false&region=US";
    										JSONObject jobj=jparser.getJSONFromGet(geocode_url);
    										JSONArray jarray = jobj.getJSONArray("results");
    							            for(int x=0;x<1;x++)
    							            { 
    							                JSONObject jo =  jarray.getJSONObject(0);
    							                String latitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lat");
    							                String longitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lng");
    							                Log.d("lat long lat long","lat long >>>>>>>>>>>>>>>>>>>>>"+event.address);
    							                double dlongtd = Double.parseDouble(longitude);
    				    		                double dlattd = Double.parseDouble(latitude);
    				    		                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 

    				    		                        Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd+""));

    				    		                intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));

    				    		                startActivity(intent);
    							            } 
    								 }catch(Exception e)
    									{
    										Toast.makeText(getApplicationContext(),"Directions not Available",3000).show();
    									}
    									
    								}
    								else 
    								{
    									double dlongtd = event.getLongitude();
    									double dlattd = event.getLatitude();
    									Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 

    											Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd+""));

    									intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));

    									startActivity(intent);

    								}
    							
    					}
    				});
    				holder.RcallBtn.setOnClickListener(new OnClickListener() {
    	                    public void onClick(View v) {
    	                    	holder.RcallBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
    	                		// The call dialog gets the place's contact string, "000" when the
    	                		// reply's phone was empty.
    	                		calldialog.show_calldialog(context,event.contact);
    	                
    	                           Runnable r  = new Runnable() {
    	                                   @Override
    	                                   public void run() {
    	                                	   holder.RcallBtn.setBackgroundResource((R.drawable.color_button));
    	                                   }
    	                           };
    	                           handler.postDelayed(r, 1000);
    				}
    			});
    				holder.RWebsiteBtn.setOnClickListener(new OnClickListener() {
    							public void onClick(View v) {
    								holder. RWebsiteBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
    								
    				                Runnable r  = new Runnable() {
    									
    									@Override
    									public void run() {
    										holder. RWebsiteBtn.setBackgroundResource((R.drawable.color_button));
    									}
    								};
    								handler.postDelayed(r, 1000);

    									if(!event.website_url.startsWith("http://") && !event.website_url.startsWith("https://"))

    										event.website_url = "http://" + event.website_url;	

    										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.website_url));

    										startActivity(browserIntent);
    						    }
    	       		});
    				aq.recycle(view1).id(R.id.avatar).progress(R.id.progress).image(event.pic, true, true, 100, 0, null, AQuery.FADE_IN);
    					return view1;
    			}
    		});
    	}
    	catch (Exception e) {
    	e.printStackTrace();
    	}
    }   
    }

    	/**
    	 * Handles the Map button's refetch: parses like async_subcategory, but a record at exactly
    	 * 0,0 has its coordinates looked up from its address first, and once the list is installed
    	 * the map is built from events.
    	 */
    	public void async_subcategory1(String url, JSONObject json,AjaxStatus status)  throws JSONException
    	{
    		System.err.println("Json: for my testing....."+status);
    		System.err.println("Json: for my testing....."+url);
    		System.err.println("Json: for my testing....."+json);
    		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    		MyLocation myLocation = new MyLocation();
    		LocationResult locationResult = new LocationResult() {
                @Override
                public void gotLocation(Location location) {   
                }
            };
            myLocation.getLocation(context, locationResult);
            //exceptions will be thrown if provider is not permitted.
            try{gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch(Exception ex){}
            try{network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);}catch(Exception ex){}
             // A null json skips parsing but still reaches the map step at the end, which then
             // works with whatever events holds from earlier.
             if (json != null)
    		  {
            	events = new ArrayList<Shoping_cat_Info>();
    		    try
    		    {
    		    JSONArray db = json.getJSONArray("db");
    		    Log.d("dbdbdbdbdbdbdbdbdbdbdbdbdbdbdb----------------->", db.length() + "");
    		   
    		    JSONArray yelp = json.getJSONArray("yelp");
    		    Log.d("yelpyelpyelpyelpyelpyelpyelpyelpyelp----------------->", yelp.length() + "");
    		    
    		    if(db.length()>0)
    		    { 
    		    	check_db_yelp=0; 
    		    	  
    				    for (int i = 0; i < db.length(); i++){
    						JSONObject obj = db.getJSONObject(i);
    						String shop_id = "1";
    						String phone;
    							
    						if(obj.getString("phone").length()!=0)
    							 phone=obj.getString("phone");
    						else
    							  phone="000";
    						String pic;
    							
    						if(obj.getString("pic").length()!=0)
    							 pic=obj.getString("pic");
    						else
    							  pic="";
    						String about;
    						
    						if(obj.getString("about").length()!=0)
    							 about=obj.getString("about");
    						else
    							  about="not given";
    						
    						 String rating;
    						 String review_count;
    					    try
    					    {
    					    rating =obj.getString("rating");
    					    review_count=obj.getString("review_count");
    					    } 
    					    catch (Exception e)
    					    { 
    				         rating="";
    				         review_count="";   
    					    }
    						lat=Double.parseDouble(obj.getString("latitude"));
    						lon=Double.parseDouble(obj.getString("longitude"));
    						// Missing coordinates are looked up from the address
    						if(lat==0 && lon==0)
    						{
    							// Any failure, whether fetching, an empty result or a bad number,
    							// resets the place to 0,0, so it gets no marker and its distance
    							// reads "unknown".
    							try {
    								// Spaces in the address are replaced by commas before it goes
    								// into the query string; other reserved characters are encoded.
    								String geocode_url = "http://maps.google.com/maps/api/geocode/json?address="+Uri.encode(obj.getString("address").replaceAll(" ", ","), ",")+"&sensor=false&region=US";
    								JSONObject jobj=jparser.getJSONFromGet(geocode_url);
    								JSONArray jarray = jobj.getJSONArray("results");
    					            // Only the first geocoding result is used.
    					            for(int x=0;x<1;x++)
    					            { 
    					                JSONObject jo =  jarray.getJSONObject(0);
    					                String latitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lat");
    					                String longitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lng");
    					                lat=Double.parseDouble(latitude);
    					                lon=Double.parseDouble(longitude);
    					                Log.d("latitude>>>>>>>>longitude>>>>>",latitude+"++++++"+longitude);
    					            }
    							}
    							catch(Exception e)
    							{
    								lat=0;
    								lon=0;
    								Log.d("parsingparsingparsingparsingparsingexception>>>>>>>>exception>>>>>","parsing exception");
    							}
    							Log.d(">>>>>>>>parse lat long>>>>>","parsing lat long");
    						}
    	
    						// The place takes the looked-up coordinates; since each record parses
    						// its own latitude and longitude first, a lookup result never carries
    						// over to the next record.
    						events.add(new Shoping_cat_Info(obj.getString("id"),shop_id,obj.getString("title"),
    								obj.getString("address"),phone,
    								obj.getString("website"),lat,lon,ApplicationConstants.IMG_URL_SUFFIX + pic, 
    								about,review_count,rating,0));
    					}
    				
    				}
    				if (yelp.length() > 0)
    			{	check_db_yelp=1; 
    					yelp_icon.setVisibility(View.VISIBLE);
    					for (int i = 0; i < yelp.length(); i++) 
    					{
    					JSONObject obj = yelp.getJSONObject(i);
    					String shop_id = "1";
    					String phone;
    	
    					if(obj.getString("phone").length()!=0)
    						 phone=obj.getString("phone");
    					else
    						  phone="000";
    					String pic;
    						
    					if(obj.getString("pic").length()!=0)
    						 pic=obj.getString("pic");
    					else
    						  pic="";
    					String about;
    					
    					if(obj.getString("about").length()!=0)
    						 about=obj.getString("about");
    					else
    						  about="not given";
    					
    					 String rating;
    					 String review_count;
    				    try
    				    {
    				    rating =obj.getString("rating");
    				    review_count=obj.getString("review_count");
    				    } 
    				    catch (Exception e)
    				    { 
    			         rating=""; 
    			         review_count="";   
    				    }
    					lat=Double.parseDouble(obj.getString("latitude"));
    					lon=Double.parseDouble(obj.getString("longitude"));
    					// "yelp" records at exactly 0,0 get the same address lookup.
    					if(lat==0 && lon==0)
    					{
    						try {
    							String geocode_url = "http://maps.google.com/maps/api/geocode/json?address="+Uri.encode(obj.getString("address").replaceAll(" ", ","), ",")+"&sensor=false&region=US";
    							JSONObject jobj=jparser.getJSONFromGet(geocode_url);
    							JSONArray jarray = jobj.getJSONArray("results");
    				            for(int x=0;x<1;x++)
    				            { 
    				                JSONObject jo =  jarray.getJSONObject(0);
    				                String latitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lat");
    				                String longitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lng");
    				                lat=Double.parseDouble(latitude);
    				                lon=Double.parseDouble(longitude);
    				                Log.d("latitude>>>>>>>>longitude>>>>>",latitude+"++++++"+longitude);
    				            }
    						}
    						catch(Exception e)
    						{
    							lat=0;
    							lon=0;
    							Log.d("parsingparsingparsingparsingparsingexception>>>>>>>>exception>>>>>","parsing exception");
    						}
    					}
    					
    						events.add(new Shoping_cat_Info(obj.getString("id"),shop_id,obj.getString("title"),
    								obj.getString("address"),phone,
    								obj.getString("website"),lat,lon,ApplicationConstants.IMG_URL_SUFFIX + pic, 
    								about,review_count,rating,0));
    					 
    					}
    					
    				}
    				infoList.clear();
    			    infoList.addAll(events);

    				Log.d("events----------------->", events + "");
    				lv =(ListView) findViewById(R.id.lview1);
    				lv.setAdapter(new ArrayAdapter<Shoping_cat_Info>(context, 0, events) {

    					@Override
    					public View getView(int position, View view, ViewGroup parent) {
    						Log.d("innnnnnnnnn----------------->", "ok");
    						View view1 = inflater.inflate(R.layout.s_d_a_row, null);
    						final Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
    				        ViewGroup root = (ViewGroup) view1.findViewById(R.id.s_d_a_layout);
    				        Theme_seter.setFont(root, mFont);
    						mycurrent_view=view1;
    						ViewHolder holder = new ViewHolder();
    						Shoping_cat_Info event = getItem(position); 
    					    holder.yelp=(LinearLayout)root.findViewById(R.id.yelp);
    						if(!event.rating.equals("")){
    							holder.yelp.setVisibility(View.VISIBLE);
    						}
    						else{
    							holder.yelp.setVisibility(View.GONE);
    						}

    						holder.recreationTitleTV = (TextView)root.findViewById(R.id.recreationTitleTV);
    						holder.recreationTitleTV.setText(event.title);
    						holder.recreationAddressTV = (TextView)root.findViewById(R.id.recreationAddressTV);
    						holder.recreationAddressTV.setText(event.address);
    						holder.Rating= (TextView)root.findViewById(R.id.rating);
    						holder.Review= (TextView)root.findViewById(R.id.review);
    						holder.Review.setText(event.review_count+" reviews on yelp");
    						if(event.rating.equals(".5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate1);
    						}
    						else if(event.rating.equals("1"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate2);
    						}
    						else if(event.rating.equals("1.5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate3);
    						} 
    						else if(event.rating.equals("2"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate4);
    						}
    						else if(event.rating.equals("2.5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate5);
    						}
    						else if(event.rating.equals("3"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate6);
    						}
    						else if(event.rating.equals("3.5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate7);
    						}
    						else if(event.rating.equals("4"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate8);
    						}
    						else if(event.rating.equals("4.5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate9);
    						}
    						else if(event.rating.equals("5"))
    						{
    							holder.Rating.setBackgroundResource(R.drawable.rate10);
    						}
    						
    						holder.RdirectionBtn = (Button) view1.findViewById(R.id.RdirectionBtn);
    						holder.RcallBtn = (Button) view1.findViewById(R.id.RcallBtn);
    						holder.RWebsiteBtn = (Button) view1.findViewById(R.id.RWebsiteBtn);
    						holder.Distance=(TextView) view1.findViewById(R.id.distancetv);
    						int button_code=Theme_seter.set_buttonimages(prefName);
    						holder.RdirectionBtn.setBackgroundResource((button_code));
    						holder.RcallBtn.setBackgroundResource((button_code));
    						holder.RWebsiteBtn.setBackgroundResource((button_code));		
    						if(gps_enabled)
    						{
    						    gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    						}
    						if(network_enabled)
    					    {
    						   net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    					    }
    						if(gps_loc!=null)
    					    {
    					    	myNewLocation=gps_loc;
    					    }
    					    else if(net_loc!=null)
    					    {
    					    	myNewLocation=net_loc;
    					    }
    					    if (myNewLocation == null) {
    							Toast.makeText(context,"Your Current location is unavailable, Allow Location Service Setting! ", Toast.LENGTH_SHORT).show();	
    					} else {
    						 
    							double current_lat = myNewLocation.getLatitude(), current_lon = myNewLocation.getLongitude();
    					    if(((event.getLatitude() ==0) && (event.getLongitude() ==0)) || ((current_lat ==0) && (current_lon ==0)))
    							{ 
    								holder.Distance.setText("unknown");
    							    Log.d("?????????????????????","unknown>>>>>>>>>>>>>>>>>>>");
    							} 
    							else
    							{
    								double miles=myloc.distance(current_lat, current_lon,event.getLatitude(),event.getLongitude(),"M");
    					         	holder.Distance.setText(miles+" mi");
    								Log.d("?????????????????????","unknown>>>>>>>>>>>>>>>>>>>"+miles);
    						    }
    						}
    						holder.RdirectionBtn.setOnClickListener(new OnClickListener() {
    							public void onClick(View v) {
    								holder. RdirectionBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
    								
    				                Runnable r  = new Runnable() {
    									
    									@Override
    									public void run() {
    										holder. RdirectionBtn.setBackgroundResource((R.drawable.color_button));
    									}
    								};
    								handler.postDelayed(r, 1000);
    								Log.d("event.address","event.address>>>>>>>>>>>>>>>>>>>>>"+event.getLatitude()+event.getLongitude());
    								// After the lookup pass this branch still runs for places
    								// whose lookup failed or that had exactly one zero coordinate;
    								// a place at 0, 12 is not looked up while parsing but is
    								// looked up on tap.
    								if(event.getLatitude()==0 || event.getLongitude()==0)
    								{
    									Log.d("event.address","event.address>>>>>>>>>>>>>>>>>>>>>"+event.address);
    									try {
    										// The address is transformed as in the parsing pass:
    										// spaces to commas, then encoded with commas kept.
    										String geocode_url = "http://maps.google.com/maps/api/geocode/json?address="+Uri.encode(event.address.replaceAll(" ", ","), ",")+"&sensor=false&region=US";
    										JSONObject jobj=jparser.getJSONFromGet(geocode_url);
    										JSONArray jarray = jobj.getJSONArray("results");
    							            for(int x=0;x<1;x++)
    							            { 
    							                JSONObject jo =  jarray.getJSONObject(0);
    							                String latitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lat");
    							                String longitude = jo.getJSONObject("geometry").getJSONObject("location").getString("lng");
    							                Log.d("lat long lat long","lat long >>>>>>>>>>>>>>>>>>>>>"+event.address);
    							                double dlongtd = Double.parseDouble(longitude);
    				    		                double dlattd = Double.parseDouble(latitude);
    				    		                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 

    				    		                        Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd+""));

    				    		                intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));

    				    		                startActivity(intent);
    							            } 
    								 }catch(Exception e)
    									{
    										Toast.makeText(getApplicationContext(),"Directions not Available",3000).show();
    									}
    									
    								} 
    									
    								else {
    									double dlongtd = event.getLongitude();
    									double dlattd = event.getLatitude();
    									Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 

    											Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd+""));

    									intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));

    									startActivity(intent);

    								}
    							
    					}
    				});
    				holder.RcallBtn.setOnClickListener(new OnClickListener() {
    	                    public void onClick(View v) {
    	                    	holder.RcallBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
    	                		// The call dialog gets the place's contact string; the pressed
    	                		// colour returns after 1000 ms.
    	                		calldialog.show_calldialog(context,event.contact);
    	                
    	                           Runnable r  = new Runnable() {
    	                                   @Override
    	                                   public void run() {
    	                                	   holder.RcallBtn.setBackgroundResource((R.drawable.color_button));
    	                                   }
    	                           };
    	                           handler.postDelayed(r, 1000);
    				}
    			});
    				holder.RWebsiteBtn.setOnClickListener(new OnClickListener() {
    							public void onClick(View v) {
    								holder. RWebsiteBtn.setBackgroundColor(Color.argb(255, 31, 31, 21));
    								
    				                Runnable r  = new Runnable() {
    									
    									@Override
    									public void run() {
    										holder. RWebsiteBtn.setBackgroundResource((R.drawable.color_button));
    									}
    								};
    								handler.postDelayed(r, 1000);

    									if(!event.website_url.startsWith("http://") && !event.website_url.startsWith("https://"))

    										event.website_url = "http://" + event.website_url;	

    										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.website_url));

    										startActivity(browserIntent);
    						    }
    	       		});
    				aq.recycle(view1).id(R.id.avatar).progress(R.id.progress).image(event.pic, true, true, 100, 0, null, AQuery.FADE_IN);
    					return view1;
    			}
    		});
    	}
    	catch (Exception e) {
    	e.printStackTrace();
    	}
    }
             // When a place lacks coordinates the map is built here, after the geocoding pass, so
             // markers can use looked-up coordinates (otherwise the Map button builds it from the
             // loaded places). With an empty list it is skipped, because the bounds builder in
             // setUpMap needs at least one point.
             if (events != null)
             {
            	 Log.d(">>>>>>>>>>>>>>", "size of event list" + events.size());
            	 if (events.size() != 0)
            	 {
            		 // If mMap was already fetched earlier, for example by a search, this call
            		 // changes nothing, so geocoded markers appear only when the map had not yet
            		 // been obtained.
            		 setUpMapIfNeeded(events);
            	 }
             }
    }

	/**
	 * Handles the nearest-location button: when online, flashes the button, starts location
	 * updates, then requests the places again with nearest_location as the callback so the reply
	 * comes back sorted by distance.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.nearest_location)
		{
			
			if (ApplicationConstants.isOnline(context)) {
				nearest_location.setBackgroundColor(Color.argb(255, 31, 31, 21));
				Runnable r  = new Runnable() {
					
					@Override
					public void run() {
						nearest_location.setBackgroundResource((R.drawable.color_button));

					}

				};
				handler.postDelayed(r, 1000);
				
				
				try {

					// The listener below is local to this call; the location manager holds the
					// only reference to it.
					LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					LocationListener locationListener = new LocationListener() {
						public void onLocationChanged(Location location) {
							// The same listener object is registered with both providers, so the
							// first fix from either one removes it from both.
							locationManager.removeUpdates(this);

							String lat11 = Double.toString(location.getLatitude());
							String lon11 = Double.toString(location.getLongitude());

							if (cur_lat != 0 && cur_long != 0) {

								cur_lat = location.getLatitude();
								cur_long = location.getLongitude();
								Log.d("lat11 and long11 >>>>>>>>", lat11 + ">>>>>>>>>" + lon11);

							}

						}

						public void onStatusChanged(String provider, int status, Bundle extras) {
						}

						public void onProviderEnabled(String provider) {
						}

						public void onProviderDisabled(String provider) {
						}
					};

					// Updates come from both providers with no minimum time or distance, until
					// the first fix, which removes the listener.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

				} catch (Exception e) {
					e.printStackTrace();

				}
				
				// The request goes out straight away without waiting for the fix asked for above;
				// the reply uses whatever last-known fixes exist when it is parsed.
				if (ApplicationConstants.isOnline(context)) {
					
					
				String places_url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/individual_categories.php?id=" +"46"+"&cat_id="+category_id+"&sub_cat="+sub_category_id+"&title="+Uri.encode(sub_category_name);							
				Log.d("check url>>>>",">>>>>>>>"+places_url);
				// The reply goes to nearest_location, with the title-bar spinner shown and a 10000
				// ms timeout.
				aq.progress(mTitleProgressBar).ajax(places_url, JSONObject.class, 10000L, this, "nearest_location");
				}
				
				else {
				ApplicationConstants.showNetworkAlert(context);
				}
				
				
				}else
				{
				// Offline, only the alert is shown; no location updates are requested and no
				// request is sent.
				ApplicationConstants.showNetworkAlert(context);
				}
	   	}	
			
	}



}
