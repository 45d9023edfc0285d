/*
 * Shows the service providers of one category in a themed list, each row offering directions, a
 * call dialog and the provider's website. onCreate reads the category id and name from the
 * launching intent, sets the title and theme and, when online, requests the providers.
 * android-query hands the reply to async_subcategory by method name. That callback turns the
 * "category" array into ServicesInfo items and installs an adapter whose rows wire up the three
 * buttons. The theme code read in onCreate is kept in prefName and reused for every row's button
 * backgrounds, and one shared Handler restores each pressed button's drawable after one second.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.ServicesInfo;
import com.bralelia.city.util.Shoping_cat_Info;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Service_Provider_Sub extends FragmentActivity
{
	int check_db_yelp;
	private AQuery aq;
	private LayoutInflater inflater;
	/**
	 * Holds the same items as events after each reply, replaced as a whole by clear and addAll.
	 */
	private List<Object> infoList;
	/**
	 * Providers parsed from the latest reply; the list adapter is built directly over this list,
	 * and the row listeners capture items from it.
	 */
	private List <ServicesInfo> events;
	private ListView lv;
	List<Shoping_cat_Info> mydata;
	String category_id;
	String sub_category_name;
	private Activity context;
	int mapcheck=0 ;
	/**
	 * Theme code, "5" until onCreate reads ThemeCode from preferences; the title bar and every
	 * row's buttons are styled from it.
	 */
	private String prefName="5";
	Theme_seter_Utility Theme_seter;
	View mycurrent_view;
	ProgressBar mTitleProgressBar;
	RelativeLayout titlebar_layout_id;
	ImageView yelp_icon;
	LinearLayout mapLayout;
	MyLocation myloc;
	Location net_loc=null,gps_loc=null,myNewLocation=null;
	boolean gps_enabled=false,network_enabled=false;
	LocationManager lm;
	JSONParser1 jparser;
	/**
	 * Created on the UI thread in onCreate, so the runnables posted by the row buttons run on that
	 * thread.
	 */
	Handler handler;
	CALL_DIALOG calldialog;
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.service_provider);
		jparser = new JSONParser1();
		handler=new Handler();
		calldialog=new CALL_DIALOG();
		Theme_seter=new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById( R.id.service_provider );
		Theme_seter.setFont(root, mFont);
		myloc=new MyLocation();
		LocationResult locationResult = new LocationResult()
		{
			@Override
			public void gotLocation(Location location)
			{
			}
		};
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(context, locationResult);
		// The theme code comes from the "myPrefs" file; a missing ThemeCode key gives "5".
		SharedPreferences pref = getSharedPreferences("myPrefs", MODE_WORLD_READABLE);
	    prefName = pref.getString("ThemeCode", "5");
	    Log.d("prefName------->", ""+prefName);
	    titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
	    mapLayout = (LinearLayout) findViewById(R.id.mapview);
	    mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		
		// set_front_layer turns the theme code into a drawable resource id for the title bar
		// background.
		int topbar_code=Theme_seter.set_front_layer(prefName);
		titlebar_layout_id.setBackgroundResource(topbar_code);
		
		infoList = new ArrayList<Object>();
		inflater = LayoutInflater.from(this);
		category_id = getIntent().getStringExtra("category_id");
		sub_category_name = getIntent().getStringExtra("category_name");
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		
		// Title is shown in upper case
		String title_text = "";
        // Each lower-case character is replaced in place, so "Car Repair" becomes "CAR REPAIR";
        // title_text is reset to the whole builder on every pass and stays "" when the name is
        // empty.
        StringBuilder sb = new StringBuilder(sub_category_name);
        for (int i = 0; i < sb.length(); i++)
        {
            char c = sb.charAt(i);
            if (Character.isLowerCase(c)) {
                sb.setCharAt(i, Character.toUpperCase(c));
                title_text = sb.toString();
            }
            else
                title_text = sb.toString();
        }
        // Titles longer than 20 characters are drawn at text size 14; shorter ones keep the size
        // from the layout.
        if( title_text.length()>20)
        {
        	titlebar_textView.setTextSize(14);
        	titlebar_textView.setText(title_text);
        }else
        	titlebar_textView.setText(title_text);
        
        int yelp = 0;
        if(yelp != 1){
			
			if (ApplicationConstants.isOnline(context))
			{
				String providers_url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/service_providers.php?id="+category_id;
				Log.d("check url>>>>", ">>>>>>>>"+providers_url);
				// The reply is parsed as a JSONObject with a 10000 ms timeout while the progress
				// bar shows, and android-query then calls async_subcategory on this activity by
				// name, so that method's name and its (String, JSONObject, AjaxStatus) parameters
				// must stay as they are.
				aq.progress(mTitleProgressBar).ajax(providers_url, JSONObject.class, 10000, this, "async_subcategory");
			}else
				ApplicationConstants.showNetworkAlert(context);
		}
		
		ImageView titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The back arrow is greyed as press feedback before the activity finishes.
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	/**
	 * json is null when the request failed or timed out, and then no adapter is set. Any parsing
	 * error is caught and printed below, so a reply without a "category" array leaves the list
	 * without rows.
	 */
	public void async_subcategory(String url,JSONObject json,AjaxStatus status)throws JSONException
	{
		System.err.println("Json: for my testing....."+status);
		System.err.println("Json: for my testing....."+url);
		System.err.println("Json: for my testing....."+json);
		if(json !=null){
			events = new ArrayList<ServicesInfo>();
			try{
				JSONArray Sub_Category = json.getJSONArray("category");
				for(int i=0 ; i<Sub_Category.length(); i++){
					
					JSONObject obj = Sub_Category.getJSONObject(i);
						// A key the row lacks reads as "", so the row is still listed.
						events.add(new ServicesInfo ((obj.optString("id")), (obj.optString("service_provider")), (obj.optString("phone")), (obj.optString("address")), (obj.optString("url")), (obj.optString("latitude")), (obj.optString("longitude"))));
			  }
			  infoList.clear();
			  infoList.addAll(events);
			  Log.d("events----------------->", ""+events.toString());
			  
			  lv = (ListView) findViewById(R.id.servicelistView1);
			  // Resource id 0 is passed because getView inflates every row itself; no convert view
			  // is reused, so each call builds, fonts and themes a fresh row.
			  lv.setAdapter(new ArrayAdapter<ServicesInfo>(context, 0, events) {
				  @Override
					public View getView(int position, View view, ViewGroup parent) {
					  Log.d("innnnnnnnnn----------------->","ok");
					  View view1 = inflater.inflate(R.layout.serviceprovider_subcat_row1, null);
					  Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
					  ViewGroup root = (ViewGroup) view1.findViewById( R.id.serviceprovider_row_view );
					  Theme_seter.setFont(root, mFont);
					  mycurrent_view=view1;
					  
					  ViewHolder holder = new ViewHolder();
					  
					  // The listeners below capture this item, so each row's buttons act on that
					  // row's own provider.
					  final ServicesInfo event = getItem(position);
					  holder.recreationTitleTV = ( TextView ) root.findViewById( R.id.servicetitle );
					  holder.recreationTitleTV.setText( event.service_provider);
			          holder.recreationAddressTV = ( TextView ) root.findViewById( R.id.serviceaddress );
			          holder.recreationAddressTV.setText(event.address);
			          holder.RdirectionBtn=(Button) view1.findViewById( R.id.RdirectionBtn );
			          holder.RcallBtn= (Button) view1.findViewById( R.id.RcallBtn );
			          holder.RWebsiteBtn= (Button) view1.findViewById( R.id.RWebsiteBtn );
			          
			          // All three row buttons get the same theme drawable, chosen from prefName.
			          int button_code=Theme_seter.set_buttonimages(prefName);
					  holder.RdirectionBtn.setBackgroundResource(button_code);
					  holder.RcallBtn.setBackgroundResource(button_code);
					  holder.RWebsiteBtn.setBackgroundResource(button_code);
			          
					  holder.RdirectionBtn.setOnClickListener(new View.OnClickListener() 
					  {
							public void onClick(View v)
							{
								// The dark colour marks the press; the runnable restores the
								// button drawable once, after one second.
								holder.RdirectionBtn.setBackgroundColor(Color.argb(255, 11, 24, 39));
								final Runnable r = new Runnable() 
								{
						            public void run() 
						            {
						                holder.RdirectionBtn.setBackgroundResource(R.drawable.color_button);
						            }
						        };
						        handler.postDelayed(r, 1000);
						      
					              // A latitude or longitude that is 0 or not a number counts as
					              // having no coordinates, and the address is looked up instead.
					              if(event.lat.matches("-?\\d+(\\.\\d+)?") && event.lon.matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(event.lat)!=0 && Double.parseDouble(event.lon)!=0)
					              {
					    			  // Example: lat "12.5" and lon "-3.25" pass the pattern and
					    			  // are non-zero, so the destination becomes daddr=12.5,-3.25.
					    			  // A value such as "0.0" matches but parses to zero and goes
					    			  // to the address lookup instead.
					    			  double dlongtd = Double.parseDouble(event.lon);
					    			  double dlattd = Double.parseDouble(event.lat);
					    			  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd));
					    			  // The intent names the Maps app's activity directly rather
					    			  // than letting the system choose a handler.
					    			  intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
					    			  startActivity(intent);
					              }else{
					            	  // No coordinates stored, so look them up from the address
					            	  // Spaces in the address become commas before it is sent to
					            	  // the geocoding service; android-query sends it off the UI
					            	  // thread and hands the answer to the callback.
					            	  String geocode_url = "http://maps.google.com/maps/api/geocode/json?address="+event.address.replaceAll(" ", ",")+"&sensor=false&region=US";
					            	  // An address "12 Main St" is sent as "12,Main,St".
					            	  aq.ajax(geocode_url, JSONObject.class, new AjaxCallback<JSONObject>() {
					            	  @Override
					            	  public void callback(String url, JSONObject jobj, AjaxStatus status) {
					            	  try
					            	  {
					            	  JSONArray jarray =jobj.getJSONArray("results");
					            	  // The loop runs once and reads only the first geocoding
					            	  // result.
					            	  for(int x=0; x<1; x++)  
									  {
										JSONObject jo = jarray.getJSONObject(0);  
										String latitude = ((jo.getJSONObject("geometry").getJSONObject("location")).getString("lat"));
										String longitude = ((jo.getJSONObject("geometry").getJSONObject("location")).getString("lng"));
										Log.d("lat long lat long", "lat long >>>>>>>>>>>>>>>>>>>>>"+event.address);
										
										double dlongtd = Double.parseDouble(longitude);
						    			double dlattd = Double.parseDouble(latitude);
						    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr="+dlattd+","+dlongtd));
						    			intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
						    			startActivity(intent);
									  }
					            	  }catch (Exception e)
					            	  {
					            		  Toast.makeText(getApplicationContext(), "Directions not Available",3000).show();
					            	}
					            	  }
					            	  });
					            }
					              
					      }
					  });
					  
					  holder.RcallBtn.setOnClickListener(new View.OnClickListener() 
					  {
							public void onClick(View v)
							{
								holder.RcallBtn.setBackgroundColor(Color.argb(255, 11, 24, 39));
								final Runnable r = new Runnable() 
								{
						            public void run() 
						            {
						                holder.RcallBtn.setBackgroundResource(R.drawable.color_button);
						            }
						        };
					            // The dialog gets the row's phone string as stored; the press
					            // colour is restored after one second like the other buttons.
					            calldialog.show_calldialog(context,event.phone);

						    handler.postDelayed(r, 1000);
					        }
					  });
					  
					  holder.RWebsiteBtn.setOnClickListener(new View.OnClickListener() 
					  {
							public void onClick(View v)
							{
								holder.RWebsiteBtn.setBackgroundColor(Color.argb(255, 11, 24, 39));
								final Runnable r = new Runnable() 
								{
						            public void run() 
						            {
						                holder.RWebsiteBtn.setBackgroundResource(R.drawable.color_button);
						            }
							    };
							    handler.postDelayed(r, 1000);
								if(!(event.website_url.startsWith("http://")||event.website_url.startsWith("https://")))
								{
									event.website_url = "http://" + event.website_url;
								}
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.website_url));
								startActivity(browserIntent);
							}
					  });
					 
					  return view1;
				  }
			});
		} catch(Exception e) {e.printStackTrace();}
	   }
	}
	
	/**
	 * Holds the views found for one row; getView makes a new holder every time and does not attach
	 * it to the row.
	 */
	static class ViewHolder 
	{
	    TextView Rating,Review;
	    TextView recreationTitleTV;
        TextView recreationAddressTV;
        Button RdirectionBtn,RcallBtn,RWebsiteBtn;
	}
}
