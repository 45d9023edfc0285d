/*
 * Lists the issues registered from this device, sorted by bug type, with a status badge and an
 * unread-message count on each row. onCreate styles the screen and requests registered_issues.php
 * with the device IMEI. AQuery passes the JSON to asyncReportIssue, which builds ReportInfo
 * entries and sets the adapter. Tapping a row's message frame resets that row's count to "0",
 * redraws the list and opens Mesage_conversation with the issue id.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Submitted_Issues extends Activity implements
		AdapterView.OnItemClickListener {

	private AQuery aq;
	private ListView lv;
	private Activity context;
	private LayoutInflater inflater;
	JSONParser1 jparser;
	String notifiaction_status = "0";
	String notification_info="false";
	RelativeLayout titlebar_layout_id;
	Theme_seter_Utility Theme_seter;
	ProgressBar mTitleProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.submitted_issues);

		jparser = new JSONParser1();
		inflater = LayoutInflater.from(Submitted_Issues.this);
		
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup)findViewById(R.id.report_issue_main);
		Theme_seter.setFont(root, mFont);
		
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		int topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText("ISSUES LIST");
		if (ApplicationConstants.isOnline(context)) {
			// The device IMEI selects which issues are returned. The URL also carries the fixed id
			// 46 and is_read=1.
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = manager.getDeviceId();
			String issues_url = ApplicationConstants.WEB_URL_SUFFIX
					+ "webservices/registered_issues.php"
					+ "?id="
					+ "46" + "&device_imei=" + imei+"&is_read=1";
			// The result goes by name to asyncReportIssue. The request times out after 10000 ms
			// and shows mTitleProgressBar while it runs.
			aq.progress(mTitleProgressBar).ajax(issues_url, JSONObject.class, 10000, this,"asyncReportIssue");

		} else {
			ApplicationConstants.showNetworkAlert(context);

		}
		lv = (ListView) findViewById(R.id.lview1);
		lv.setOnItemClickListener(this);
	
		/* back button click listener */
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
	
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
	}

	/**
	 * json is null when the request failed, and the list then stays empty. If any issue lacks one
	 * of the read keys, the exception is caught below, so no adapter is set and none of the issues
	 * appear.
	 */
	public void asyncReportIssue(String url, JSONObject json, AjaxStatus status) {

		Log.d("Submitted issue url",">>>>>>"+url);
		Log.d("Submitted issue url",">>>>>>"+json);
		JSONArray issues;
		if (json != null) {
			final List<ReportInfo> events = new ArrayList<ReportInfo>();

			try {

				issues = json.getJSONArray("issues");

				for (int i = 0; i < issues.length(); i++) {

					JSONObject obj = issues.getJSONObject(i);
					
					String bug_type=obj.getString("bug_type");
					String bug;
					try {
						// Drops the first 17 characters of bug_type, so a 20-character value keeps
						// its last 3. A value shorter than 17 throws, and the catch keeps it
						// whole.
						bug = bug_type.substring(17);
					} catch (Exception e) {
						bug=obj.getString("bug_type");
					}
					
					events.add(new ReportInfo(obj.getString("sender_email"), obj
							.getString("optional_email"), obj.getString("token_id"), bug, obj.getString("message"), obj.getString("id"), obj.getString("is_active"),obj.getString("department_id"), obj.getString("chat_count")));
					
				}
				// Sorts by the trimmed bug_type using String.compareTo, which is case-sensitive.
				// "Roads" therefore sorts before "lights", because uppercase letters have lower
				// char codes.
				Collections.sort(events, new Comparator<ReportInfo>() {
					@Override
					public int compare(ReportInfo m1, ReportInfo m2) {
						return m1.bug_type.compareTo(m2.bug_type);
					}
				});

				lv.setAdapter(new ArrayAdapter<ReportInfo>(context, 0,
						events) {
					@Override
					public View getView(final int position, View convertView,
							ViewGroup parent) {

						View row = inflater.inflate(R.layout.subissues_row1, null);
						ViewHolder holder = new ViewHolder();
						
						Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
						ViewGroup root = (ViewGroup)row.findViewById(R.id.list_view);									
						Theme_seter.setFont(root, mFont);
						
						
						final ReportInfo info = getItem(position);
						holder.btnCustom=(TextView) row.findViewById(R.id.button2);
						
						holder.status_lout=(LinearLayout)row.findViewById(R.id.second_lout);
						holder.status=(TextView)row.findViewById(R.id.status_icon);
						holder.Issue = (TextView) row.findViewById(R.id.issue);
						holder.Issue.setText(info.bug_type);
						holder.Message = (TextView) row.findViewById(R.id.msg);
						holder.Message.setText(info.message);
						if(holder.Message.getText().equals("")){
							holder.Message.setVisibility(View.GONE);
						}
						// Maps the status code to a background and a label: "Pending" is SENT, "C"
						// is COMPLETED and "Y" is PROCESSING. Any other code keeps the row
						// layout's defaults.
						if(info.is_active.equals("Pending"))
						{
							
							holder.status_lout.setBackgroundResource(R.drawable.submitted1);
							holder.status.setText("SENT");
						}else if(info.is_active.equals("C")){
							
							holder.status_lout.setBackgroundResource(R.drawable.completed1);
							holder.status.setText("COMPLETED");
						}else if(info.is_active.equals("Y")){
							
							holder.status_lout.setBackgroundResource(R.drawable.processing1);
							holder.status.setText("PROCESSING");
						}
						Log.d("notification_info>>>>",">>>>"+notification_info);
						// A count of "0" hides the badge with INVISIBLE, which keeps its space in
						// the row. Any other count is shown in bold SansSerif at size 16.
						if(!info.notification_number.equals("0"))
						{
							Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/SansSerif.ttf");
							holder.btnCustom.setText(""+info.notification_number);
							holder.btnCustom.setTypeface(tf);
							holder.btnCustom.setTextSize(16);
							holder.btnCustom.setTypeface(tf, Typeface.BOLD);
							holder.btnCustom.setVisibility(View.VISIBLE);
						}
						else
						{
							holder.btnCustom.setVisibility(View.INVISIBLE);
						}					
						holder.Ticket_id = (TextView) row.findViewById(R.id.Ticket);
						holder.Ticket_id.setText("ticket id : " + info.id);
						holder.sendmessage=(FrameLayout)row.findViewById(R.id.framlout_reportanissue);
						holder.sendmessage.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
								// events is the list this adapter was built on. Swapping in a copy
								// whose count is "0" and calling notifyDataSetChanged hides this
								// row's badge before the conversation opens. The issue id travels
								// as "issue_id" inside a Bundle under "i_id".
								Bundle bd = new Bundle();
								bd.putString("issue_id", info.id);
								events.remove(position);
								events.add(position, new ReportInfo(info.sender_email, info.optional_email, info.token_id,
										info.bug_type, info.message, info.id, info.is_active, info.dept_id, "0"));
								notifyDataSetChanged();
								startActivity(new Intent(context,Mesage_conversation.class).putExtra("i_id", bd));
							}
						});
						
						return row;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * One issue as read from the response. is_active holds the status code, dept_id comes from
	 * department_id and notification_number from chat_count.
	 */
	public class ReportInfo {
		String sender_email, optional_email, token_id, bug_type, message, id, is_active,dept_id, notification_number;
		public ReportInfo(String sender_email, String optional_email,
				String token_id, String bug_type, String message, String id, String is_active,String dept_id, String notification_number) {

			this.sender_email = sender_email;
			this.optional_email = optional_email;
			this.token_id = token_id;
			this.bug_type = bug_type;
			this.message = message;
			this.id = id;
			this.is_active=is_active;
			this.dept_id=dept_id;
			this.notification_number=notification_number;
		}
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	
    }
	
	/**
	 * Created fresh for each row inside getView and never stored as the row's tag.
	 */
	static class ViewHolder {
		TextView Issue, Message, Ticket_id,status,btnCustom,Message_btn;
		LinearLayout status_lout;
		FrameLayout sendmessage;
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
        // Builds the same titled list dialog of the optionsArray items whatever id is passed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose option")
        .setItems(R.array.optionsArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
            }
        });
        return builder.create();
    }
}
