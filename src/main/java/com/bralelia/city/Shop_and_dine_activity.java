/*
 * Lists the shop-and-dine categories fetched from the server and lets the user filter them by
 * title and open one. onCreate themes the screen, starts loadshop_dine_category and attaches a
 * search watcher. The reply reaches asynccategory, which fills events and sets an adapter whose
 * rows show or hide a promo image layout by type. Each keystroke rebuilds sortedEvents from events
 * and swaps in a new adapter over it. Tapping a row opens the subcategory screen for a "Main
 * Category" item or the promotion detail for a "Promotional Listing", and the progress bar shown
 * on the tap is hidden on return.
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
import com.bralelia.city.util.Shop_and_dine_adapter;
import com.bralelia.city.util.Shop_and_dine_bean;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_and_dine_activity extends Activity implements AdapterView.OnItemClickListener{

	private JSONArray Category;
	private Activity context;
	/**
	 * Null until the category reply is parsed; the search filter reads from it.
	 */
	private List<Shop_and_dine_bean> events;
	private LayoutInflater inflater;
	/**
	 * One list object reused by every search: cleared and refilled on each keystroke.
	 */
	private List<Shop_and_dine_bean> sortedEvents;
	ListView lv;
	private EditText searchAuto;
	Shop_and_dine_adapter adapter;
	Theme_seter_Utility Theme_seter;
	private AQuery aq;
	View mycurrent_view;
	ProgressBar mTitleProgressBar;
	RelativeLayout titlebar_layout_id;
	String around_tab_title;
	LinearLayout searchLayout;

	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.shop_and_dine);
		inflater = LayoutInflater.from(this);
		lv = (ListView) findViewById(R.id.listView1);
		around_tab_title = getIntent().getStringExtra("around_tab_title");
		searchLayout=(LinearLayout)findViewById(R.id.searchLayout);
		
		Theme_seter=new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById( R.id.shop_dine );
		Theme_seter.setFont(root, mFont);
		
	    titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
	    
		// Theme code "5" is passed directly here; no stored preference is read.
		int topbar_code=Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		 
		loadshop_dine_category();		
		
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText(" SHOP & DINE ");
		
		final ImageView titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
		searchLayout.setVisibility(View.VISIBLE);
		titlebar_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
		
		// This activity's own onItemClick does nothing; once category rows are drawn,
		// asynccategory's getView replaces this listener with one that opens the tapped item.
		lv.setOnItemClickListener(this);
		
		searchAuto = (EditText) findViewById(R.id.searchAuto);
		searchAuto.setHint("Search Businesses");
		sortedEvents=new ArrayList<Shop_and_dine_bean>();
		searchAuto.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Case-insensitive filter of the loaded categories by title
				int textlength=searchAuto.getText().length();
				sortedEvents.clear();
				// events stays null until the category reply arrives: nothing to filter before then.
				if(events==null)
					return;
				for(int i=0;i<events.size();i++)
		        {
		            // Titles shorter than the query are skipped; the rest match when they contain
		            // the query ignoring case. For example, "caf" keeps "Cafe" because 3 <= 4 and
		            // "cafe" contains "caf". An empty query matches every title.
		            if(textlength <= events.get(i).title.length())
		            {
		            	String searchText=searchAuto.getText().toString().toLowerCase();
		            	
		                if(events.get(i).title.toLowerCase().contains(searchText))
		                {
		            		sortedEvents.add(events.get(i));
		                }
		            }  
		         }
				
				// A new adapter over the reused sortedEvents list is set on every change. Its rows
				// install no click listener, so taps go to the one last set by the category
				// adapter, which reads the item from whichever adapter is current.
				lv.setAdapter(new ArrayAdapter<Shop_and_dine_bean>(context, 0, sortedEvents) {
					@Override
					public View getView(int position, View view, ViewGroup parent) {
						
						
						View view1 = inflater.inflate(R.layout.shop_and_dine_row, null);
						mycurrent_view=view1;
						Theme_seter_Utility Theme_seter=new Theme_seter_Utility();
						Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
						Theme_seter_Utility Theme_seter1=new Theme_seter_Utility();
						ViewGroup root = (ViewGroup) view1.findViewById( R.id.relativeLayout1 );
						Theme_seter1.setFont(root, mFont);
						
						final Shop_and_dine_bean event = getItem(position);
						
						final ViewHolder holder = new ViewHolder();
						holder.promotional_lout=(LinearLayout) view1.findViewById(R.id.promo_image);
						// A type other than the two named leaves the promo layout at the
						// visibility given in the row layout file.
						if(event.getType().equals("Main Category")){
							holder.promotional_lout.setVisibility(View.GONE);
						}
						else if(event.getType().equals("Promotional Listing")){
							holder.promotional_lout.setVisibility(View.VISIBLE);
						}
						holder.Cate_name = (TextView) view1.findViewById(R.id.txtViewTitle);
						holder.Cate_name.setText(event.title);
						holder.Cate_id = (TextView) view1.findViewById(R.id.category_id); 
						holder.Cate_id.setText(event.category_id); 
						return view1;
						
					}});
				
			}
			});
		
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Back from the screen a tap opened: the progress bar that the tap showed is hidden.
		mTitleProgressBar.setVisibility(View.GONE);
	}
	/**
	 * Offline, a network alert is shown and no request is made, so events stays null and the
	 * search lists nothing.
	 */
	private void loadshop_dine_category()
	{
		Log.d("loadshop_dine_category--------->", "...........");
		if (ApplicationConstants.isOnline(context))
		{
			String category_url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/categories.php?id="+"46";
			// The reply goes to asynccategory by method name after at most 10000 ms, with the
			// progress bar shown meanwhile.
			aq.progress(mTitleProgressBar).ajax(category_url, JSONObject.class, 10000, this, "asynccategory");
		}else
			ApplicationConstants.showNetworkAlert(context);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	/**
	 * Null json, from a failed or timed-out request, leaves the list unset. jo.get throws
	 * JSONException when a row lacks id, category_name or type, and that exception leaves the
	 * method before any adapter is set.
	 */
	public void asynccategory(String url, JSONObject json, AjaxStatus status) throws JSONException
	{
		Log.d("loadshop_dine_category--------->", "..........."+url);
		if(json !=null){
		  Category = json.getJSONArray("categories");
		  events = new ArrayList<Shop_and_dine_bean>();
			  
		   for(int i=0 ; i<Category.length(); i++)
		   {
			JSONObject jo = Category.getJSONObject(i);
			String id = jo.get("id").toString();
			String name = jo.get("category_name").toString();
			String type = jo.get("type").toString();
			events.add(new  Shop_and_dine_bean (name,id,type)) ;
	  
					Log.d(">>>>>>>>>>>>>>", id+"----"+name);
			}
		   
		   // As in the search adapter, resource id 0 is passed because every row is inflated and
		   // fonted fresh in getView.
		   lv.setAdapter(new ArrayAdapter<Shop_and_dine_bean>(context, 0, events) {
				@Override
				public View getView(int position, View view, ViewGroup parent) {
					
					Log.d("FacilityInfo position ", ""+position);
					
					View view1 = inflater.inflate(R.layout.shop_and_dine_row, null);
					Theme_seter_Utility Theme_seter=new Theme_seter_Utility();
					Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
					Theme_seter_Utility Theme_seter1=new Theme_seter_Utility();
					ViewGroup root = (ViewGroup) view1.findViewById( R.id.relativeLayout1 );
					Theme_seter1.setFont(root, mFont);
					
					Shop_and_dine_bean facilityInfo = getItem(position);
					ViewHolder holder = new ViewHolder();
					
					holder.Cate_name = (TextView) view1.findViewById(R.id.txtViewTitle);
					holder.Cate_name.setText(facilityInfo.getTitle());
					holder.Cate_id = (TextView) view1.findViewById(R.id.category_id); 
					holder.Cate_id.setText(facilityInfo.getCategory_id()); 
					holder.promotional_lout=(LinearLayout)view1.findViewById(R.id.promo_image);
					if(facilityInfo.getType().equals("Main Category")){
						holder.promotional_lout.setVisibility(View.GONE);
					}
					else if(facilityInfo.getType().equals("Promotional Listing")){
						holder.promotional_lout.setVisibility(View.VISIBLE);
					}
					// The same kind of listener is set again each time a row is drawn. It takes
					// the item from the parent, so it still opens the right item after the search
					// swaps adapters.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
					 @Override
					 public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						// The progress bar is shown on tap and hidden in onRestart.
						mTitleProgressBar.setVisibility(View.VISIBLE);
				
					 		final Shop_and_dine_bean info = (Shop_and_dine_bean) parent.getItemAtPosition(position);
					 		Log.d("item ----------->",""+info.getTitle());
					        String category_name=info.getTitle();
					        String category_id=info.getCategory_id();
					        String type=info.getType();
							// Both target screens receive the item's id and title as category_id
							// and category_name; any other type starts no screen.
							if(type.equals("Main Category")){
							context.startActivity(new Intent(context, Shop_and_dine_subcat_activity.class)
							.putExtra("category_id", category_id)
							.putExtra("category_name", category_name));
					 		}
							else if(type.equals("Promotional Listing")){
								context.startActivity(new Intent(context, Promotion_Detail.class)
								.putExtra("category_id", category_id)
								.putExtra("category_name", category_name));
							}
							
					 }});
				
					
					return view1;
				}
			});
		}
  }
	
	/**
	 * Holds the views looked up for one row; a new holder is made for every row and is not
	 * attached to it.
	 */
	static class ViewHolder{
		TextView Cate_name;
		TextView Cate_id;
		LinearLayout promotional_lout;
	}
	
}
