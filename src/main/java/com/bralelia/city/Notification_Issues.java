/*
 * Shows the list of push notifications sent to this device. onCreate themes the screen, then, when
 * online, requests the notification feed for the device's GCM registration id, and AQuery passes
 * the JSON reply to asyncnotification. That callback turns each entry into a ReportInfo, stores
 * how many arrived in preferences, sorts them by id with the highest first, and installs an
 * adapter. Each row of that adapter shows the message plus the date split into weekday and
 * month-day. The ListView field lv is shared: onCreate assigns it and the callback fills it.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.google.android.gcm.GCMRegistrar;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_Issues extends Activity implements AdapterView.OnItemClickListener {
    private ListView lv;

    ProgressBar mTitleProgressBar;
    private LayoutInflater inflater;
    private AQuery aq;
    /**
     * The activity itself, kept for AQuery, the preference calls and the adapter built in
     * asyncnotification.
     */
    private Activity context;
    Theme_seter_Utility Theme_seter;
    RelativeLayout titlebar_layout_id;
    String id, email, cityId;
    String type, comment1, comment2, comment3;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        aq = new AQuery(context);
        setContentView(R.layout.submitted_issues);
        inflater = LayoutInflater.from(this);
        Theme_seter=new Theme_seter_Utility();
        // The same asset font is applied again to every row in getView, so list rows match the
        // rest of the screen.
        Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");
        ViewGroup root = (ViewGroup)findViewById(R.id.report_issue_main);
        Theme_seter.setFont(root, mFont);
        titlebar_layout_id=(RelativeLayout) findViewById(R.id.titlebar_layout_id);
        // set_front_layer returns a drawable resource id, which becomes the title bar background.
        int topbar_code =Theme_seter.set_front_layer("5");
        titlebar_layout_id.setBackgroundResource(topbar_code);
        mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
        TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
        titlebar_textView.setText(" NOTIFICATIONS ");

        final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        // When offline only the network alert is shown, and the list stays empty for this visit.
        if (ApplicationConstants.isOnline(context)) {
    		// The GCM registration id is passed as the fallback argument to the "REGISTRE_ID"
    		// preference read.
    		String regId = PreferenceConnector.readString(context, "REGISTRE_ID", GCMRegistrar.getRegistrationId(this));
     		
        String notification_url="http://community-app.example/citycms/webservices/sent_notification.php?id=" + regId+"&city_id=46";
        
        // AQuery shows mTitleProgressBar while the request runs, then calls the public method
        // named "asyncnotification" on this activity with the url, the parsed JSONObject and the
        // status.
        aq.progress(mTitleProgressBar).ajax(notification_url,     JSONObject.class, this, "asyncnotification");
        } else {
            ApplicationConstants.showNetworkAlert(context);
        }
		
         // asyncnotification calls setAdapter on lv, so lv has to be assigned before the reply is
         // handled.
         lv = (ListView) findViewById(R.id.lview1);
        
          lv.setOnItemClickListener(this);

        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }   
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {

    }

    /**
     * The parameter list (String, JSONObject, AjaxStatus) is the shape AQuery looks up by name.
     * When json is null (a failed request or an unparseable body), nothing on screen changes.
     */
    public void asyncnotification(String url, JSONObject json,  
    		AjaxStatus status) {

        Log.d("notification url notification>>>>>>>..", ">>>>>>>>>>>>" + url);
        if (json != null) {
            List<ReportInfo> events = new ArrayList<ReportInfo>();
            try {
                // A reply without a "notification" array throws JSONException, which is caught
                // below, so no adapter is installed.
                JSONArray notifications = json.getJSONArray("notification");
                
                // The count is stored as text, so 4 entries write "4". It is written before the
                // loop, so it is saved even if a later entry fails to parse.
                PreferenceConnector.writeString(context, "NOTIFICATION_STATUS",((notifications.length())+""));
                for (int i = 0; i < notifications.length(); i++) {
                    JSONObject obj = notifications.getJSONObject(i);
                    // A missing "message", "date" or "id" key throws and ends the whole build,
                    // because the catch sits outside the loop.
                    events.add(new ReportInfo(obj.getString("message"), obj.getString("date"),obj.getString("id")));
                }
                // newest first: sort by numeric id, descending
                java.util.Comparator<ReportInfo> comparator = new java.util.Comparator<ReportInfo>() {
        	        @Override
        	        public int compare(ReportInfo object1, ReportInfo object2) {
        	        	// The arguments are swapped on purpose, so the order is descending. For
        	        	// example, ids "3", "10" and "7" sort to 10, 7, 3. Numbers are compared,
        	        	// not strings, so "10" comes before "7".
        	        	Integer inte1 = Integer.valueOf(Integer.parseInt(object2.id));
        	        	Integer inte2 = Integer.valueOf(Integer.parseInt(object1.id));
        	            return inte1.compareTo(inte2);
        	        }
        	    };
        	    java.util.Collections.sort(events, comparator);
              


                // Resource id 0 is never inflated by the adapter, because getView is overridden
                // and inflates notificationssues_row itself.
                lv.setAdapter(new ArrayAdapter<ReportInfo>(context, 0, events) {
                	
                    public View getView(int position, View view, ViewGroup parent) {
                        View view1 = inflater.inflate(R.layout.notificationssues_row, null);
                        Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");
                        ViewGroup root = (ViewGroup)view1.findViewById(R.id.list_view);
                        Theme_seter.setFont(root, mFont);
                        ReportInfo info = getItem(position);
                        ((TextView)view1.findViewById(R.id.issue)).setText(info.message);
                     // Incoming dates must match yyyy-MM-dd HH:mm:ss exactly. Day and month names
                     // come out in the device's default locale.
                     DateFormat PARSING_PATTERN = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                     DateFormat FORMATTING_PATTERN = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
                     try{
                    	 final Date date = PARSING_PATTERN.parse(info.date);
                    	 final String outputDate = FORMATTING_PATTERN.format(date);
    	                        // split "weekday, month day, year" at its commas
    	                        ArrayList<Integer> commas = new ArrayList<Integer>();
    	                        int index = outputDate.indexOf(",");  
    	                        while (index >= 0) {  
    	                            System.out.println(index);  
    	                            commas.add(index); 
    	                            index = outputDate.indexOf(",", index + 1);  
    	                        } 
    	                        // Text before the first comma is the weekday and text between the
    	                        // first and second comma is "month day". For "2014-03-05 10:00:00"
    	                        // the output is "Wednesday, March 05, 2014", so weekday = "Wednesday"
    	                        // and month_day = " March 05" with its leading space.
    	                        String weekday = outputDate.substring(0, commas.get(0));
    	                        // This needs at least two commas in outputDate. With fewer, get(1)
    	                        // throws and the catch below handles it.
    	                        String month_day = outputDate.substring(commas.get(0)+1,commas.get(1));
    	                      
                    	                    
    	                       
    	                        ((TextView)view1.findViewById(R.id.newsTitleTV1)).setText(weekday);
    	                        ((TextView)view1.findViewById(R.id.newdate)).setText(month_day);
    	                        Log.d("a>>>>>>>>>",""+weekday);
    	                        Log.d("b>>>>>>>>>",""+month_day);
    	                      return view1;
                     }catch(Exception e){
                    	 // A date that fails to parse, or fails to split, leaves the row showing
                    	 // only its message, with the weekday and date views untouched.
                    	 Log.d("date>>>>>>>>>","exception>>>");
                     }

                        return view1;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds a titled list dialog from R.array.optionsArray. Choosing an item only closes it,
     * since the click handler is empty.
     */
    @Override
    public Dialog onCreateDialog(int id) { AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Choose option")
           .setItems(R.array.optionsArray, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
               // The 'which' argument contains the index position
               // of the selected item
           }
    });
    return builder.create();
}

    
    /**
     * One notification row. date is expected in yyyy-MM-dd HH:mm:ss form, and id must be an
     * integer string because the sort parses it.
     */
    public class ReportInfo {
        String message, date,id;

        public ReportInfo( String message, String date,String id ) {
            this.message = message;
            this.date = date;
            this.id = id;

        }
    }


}
