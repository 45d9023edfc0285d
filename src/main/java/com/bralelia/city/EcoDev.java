/*
 * Fetches economic-development entries from eco_dev.php and shows each as a row with a category
 * icon, a title and a description cut to 99 characters. A row's down arrow expands it to show the
 * full description and its call and email buttons. The up arrow collapses it again. Expanded state
 * lives only in the row's own views. The shared Handler posts delayed runnables that clear each
 * arrow's press tint one second after a tap.
 */
package com.bralelia.city;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.EcoDevInfo;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcoDev extends Activity {

	private Activity context;
	private AQuery aq;
	ListView lv;
	private LayoutInflater inflater;
	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id;
	ProgressBar mTitleProgressBar;

	private String prefName = "5";
	CALL_DIALOG calldialog;
	/**
	 * Created on the UI thread in onCreate, so the tint-reset runnables it posts run on that
	 * thread.
	 */
	Handler handler;

	int iExpandedPanel = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ecodev);
		this.context = this;
		this.aq = new AQuery(this.context);

		inflater = LayoutInflater.from(this);
		lv = (ListView) findViewById(R.id.lv_ecodevlist);
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(this.getAssets(),"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.ecodev_root);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		int topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);

		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);

		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText("ECONOMIC DEVELOPMENT");

		handler = new Handler();

		calldialog = new CALL_DIALOG();
		
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				titlebar_back.setColorFilter(Color.argb(0x96, 0x9b, 0x9b, 0x9b));
				finish();
			}
		});

		// Called last, after lv and the progress bar are bound, because the callback sets lv's
		// adapter.
		loadEcoDev();
	}

	private void loadEcoDev() {
		
		Log.d("load_ecodev--------->", "...........");
		if (ApplicationConstants.isOnline(context)) {
			String str_ecodev_url = ApplicationConstants.WEB_URL_SUFFIX	+ "webservices/eco_dev.php?id="+ "46";
			// AQuery parses the reply as a JSONObject and calls ecoDevList by name, with null if
			// the request fails or passes its 10-second timeout.
			aq.progress(mTitleProgressBar).ajax(str_ecodev_url,JSONObject.class, 10000, this,"ecoDevList");
			
		} else {
			ApplicationConstants.showNetworkAlert(context);
		}
	}
	
	 /**
	  * getJSONArray throws when "eco_dev" is absent or not an array. That happens outside the try
	  * block below, so the exception leaves this callback.
	  */
	 public void ecoDevList(String url,JSONObject json,AjaxStatus status) throws JSONException{
	   
		 Log.d("ecodev--------->", "..........."+url);
		 
		 // json is null when the request failed
		 JSONArray jsonEcoDev = json == null ? null : json.getJSONArray("eco_dev");
				
		if(jsonEcoDev!=null)
		{
			final ArrayList<EcoDevInfo> ecoDevInfo = new ArrayList<EcoDevInfo>();
			try
			{
				// All nine keys are read with getString, so one missing key in any entry jumps to
				// the catch, and no adapter is set.
				for (int i = 0; i < jsonEcoDev.length(); i++) {
					JSONObject obj = jsonEcoDev.getJSONObject(i);
					System.err.println("asyncEcoDev: "+obj.getString("id")+"----  "+obj.getString("title"));
					ecoDevInfo.add(new EcoDevInfo(obj.getString("id"),obj.getString("city_id"),obj.getString("icon"),obj.getString("is_deleted"),obj.getString("is_active"),
							obj.getString("title"),obj.getString("description"),obj.getString("phone"),	obj.getString("email")));
				}
				
			lv.setAdapter(new ArrayAdapter<EcoDevInfo>(context, 0,ecoDevInfo) 
				{
					@Override
					public View getView(final int position, View convertView,ViewGroup parent) 
					{
						View v = inflater.inflate(R.layout.eco_dev_row, null);

						Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
						Typeface mFont = Typeface.createFromAsset(EcoDev.this.getAssets(),"fonts/baskvl.ttf");
						ViewGroup root = (ViewGroup) v.findViewById(R.id.ecodev_view);
						Theme_seter.setFont(root, mFont);
						
						
						
						final EcoDevInfo info = getItem(position);
						// Matching is exact and case-sensitive. An icon value other than the four
						// labels leaves 0, and no drawable is chosen.
						int labelIcon=0;
						if(info.icon.contentEquals("Industrial"))
						{	
							labelIcon=R.drawable.industrial_icon;
						}
						if(info.icon.contentEquals("Technology"))
						{	
							labelIcon=R.drawable.technology_icon;
						}
						if(info.icon.contentEquals("Tax Break"))
						{	
							labelIcon=R.drawable.taxbreak_icon;
						}
						if(info.icon.contentEquals("Employment"))
						{	
							labelIcon=R.drawable.employment_icon;
						}
						
						((ImageView) v.findViewById(R.id.ecoDevIcon)).setImageResource(labelIcon);
						((TextView) v.findViewById(R.id.ecoDevTitle)).setText(info.title);
						
						final TextView ecoDevDescription = ((TextView) v.findViewById(R.id.ecoDevDescription));
						setShortDescription(ecoDevDescription, info);
						
						final ImageView expandButton = (ImageView) v.findViewById(R.id.ecoDevExpandButton);
						final ImageView expandButtonUp = (ImageView) v.findViewById(R.id.ecoDevExpandButtonUp);
						final Button callButton = (Button) v.findViewById(R.id.ecoDevCallButton);
						final Button emailButton = (Button) v.findViewById(R.id.ecoDevEmailButton);

						// Expanding hides the down arrow, reveals the up arrow and both buttons,
						// and replaces the short text with the full description behind the same "-
						// " prefix.
						expandButton.setOnClickListener(new View.OnClickListener() {	
							@Override
							public void onClick(View v) {
								expandButton.setColorFilter(Color.argb(0x96, 0x9b, 0x9b, 0x9b));
								// Clears the press tint once, after one second.
								Runnable r = new Runnable() {
									public void run() {
										expandButton.setColorFilter(Color.argb(0, 0x9b, 0x9b, 0x9b));
									}
								};
								handler.postDelayed(r, 1000);
						
								expandButton.setVisibility(View.GONE);
								expandButtonUp.setVisibility(View.VISIBLE);
								callButton.setVisibility(View.VISIBLE);
								emailButton.setVisibility(View.VISIBLE);
								ecoDevDescription.setText(			
										"- " + info.description);						
								
							}
						});

						
						// Collapsing undoes each visibility change from the expand handler and
						// restores the 99-character text.
						expandButtonUp.setOnClickListener(new View.OnClickListener() {	
							@Override
							public void onClick(View v) {
								expandButtonUp.setColorFilter(Color.argb(0x96, 0x9b, 0x9b, 0x9b));
								Runnable r = new Runnable() {
									public void run() {
										expandButtonUp.setColorFilter(Color.argb(0, 0x9b, 0x9b, 0x9b));
									}
								};
								handler.postDelayed(r, 1000);
								
								expandButton.setVisibility(View.VISIBLE);
								expandButtonUp.setVisibility(View.GONE);
								callButton.setVisibility(View.GONE);
								emailButton.setVisibility(View.GONE);								
								setShortDescription(ecoDevDescription, info);
							}
						});

						callButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dial step is left to CALL_DIALOG with the entry's phone
								// string.
								calldialog.show_calldialog(context, info.phone);
							}
						});

						emailButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Subject is fixed and the body is empty; only the recipient
								// varies per entry.
								ApplicationConstants.sendEmail(EcoDev.this, info.email, "City APP - Economic Development", "");
							}
						});

						
						return v;
					}
					// Shows at most 99 characters of the description, with an ellipsis when cut
					private void setShortDescription(TextView textview,EcoDevInfo info)
					{
						// For a 150-character description the text becomes "- " + the first 99
						// characters + "...". For a 40-character one it is "- " + all 40
						// characters with no ellipsis. Exactly 99 characters is not cut.
						boolean bShowElipse=false;
						int iDisplayLength=info.description.length();
						String shortDesc="";
						if(iDisplayLength>99)
						{
							iDisplayLength=99;
							bShowElipse=true;
						}
						shortDesc="- "+info.description.substring(0, iDisplayLength);
						
						if(bShowElipse)
							shortDesc+="...";
						
						textview.setText(shortDesc);
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
