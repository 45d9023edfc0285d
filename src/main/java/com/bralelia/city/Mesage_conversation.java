/*
 * Shows the message thread for one reported issue and opens a reply screen for it. onCreate reads
 * the issue id from a bundle in the launching intent, styles the screen and, when online, requests
 * the thread as a JSON array with asyncReportIssue as the AQuery callback; onResume sends the same
 * request. The callback builds ReportInfo entries and an adapter that places city admin and user
 * messages in two different parts of each row. The Reply button starts Message_Dialog with the
 * issue id, and returning from that screen triggers onResume's reload.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gcm.GCMRegistrar;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mesage_conversation extends Activity implements AdapterView.OnItemClickListener {
	private AQuery aq;
	private Activity context;

	private ListView lv;
	private LayoutInflater inflater;
	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id;
	String id;
	String cityId,comment1,comment2,type,comment3,email;
	ProgressBar mTitleProgressBar;
	String issue_id;
	LinearLayout lout_reply;
	Button Reply;

	/**
	 * One message of the thread. The constructor takes the sender first, then the message text,
	 * then the issue id.
	 */
	public class ReportInfo {
		String issue_id;
		String sender, message;
		public ReportInfo(String sender, String messgae, String issue_id) {
			super();
			this.issue_id = issue_id;
			this.sender = sender;
			this.message = messgae;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.message_conversation);
		
		Reply=(Button)findViewById(R.id.reply);
		lout_reply=(LinearLayout)findViewById(R.id.lout_reply);
		lout_reply.setVisibility(View.VISIBLE);
		// The caller must put a Bundle under "i_id" holding an "issue_id" string. Without it,
		// getBundleExtra returns null and the getString call below throws.
		Bundle extras = getIntent().getBundleExtra("i_id");
		issue_id  = extras.getString("issue_id");
		inflater = LayoutInflater.from(this);
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.report_issue_main);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		int topbar_code = Theme_seter
				.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		final TextView heading_text = (TextView) findViewById(R.id.titlebar_textView);
		heading_text.setText("");
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		
		if (ApplicationConstants.isOnline(context)) {
			// PreferenceConnector.readString is given the key REGISTRE_ID and the current GCM
			// registration id, and its result is sent as device_token.
			String regId = PreferenceConnector.readString(context,
					"REGISTRE_ID", GCMRegistrar.getRegistrationId(this));
			String messages_url = ApplicationConstants.WEB_URL_SUFFIX
					+ "webservices/issue_messages.php?id="
					+ "46" + "&issue_id="+issue_id+"&device_token="+ regId+"&read_messages=1";
			// AQuery calls the public method named "asyncReportIssue" on this activity by
			// reflection, so the string and the method name must match.
			aq.progress(mTitleProgressBar).ajax(messages_url, JSONArray.class,
					10000L, this, "asyncReportIssue");
		} else {
			ApplicationConstants.showNetworkAlert(context);
		}
		lv = (ListView) findViewById(R.id.lview1);
		lv.setOnItemClickListener(this);
	
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
		Reply.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				try{
					// Message_Dialog reads this as a plain string extra, not in the bundle form
					// this screen itself expects.
					context.startActivity(new Intent(context, Message_Dialog.class).putExtra("issue_id",issue_id));
				}catch(Exception e){
					e.printStackTrace();
				}
				}
		});
	}
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the first display sends this request twice.
		// Later calls reload the thread, for example after a reply has been sent from
		// Message_Dialog.
		super.onResume();
		if (ApplicationConstants.isOnline(context)) {
			String regId = PreferenceConnector.readString(context,
					"REGISTRE_ID", GCMRegistrar.getRegistrationId(this));
			String messages_url = ApplicationConstants.WEB_URL_SUFFIX
					+ "webservices/issue_messages.php?id="
					+ "46" + "&issue_id="+issue_id+"&device_token="+ regId+"&read_messages=1";
			aq.progress(mTitleProgressBar).ajax(messages_url, JSONArray.class,
					10000L, this, "asyncReportIssue");
		} else {
			ApplicationConstants.showNetworkAlert(context);
		}
	}



	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	
	
	/**
	 * A null array leaves the current adapter in place. A JSONException from any element stops the
	 * loop before setAdapter, so the previous list, if any, stays on screen.
	 */
	public void asyncReportIssue(String url, JSONArray json, AjaxStatus status) {
		
		  Log.d("Message conversation Url",">>>>"+url);
		  if (json != null) {
		  List<ReportInfo> events=new ArrayList<ReportInfo>();
		  try { 
			  for (int i = 0; i < json.length(); i++) { 
				  JSONObject obj = json.getJSONObject(i);
				  events.add(new ReportInfo(obj.getString("sender"),
							obj.getString("message"),obj.getString("issue_id")));
		  } 
			  lv.setAdapter(new ArrayAdapter<ReportInfo>(context, 0, events){
				@Override
			public View getView(int position, View view, ViewGroup parent) {
						// Each call inflates and styles a new row without using the recycled view.
						View view1 = inflater.inflate(R.layout.message_con_row,
							null);
			Typeface mFont = Typeface.createFromAsset(Mesage_conversation.this
					.getAssets(), "fonts/baskvl.ttf");
			ViewGroup root = (ViewGroup) view1.findViewById(R.id.list_view);
				Theme_seter.setFont(root, mFont);
				final ReportInfo info = getItem(position);
					// The holder only groups this call's lookups and is not stored on the row.
					ViewHolder holder = new ViewHolder();
					holder.Message = ((TextView) view1.findViewById(R.id.message));
					holder.Sender = ((TextView) view1.findViewById(R.id.sender));
					holder.Message_new = ((TextView) view1.findViewById(R.id.message_new));
					holder.Sender_new = ((TextView) view1.findViewById(R.id.sender_new));
					holder.lin_out = ((LinearLayout) view1.findViewById(R.id.lay_back));
					holder.lin_out_new = ((LinearLayout) view1.findViewById(R.id.lay_back_new));
					// The sender text is matched exactly. "city admin" fills and shows the first
					// text pair and hides the second, and "user" does the reverse. Any other
					// sender sets no text and leaves both layouts at their XML visibility.
					if (info.sender.equals("city admin")){
						holder.Message.setText(info.message);
						holder.Sender.setText(info.sender);
						holder.lin_out.setVisibility(View.VISIBLE);
						holder.lin_out_new.setVisibility(View.GONE);
					}else if(info.sender.equals("user")){
						holder.Message_new.setText(info.message);
						holder.Sender_new.setText(info.sender);
						holder.lin_out.setVisibility(View.GONE);
						holder.lin_out_new.setVisibility(View.VISIBLE);
					}
			return view1;
				}
			 });
	  				 } catch (JSONException e) { 
	  					 e.printStackTrace(); 
	  				 } 
	  			}
	 }
    @Override
	   public Dialog onCreateDialog(int id) {
	       AlertDialog.Builder builder = new AlertDialog.Builder(this);
	       builder.setTitle("Choose option")
	               .setItems(R.array.optionsArray, new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int which) {
	                      
	                   }
	               });
	       return builder.create();
	}
    /**
     * Groups the two alternative sender and message pairs of a row with the container that shows
     * or hides each pair.
     */
    static class ViewHolder {
		TextView Message;
		TextView Message_new;
		TextView Sender_new;
		TextView Sender;
		LinearLayout lin_out;
		LinearLayout lin_out_new;	
	}
}
