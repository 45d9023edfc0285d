/*
 * Shows a themed list of inspection contacts fetched from the city web service and lets the user
 * message or call each one. onCreate styles the screen and then calls load_inspections, which,
 * when online, asks AQuery for a JSON object and names Inspections_List as the callback. That
 * callback turns the "inspection" array into DepartmentsInfo entries, sets a row adapter and
 * registers this activity as the item-click listener. A row tap opens SHOWDIALOG with the entry's
 * details. The message icon and the dialog button start Inspection_request with the entry's email,
 * and the phone icon hands the contact string to CALL_DIALOG.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.DepartmentsInfo;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inspections extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Passed to set_msg_call_layout for each row's action bar background; onCreate passes the same
	 * "5" to set_front_layer as a literal.
	 */
	private String prefName="5";
	 ListView lv;
	private LayoutInflater inflater;
	private AQuery aq;
	private Activity context;
	CALL_DIALOG calldialog;
	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id;
	ProgressBar mTitleProgressBar;
	 /**
	  * Created in onCreate on the main thread, so the icon-reset runnables posted from row clicks
	  * run on the UI thread.
	  */
	 Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.inspections);
		inflater = LayoutInflater.from(this);
		lv=(ListView)findViewById(R.id.lview1);
		Theme_seter=new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(this.getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.inspection_root);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
		int topbar_code=Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		mTitleProgressBar=(ProgressBar)findViewById(R.id.progress);
		TextView heading_text=(TextView)findViewById(R.id.titlebar_textView);
		heading_text.setText("INSPECTIONS");
		handler = new Handler();
		calldialog=new CALL_DIALOG();
		final ImageView titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// The tint stays on because finish() closes the screen right after.
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
			finish();
			}
		});
		// The fetch runs last, after every view the callback touches (lv, mTitleProgressBar) has
		// been looked up.
		load_inspections();
	}
	private void load_inspections() {
		Log.d("load_inspections--------->",  "...........");
		
		// When offline, no request is made and the list stays empty behind the network alert.
		if (ApplicationConstants.isOnline(context)) {
			String inspection_url =
				ApplicationConstants.WEB_URL_SUFFIX+"webservices/inspection.php?id="+
						"46";
			// AQuery shows the progress bar while the request runs. It then finds the public
			// method named "Inspections_List" on this activity by reflection and calls it with the
			// URL, the parsed JSONObject and the status, so renaming that method means changing
			// this string too.
			aq.progress(mTitleProgressBar).ajax(inspection_url,
					JSONObject.class, 10000L, this, "Inspections_List");
		} else {
			ApplicationConstants.showNetworkAlert(context);
		}
	}
	
	/**
	 * A response without an "inspection" key makes getJSONArray throw out of this method before
	 * the try block is reached, so no list is shown.
	 */
	public void Inspections_List(String url, JSONObject json, AjaxStatus status) throws JSONException {
		Log.d("inspection--------->",  "..........."+url);
		
		// json is null when the request failed
		JSONArray jsonInspection = json == null ? null : json.getJSONArray("inspection");
		if (jsonInspection != null) {
			List<DepartmentsInfo> departmentinfo=new ArrayList<DepartmentsInfo>();
			try {
				for (int i = 0; i < jsonInspection.length(); i++) {
					JSONObject obj = jsonInspection.getJSONObject(i);
					// Reading id and title here also throws for a record missing either key, which
					// jumps to the outer catch.
					System.err.println("asyncDeparments: " + obj.getString("id") + "----  " + obj.getString("title"));
					String about;
					// Entries may carry their text under "about" or under "description". getString
					// throws for a missing key, so the catch tries the second one, and if both are
					// absent that exception leaves the loop.
					try{
						about=obj.getString("about");
					}catch(Exception e){
						about=obj.getString("description");
					}
					
				
					// Every record must hold id, city_id, title, contact and email. One missing
					// key ends the parse in the outer catch before setAdapter, so none of the
					// records are listed.
					departmentinfo.add(new DepartmentsInfo(obj.getString("id"), obj
							.getString("city_id"), obj.getString("title"), about, obj
							.getString("contact"),obj.getString("email")));
			}
			
				// Resource id 0 is passed because getView inflates news_row1 itself and never uses
				// the adapter's default row.
				lv.setAdapter(new ArrayAdapter<DepartmentsInfo>(context, 0, departmentinfo){
					@Override
					public View getView(int position, View view, ViewGroup parent) {
						// A new row is inflated and styled on every call without using the
						// recycled view argument, so the listeners below always bind to this
						// position's info.
						View view1 = inflater.inflate(R.layout.news_row1, null);
						Theme_seter_Utility Theme_seter=new Theme_seter_Utility();
						Typeface mFont = Typeface.createFromAsset(Inspections.this.getAssets(), "fonts/baskvl.ttf");
						ViewGroup root = (ViewGroup)view1.findViewById(R.id.department_view);
						Theme_seter.setFont(root, mFont);
						 final DepartmentsInfo info = getItem(position);
						((TextView) view1.findViewById(R.id.newsTitleTV)).setText(info.title);
						LinearLayout msg_call_layout=(LinearLayout)view1.findViewById(R.id.msg_call_layout);
						int msg_call_layout_code=Theme_seter.set_msg_call_layout(prefName);
						msg_call_layout.setBackgroundResource(msg_call_layout_code);
						((TextView) view1.findViewById(R.id.newsDescriptionTV)).setText(info.email);
						final ImageView msgview=(ImageView)view1.findViewById(R.id.msgview);
						msgview.setOnClickListener(new View.OnClickListener() {			
							@Override
							public void onClick(View v) {
								// Dims the icon as press feedback; the runnable clears the tint by
								// setting alpha to 0.
								msgview.setColorFilter(Color.argb(150, 155, 155, 155));
								 // The icon's filter is reset once, after one second.
								 Runnable r = new Runnable(){
								       public void run(){
								    	   msgview.setColorFilter(Color.argb(0, 155, 155, 155));
								       }
								    };
								    handler.postDelayed(r, 1000);
								    // Inspection_request receives the entry's email under the
								    // "email" extra, the same key SHOWDIALOG's button uses.
								    Intent i=new Intent(Inspections.this,Inspection_request.class);
								    i.putExtra("email", info.email);
								    startActivity(i);
							}
						});
						final ImageView phoneview=(ImageView)view1.findViewById(R.id.phoneview);
						phoneview.setOnClickListener(new View.OnClickListener() {			
							@Override
							public void onClick(View v) {
								phoneview.setColorFilter(Color.argb(150, 155, 155, 155));
								 Runnable r = new Runnable(){
								       public void run(){
								    	   phoneview.setColorFilter(Color.argb(0, 155, 155, 155));
								       }
								    };
								    handler.postDelayed(r, 1000);
								    // CALL_DIALOG gets this activity and the contact string
								    // exactly as it came from the JSON.
								    calldialog.show_calldialog(context, info.contact);
							}
						});
						
						
						return view1;
					}});
				
				// The listener is set here rather than in onCreate, so taps are handled only once
				// a list has loaded.
				lv.setOnItemClickListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
		// The adapter returns the DepartmentsInfo built in Inspections_List for this position.
		final DepartmentsInfo info = (DepartmentsInfo)adapter.getItemAtPosition(position);
	SHOWDIALOG(info.id, info.cityId,info.title,info.about,info.contact,info.email);				
	}
	
	
	
	/**
	 * Builds a new detail dialog on each row tap, showing the title, the email and the about text.
	 */
	private void SHOWDIALOG(String id,String cityId, String title,String about,String contact,String email) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, because requestWindowFeature is rejected once content
		// has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_detail);
		// A transparent window background lets only the dialog_detail layout's own drawing show.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Typeface mFont = Typeface.createFromAsset(this.getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup)dialog.findViewById(R.id.detail_dialog);
		// Uses the Theme_seter field set in onCreate, so this method must not run before onCreate.
		Theme_seter.setFont(root, mFont);
		TextView heading_textView=(TextView)dialog.findViewById(R.id.heading_textView);
		TextView emailTextView=(TextView)dialog.findViewById(R.id.emailTextView);
		ImageView close=(ImageView)dialog.findViewById(R.id.close_dialog);
		TextView mid_textView=(TextView)dialog.findViewById(R.id.mid_textView);
		heading_textView.setText(title);
		emailTextView.setText(email);
		mid_textView.setText(about);
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_msg);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();			
			}
		});
		// the message button opens the inspection request form
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same request form as the row's message icon, with the email passed in
				// from the tapped entry.
				Intent i=new Intent(Inspections.this,Inspection_request.class);
				i.putExtra("email", email);
				startActivity(i);
			}
		});
		dialog.show();
	
	}
}
