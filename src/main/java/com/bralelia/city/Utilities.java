/*
 * Shows a menu of up to five bars, each of which opens another screen, and builds it from the
 * server's answer about which bars to show. onCreate styles the screen, finds every bar and icon,
 * disables the bars and attaches their click handlers, then calls loadOptions. loadOptions starts
 * an AQuery request whose reply arrives in asyncOptions. asyncOptions enables and shows the bars
 * the reply marks "Y", hides the rest, and passes the count of shown bars to addMenuBlanks to show
 * filler rows. A tapped bar's icon is greyed, and onResume clears that tint when the user comes
 * back.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utilities extends Activity {
	
	Theme_seter_Utility  Theme_seter;
	RelativeLayout titlebar_layout_id;
	JSONArray Utilities_Array;
	JSONObject Utilities_Object;
	private AQuery aq;
	LinearLayout aboutbar, servicebar, schoolbar,inspectionbar,ecodevbar;
	ImageView inspection_page;
	ProgressBar mTitleProgressBar;
	ImageView about_page, service_provider, school_finder,ecodev_page;
	Context context;
	/**
	 * Passed to set_front_layer to choose the title bar background.
	 */
	private String prefName = "5";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilities);
		context = this;
		aq = new AQuery(context);
		Theme_seter = new Theme_seter_Utility();
		// The asset font is applied to every text view under the root layout by setFont.
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		final ViewGroup root = (ViewGroup) findViewById(R.id.utilities);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		int topbar_code = Theme_seter.set_front_layer(prefName);
		titlebar_layout_id.setBackgroundResource(topbar_code);
		school_finder = (ImageView) findViewById(R.id.school_finder);
		service_provider = (ImageView) findViewById(R.id.service_provider);
		inspection_page = (ImageView) findViewById(R.id.inspection_page);
		about_page = (ImageView) findViewById(R.id.about_page);
		ecodev_page = (ImageView) findViewById(R.id.ecodev_page);
		
		aboutbar = (LinearLayout) findViewById(R.id.aboutbar);
		servicebar = (LinearLayout) findViewById(R.id.servicebar);
		schoolbar = (LinearLayout) findViewById(R.id.schoolbar);
		inspectionbar = (LinearLayout) findViewById(R.id.inspectionbar);
		ecodevbar = (LinearLayout) findViewById(R.id.ecodevbar);
		
		
		// Bars start disabled so their listeners do not fire until asyncOptions has read the
		// server options; when offline or on a failed reply they stay disabled.
		aboutbar.setEnabled(false);
		servicebar.setEnabled(false);
		schoolbar.setEnabled(false);
		inspectionbar.setEnabled(false);
		ecodevbar.setEnabled(false);
		
		
		TextView title = (TextView) findViewById(R.id.titlebar_textView);
		title.setText(" UTILITIES ");
		
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		mTitleProgressBar.setVisibility(View.GONE);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Alpha 150 gives a grey pressed tint; the activity finishes right after, so it is
				// never cleared.
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
		// BUTTON COLOR IMAGE SHOW ON IMAGE CLICK
		
		aboutbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tint stays while the other screen is open and is cleared to alpha 0 in
				// onResume.
				about_page.setColorFilter(Color.argb(150, 155, 155, 155));
				context.startActivity(new Intent(context, CityInfo.class));
			}
		});
		
		servicebar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				service_provider.setColorFilter(Color.argb(150, 155, 155, 155));
				context.startActivity(new Intent(context, ServiceProvider.class));
			}
		});
		
		schoolbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				school_finder.setColorFilter(Color.argb(150, 155, 155, 155));
				context.startActivity(new Intent(context, SchoolFinder.class));
			}
		});
		
		inspectionbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inspection_page.setColorFilter(Color.argb(150, 155, 155, 155));
				context.startActivity(new Intent(context, Inspections.class));
			}
		});
		
		ecodevbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ecodev_page.setColorFilter(Color.argb(150, 155, 155, 155));
				context.startActivity(new Intent(context, EcoDev.class));
			}
		});

		// Runs last because asyncOptions uses the bars and icons found above.
		loadOptions();
	}
	public void loadOptions() {

		if (ApplicationConstants.isOnline(context)) {
			
		String options_url = ApplicationConstants.WEB_URL_SUFFIX+ "webservices/utilities_options.php?id=" + "46";
		// The 10000 ms timeout ends the request, AQuery shows the progress bar while it runs, and
		// it calls back the method named "asyncOptions" on this object by name, so that method
		// must keep its name and its (String, JSONObject, AjaxStatus) parameters.
		aq.progress(mTitleProgressBar).ajax(options_url, JSONObject.class, 10000L, this, "asyncOptions");
		} else {
			ApplicationConstants.showNetworkAlert(this);
		}
	}
	
	protected void onResume(){  
		super.onResume();
		// Alpha 0 makes the tint transparent, undoing the grey set when a bar was tapped.
		about_page.setColorFilter(Color.argb(0, 155, 155, 155));
		service_provider.setColorFilter(Color.argb(0, 155, 155, 155));
		school_finder.setColorFilter(Color.argb(0, 155, 155, 155));
		inspection_page.setColorFilter(Color.argb(0, 155, 155, 155));
		ecodev_page.setColorFilter(Color.argb(0, 155, 155, 155));
	}
	/*ASYNC CALLBACK HERE*/
	public void asyncOptions(String url, final JSONObject json, AjaxStatus status)
	   {  	
		   // A null json, a missing "utilities" array, an empty array or any missing key throws
		   // here and falls to the catch, which shows the network alert and leaves the bars
		   // disabled.
		   try{  
			   Utilities_Array = json.getJSONArray("utilities");  
			   // Only the first element of the array is read; any others are ignored.
			   Utilities_Object = Utilities_Array.getJSONObject(0);   //get first options object  
			   String school_finder_menu = Utilities_Object.getString("school_finder");
			   String service_provider_menu = Utilities_Object.getString("service_provider");
			   String Inspection_entry = Utilities_Object.getString("inspection_entry");
			   String about_us_menu = Utilities_Object.getString("about_us");
			   String EcoDev_menu = Utilities_Object.getString("eco_dev");
			   // The match is exact and case sensitive, so "y" or "Yes" hides the bar.
			   boolean schoolF = school_finder_menu.contentEquals("Y");
			   boolean serviceProvider = service_provider_menu.contentEquals("Y");
			   boolean inspectionEntry = Inspection_entry.contentEquals("Y");
			   boolean aboutUs = about_us_menu.contentEquals("Y");
			   boolean ecoDev = EcoDev_menu.contentEquals("Y");
			   
			   // Counts the bars left visible, from 0 to 5, for addMenuBlanks.
			   int numMenuItems = 0;
			   if (serviceProvider) {
				   	servicebar.setEnabled(true);  
					servicebar.setBackgroundResource(R.drawable.servicebar);
					service_provider.setVisibility(View.VISIBLE);
					numMenuItems++;
			   } else {
				   servicebar.setEnabled(false);
				   // GONE removes the bar from the layout, so the shown bars close up.
				   servicebar.setVisibility(View.GONE);
			   }
			   if (schoolF) {
				   	schoolbar.setEnabled(true);    
					schoolbar.setBackgroundResource(R.drawable.schoolbar); 
					school_finder.setVisibility(View.VISIBLE);
					numMenuItems++;
			   } else {
				   schoolbar.setEnabled(false);   
				   schoolbar.setVisibility(View.GONE);
			   }
			   if (aboutUs) {
					aboutbar.setEnabled(true);  
				    aboutbar.setBackgroundResource(R.drawable.aboutbar);
				    about_page.setVisibility(View.VISIBLE);
				    numMenuItems++;
			   } else {
					aboutbar.setEnabled(false);   
					aboutbar.setVisibility(View.GONE);
			   }
			   if (inspectionEntry) {
					inspectionbar.setEnabled(true);    
					inspectionbar.setBackgroundResource(R.drawable.inspectionbar); 
					inspection_page.setVisibility(View.VISIBLE);
					numMenuItems++;
			   } else {
					inspectionbar.setEnabled(false);    
					inspectionbar.setVisibility(View.GONE);
			   }
			   if (ecoDev) {
					ecodevbar.setEnabled(true);    
					ecodevbar.setBackgroundResource(R.drawable.ecodevbar); 
					ecodev_page.setVisibility(View.VISIBLE);
					numMenuItems++;
			   } else {
					ecodevbar.setEnabled(false);    
					ecodevbar.setVisibility(View.GONE);
			   }
			   addMenuBlanks(numMenuItems);
		   } catch(Exception e){ ApplicationConstants.showNetworkAlert(this); }	  
	}
	
	/**
	 * Shows one filler row for each shown bar count below four, so fewer bars still fill the
	 * screen; for example two shown bars run i from 2 to 3 and show hideview3 and hideview4, while
	 * four or five shown bars show none.
	 */
	private void addMenuBlanks(int numMenuItems) {
		for (int i=numMenuItems; i<4; i++) {
			int hideview = 0;
			switch (i) {
			case 0:
				hideview = R.id.hideview1;
				break;
			case 1:
				hideview = R.id.hideview2;
				break;
			case 2:
				hideview = R.id.hideview3;
				break;
			case 3:
				hideview = R.id.hideview4;
				break;
			}
			LinearLayout nextHideView = (LinearLayout) findViewById(hideview);
			// Skips the step when the layout has no view with that id.
			if (nextHideView != null) {
				nextHideView.setVisibility(View.VISIBLE);
			}
		}
	}

}
