/*
 * Lists dining categories and opens DiningCateActivity for the one tapped. The list is filled
 * twice through asyncDining: first from the "dbJson" intent extra as soon as the screen is
 * created, then, when the device is online, from the dining.php reply. Each reply replaces the
 * adapter. When the caller sets the "yelp" extra to 1 and its "YelpJson" parses, an extra "Others"
 * row is appended. Tapping that row forwards the Yelp JSON instead of a category id.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiningActivity extends Activity implements AdapterView.OnItemClickListener {
	private Activity context;
	private AQuery aq;
	
	private ListView lv;
	private LayoutInflater inflater;
	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id;

	/**
	 * Parsed only when yelp is 1. It is sent on as a string when the "Others" row is tapped.
	 */
	JSONArray yelp_array;
	/**
	 * Read from the intent with a default of 0, so the "Others" row needs the caller to pass
	 * exactly 1.
	 */
	private int yelp;
	
	ProgressBar mTitleProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.shop_dining_list);

		inflater=LayoutInflater.from (this);
		
		Theme_seter=new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(this.getAssets(), "fonts/baskvl.ttf");
		ViewGroup root=(ViewGroup)findViewById(R.id.shop_dining);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);	
		int topbar_code=Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		
		mTitleProgressBar = (ProgressBar)findViewById(R.id.progress);
		mTitleProgressBar.setVisibility(ProgressBar.INVISIBLE);

		// This must run before asyncDining is first called below, because asyncDining checks yelp
		// and yelp_array when it decides whether to append "Others".
		yelp=getIntent().getIntExtra("yelp", 0);
		Log.d("is yelp-------->","dd"+ yelp);
		if(yelp==1){
		Log.d("ok-in-------->","ddhhh");
		String yelp_json=getIntent().getStringExtra("YelpJson");
		try {
			// yelp_array stays null if parsing fails, and then no "Others" row appears.
			yelp_array=new JSONArray(yelp_json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		// The list is filled at once from data passed in the intent, so something shows before any
		// network reply. A malformed extra is only logged, and the list stays empty until the
		// request below answers.
		String db_json=getIntent().getStringExtra("dbJson");
		try {
			JSONArray db_array=new JSONArray(db_json);
			// asyncDining never reads url or status, so an empty url and a fresh AjaxStatus are
			// enough for a direct call.
			AjaxStatus status = new AjaxStatus();
			asyncDining("", db_array, status);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (ApplicationConstants.isOnline(context)) {
        	String dining_url=ApplicationConstants.WEB_URL_SUFFIX+"webservices/dining.php?id="+"46";
			// AQuery calls asyncDining by name when the request finishes, with the parsed array or
			// null on failure (10-second timeout), and shows mTitleProgressBar meanwhile.
			aq.progress(mTitleProgressBar).ajax(dining_url,JSONArray.class,10000, this, "asyncDining");
        } else {
        	ApplicationConstants.showNetworkAlert(context);
		}
		
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText(" DINING");
		ImageView titlebar_back=(ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				 finish();
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The appended row carries id "0", so it is told apart by its label and routed with the
		// Yelp JSON and the yelp flag rather than an id.
		if(((DiningInfo )arg0.getItemAtPosition(arg2)).mainCate=="Others"){
		 context.startActivity(new Intent(context, DiningCateActivity.class).putExtra("YelpJson",yelp_array.toString()).putExtra("yelp", 1).putExtra("name","Others"));
		}else{
		String name=((DiningInfo )arg0.getItemAtPosition(arg2)).mainCate;	
		startActivity(new Intent(context,DiningCateActivity.class).putExtra("id",((DiningInfo )arg0.getItemAtPosition(arg2)).id).putExtra("name",name));
		}
		
	}

	/**
	 * Rebuilds the whole adapter on each call. With a null json the current list is kept. If any
	 * object lacks "id", "city_id" or "name", the exception skips setAdapter, so the previous list
	 * stays on screen.
	 */
	public void asyncDining(String url, JSONArray json, AjaxStatus status) {
		lv = (ListView) findViewById(R.id.lview1);
		lv.setOnItemClickListener(this);
		System.err.println("DiningActivity---Json---->: "+json);
		if (json != null) {
			final List<DiningInfo> events = new ArrayList<DiningInfo>();
			try {
				for (int i = 0; i < json.length(); i++) {
					JSONObject obj = json.getJSONObject(i);
					events.add(new DiningInfo(obj.getString("id"), obj.getString("city_id"),obj.getString("name")));
				}
				// Requires both the flag and a successful parse, so a bad "YelpJson" produces no
				// row that would later dereference a null yelp_array.
				if(yelp==1 && yelp_array!=null){
					
					events.add(new DiningInfo("0", "1", "Others"));
				}

						lv.setAdapter(new ArrayAdapter<DiningInfo>(context, 0, events) {
							
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								// Every row is inflated anew and its font applied again, and only
								// the title text view is shown.
								View v = inflater.inflate(R.layout.news_row, null);
								
								Typeface mFont = Typeface.createFromAsset(DiningActivity.this.getAssets(), "fonts/baskvl.ttf");
								ViewGroup root=(ViewGroup)v.findViewById(R.id.list_view);
								Theme_seter.setFont(root, mFont);
								
								final DiningInfo event = getItem(position);
								((TextView) v.findViewById(R.id.newsTitleTV)).setText(event.mainCate);
								((TextView) v.findViewById(R.id.newsDateTV)).setVisibility(View.GONE);
								((TextView) v.findViewById(R.id.newsDescriptionTV)).setVisibility(View.GONE);
								return v;
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the three-argument constructor is used here. mainCate holds the JSON "name" and serves
	 * as the row label and the "name" extra.
	 */
	class DiningInfo {
		String id, cityId,title,about,address,contact,website_url,mainCate;

		public DiningInfo(String id, String cityId,String mainCate,String title,String about,String address,String contact,String website_url) {
			this.id = id;
			this.cityId = cityId;
			this.mainCate=mainCate;
			this.title=title;
			this.about=about;
			this.address=address;
			this.contact=contact;
			this.website_url=website_url;
		}
		public DiningInfo(String id, String cityId,String mainCate) {
			this.id = id;
			this.cityId = cityId;
			this.mainCate=mainCate;
		}
	}
}
