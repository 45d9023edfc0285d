/*
 * Shows the sub-categories of one shop-and-dine category as a searchable list. The category comes
 * from the category_id and category_name extras. onCreate styles the screen, uppercases the name
 * for the title and starts the request. AQuery then hands the JSON to async_subcategory, which
 * fills events and sets the first adapter. The search box's watcher builds a filtered adapter from
 * events through sortedEvents on every keystroke. Tapping a row shows the title progress bar and
 * opens ShopingCateActivity with the parent and chosen sub-category, and onRestart hides the bar
 * again on return.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Shop_and_dine_subcat_adapter;
import com.bralelia.city.util.Shop_and_dine_subcat_bean;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_and_dine_subcat_activity extends Activity {

	private ListView lv;
	private AQuery aq;
	private Activity context;
	JSONParser1 jparser;
	/**
	 * Sub-categories from the last response, in server order. It stays null until
	 * async_subcategory runs, which is why the search watcher checks it first.
	 */
	private List<Shop_and_dine_subcat_bean> events;
	Shop_and_dine_subcat_adapter adapter;
	private LayoutInflater inflater;
	private JSONArray Sub_Category;
	private EditText searchAuto;
	/**
	 * A single list reused across keystrokes: it is cleared, refilled and handed to a new adapter
	 * each time.
	 */
	private List<Shop_and_dine_subcat_bean> sortedEvents;
	String category_id,category_name;
	View mycurrent_view;
	RelativeLayout titlebar_layout_id;
	Theme_seter_Utility Theme_seter;
	ProgressBar mTitleProgressBar;
	String cate_uppercase;
	LinearLayout searchLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		context=this;
		aq=new AQuery(context);
		setContentView(R.layout.shop_and_dine);
		inflater = LayoutInflater.from(Shop_and_dine_subcat_activity.this);
		lv=(ListView) findViewById(R.id.listView1);
		jparser=new JSONParser1();
		
		category_id=getIntent().getStringExtra("category_id");
		category_name=getIntent().getStringExtra("category_name");
		
		searchLayout = (LinearLayout)findViewById(R.id.searchLayout);
		// Uppercases the category name one character at a time for the title, so "Food court"
		// becomes "FOOD COURT". cate_uppercase is only assigned inside the loop, so an empty name
		// leaves it null.
		StringBuilder sb = new StringBuilder(category_name);
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			if (Character.isLowerCase(c)) {
				sb.setCharAt(i, Character.toUpperCase(c));
			}
			cate_uppercase = sb.toString();
		}
		// The search box is always shown on this screen.
		searchLayout.setVisibility(View.VISIBLE);
		
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.shop_dine);
		Theme_seter.setFont(root, mFont);
		
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		int topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		// The request only starts here. The list stays empty until async_subcategory receives the
		// response.
		loadshop_dine_category();
		
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText(cate_uppercase);
		try {
			titlebar_textView.setPadding(70, 0, 70, 0);
			titlebar_textView.setGravity(Gravity.CENTER_HORIZONTAL);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
		searchAuto = (EditText)findViewById(R.id.searchAuto);
		searchAuto.setHint("Search Businesses");
		sortedEvents = new ArrayList<Shop_and_dine_subcat_bean>();
		// Filtering runs on every keystroke and rebuilds the adapter from events. Typing before
		// the first response arrives finds events null and filters nothing.
		searchAuto.addTextChangedListener(new TextWatcher() {						
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int textlength = searchAuto.getText().length();
				sortedEvents.clear();
				if (events == null)
					return;
				for (int i = 0; i < events.size(); i++) {
					// A name shorter than the query cannot contain it, so it is skipped before the
					// lowercase match. With query "caf", "Cafe" is kept because "cafe" contains
					// "caf". "Bar" passes the length check but fails the match.
					if (textlength <= events.get(i).name.length()) {
						
						String searchText = searchAuto.getText().toString().toLowerCase();
						if (events.get(i).name.toLowerCase().toString().contains(searchText)) {
							sortedEvents.add(events.get(i));
						}
					}
				}
				// The item click listener set on lv while the full list's rows were drawn stays in
				// place when the adapter is swapped. It reads the tapped bean through
				// parent.getItemAtPosition, so taps follow the filtered list.
				lv.setAdapter(new ArrayAdapter<Shop_and_dine_subcat_bean>(Shop_and_dine_subcat_activity.this.context,0, sortedEvents){
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// Each row is inflated anew without reusing convertView, and the font is
						// applied to its layout before the name and id are filled in.
						View row = inflater.inflate(R.layout.shop_and_dine_row, null);
						mycurrent_view = row;
						Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
						Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
						Theme_seter_Utility Theme_seter1 = new Theme_seter_Utility();
						ViewGroup root = (ViewGroup)row.findViewById(R.id.relativeLayout1);
												
						Theme_seter.setFont(root, mFont);
						Shop_and_dine_subcat_bean event = getItem(position);
						ViewHolder	holder = new ViewHolder();
						holder.SubCate_name=(TextView)row.findViewById(R.id.txtViewTitle);
						holder.SubCate_name.setText(event.name);
						
						holder.SubCate_id=(TextView)row.findViewById(R.id.category_id);
						// The sub-category id is kept in the row's category_id TextView, next to
						// the visible name.
						holder.SubCate_id.setText(event.category_id);
						return row;
					}
				});
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override public void afterTextChanged(Editable s) {
				
			}
		});
	
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the screen a tap opened: the progress bar that the tap showed is hidden.
		mTitleProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Requests subcategories.php with the fixed id 46 and this screen's category_id as cat_id.
	 * aq.progress shows mTitleProgressBar while the request runs, which times out after 10000 ms.
	 * When offline it only shows the network alert and the list stays empty.
	 */
	private void loadshop_dine_category(){
		Log.d("loadshop_dine_category--------->","...........");
		if (ApplicationConstants.isOnline(context)){
			String subcategory_url = ApplicationConstants.WEB_URL_SUFFIX
					+ "webservices/subcategories.php"
					+ "?id=" + "46"+"&cat_id="+category_id;
			aq.progress(mTitleProgressBar).ajax(subcategory_url, JSONObject.class, 10000, this,"async_subcategory");
		}else {
			ApplicationConstants.showNetworkAlert(context);
		}
		
	}
	
	/**
	 * AQuery calls this by name with the parsed response, and json is null when the request
	 * failed, leaving the list as it was. Each entry of "sub_categories" becomes a bean built from
	 * its "title" and "id". A missing key throws a JSONException out of this method before any
	 * adapter is set.
	 */
	public void async_subcategory(String url, JSONObject json, AjaxStatus status) throws JSONException {
		
		Log.d("url of subcategoty>>>>>>>>>", ">>>>"+ url);
		
		if (json != null) {
			events = new ArrayList<Shop_and_dine_subcat_bean>();
			
			
			Sub_Category=json.getJSONArray("sub_categories");
			for (int i=0; i<Sub_Category.length(); i++) {
				JSONObject jo = Sub_Category.getJSONObject(i);
				String id=jo.get("id").toString();
				String name=jo.get("title").toString();
				events.add(new Shop_and_dine_subcat_bean(name,id));
				Log.d(">>>>>>>>>>>>>>",""+""+id+"----"+name);
			}		
			lv.setAdapter(new ArrayAdapter<Shop_and_dine_subcat_bean>(context, 0, events){
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					Log.d("FacilityInfo position ", "" + position);
					View row = inflater.inflate(R.layout.shop_and_dine_row, null);
					Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
					Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
					Theme_seter_Utility Theme_seter1 = new Theme_seter_Utility();
					ViewGroup root = (ViewGroup)row.findViewById(R.id.relativeLayout1);
											
					Theme_seter.setFont(root, mFont);
					Shop_and_dine_subcat_bean facilityInfo = getItem(position);
					ViewHolder	holder = new ViewHolder();
					holder.SubCate_name=(TextView)row.findViewById(R.id.txtViewTitle);
					holder.SubCate_name.setText(facilityInfo.getName());
					holder.SubCate_id=(TextView)row.findViewById(R.id.category_id);
					holder.SubCate_id.setText(facilityInfo.getCategory_id());
					// The same listener is set on the whole ListView again each time a row is
					// built. It passes the parent category_id plus sub_category_id and
					// sub_category_name to ShopingCateActivity.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
								
							// Shown when a row is tapped and hidden in onRestart when the user
							// comes back to this screen.
							mTitleProgressBar.setVisibility(View.VISIBLE);
							Shop_and_dine_subcat_bean info=(Shop_and_dine_subcat_bean)parent.getItemAtPosition(position);
							Log.d("item ----------->",""+info.name);
							Log.d("item ----------->",""+info.name+"----"+info.category_id);
							String name=info.getName();
							String id=info.getCategory_id();
							context.startActivity(new Intent(context, ShopingCateActivity.class)
							.putExtra("category_id", category_id)			
							.putExtra("sub_category_id", id).putExtra("sub_category_name", name));
						}
					});
					return row;
				}
			});					
		}
		
		
		
	}
	
	
	/**
	 * Holds a row's two TextViews only for one getView call; it is never stored on the row.
	 */
	static class ViewHolder {
		TextView SubCate_name, SubCate_id;
		
	}

	
}
