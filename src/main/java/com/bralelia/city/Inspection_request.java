/*
 * Collects an inspection request (date, name, two address lines, sender email, phone, comments)
 * and sends it to a web service for the recipient passed in the "email" extra. Submit copies every
 * field into string fields and checks that the sender email is non-empty and matches a pattern,
 * then starts AsyncLogin. AsyncLogin fills empty date parts with zeros, sends through JSONParser,
 * and closes the form only when the response is non-null. Pressed buttons turn dark, and a
 * Runnable on the shared Handler restores the theme background a second later.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Inspection_request extends Activity {
	EditText Day ;
	EditText Month;
	EditText Year;
	EditText Name;
	EditText Address1;
	EditText Address2;
	EditText Sender_Email;
	EditText Phone;
	EditText Additional_Comments;
	Button Cancel;
	Button Submit;
	TextView contact_info;
	/**
	 * Submit fills these from the form before starting AsyncLogin, whose doInBackground reads them
	 * and may overwrite the date parts.
	 */
	String Receipent_Email,day,month,year,name,address1,address2,sender_email,phone,additional_comments;  
	ProgressBar mTitleProgressBar;
	  Theme_seter_Utility Theme_seter;
	  RelativeLayout titlebar_layout_id;
	  private Pattern emailPattern;
	  /**
	   * Created in onCreate on the main thread, so the delayed runnables posted to it run on the
	   * UI thread.
	   */
	  Handler handler;
	  private JSONParser jsonParser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inspection_request);
		// getString returns null when "email" is absent, and that null is passed to the web
		// service unchanged.
		Receipent_Email=getIntent().getExtras().getString("email");
		Log.d("email+title", ">>"+Receipent_Email);
		handler = new Handler();
		Cancel=(Button)findViewById(R.id.cancelbtn);
		Submit=(Button)findViewById(R.id.submitdbtn);
		contact_info=(TextView)findViewById(R.id.contactinfo);
		Day=(EditText)findViewById(R.id.day);
		Month=(EditText)findViewById(R.id.month);
		Year=(EditText)findViewById(R.id.year);
		Name=(EditText)findViewById(R.id.name);
		Address1=(EditText)findViewById(R.id.address1);
		Address2=(EditText)findViewById(R.id.address2);
		Sender_Email=(EditText)findViewById(R.id.email);
		Phone=(EditText)findViewById(R.id.phone);
		Additional_Comments=(EditText)findViewById(R.id.additional_comments);
		Theme_seter=new Theme_seter_Utility();
		// The font is loaded from assets and applied to every view under root_lout by setFont,
		// after which contact_info is set to the bold style.
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.root_lout);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
		 int topbar_code=Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		Cancel.setBackgroundResource(topbar_code);	
		Submit.setBackgroundResource(topbar_code);
		contact_info.setTypeface(mFont,Typeface.BOLD);
		mTitleProgressBar=(ProgressBar)findViewById(R.id.progress);
		 mTitleProgressBar.setVisibility(View.INVISIBLE);
		 TextView titlebar_textView=(TextView)findViewById(R.id.titlebar_textView);
		 titlebar_textView.setText("REQUEST");
		 final ImageView titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
		 titlebar_back.setOnClickListener(new View.OnClickListener() {
	 			
	 			@Override
	 			public void onClick(View arg0) {
	 			   titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155)); 
	 				 finish();
	 			}
	 		});
		// One array holding a 2-character LengthFilter is shared by Day and Month, and Year gets a
		// 4-character filter; the filters limit length only, not which characters are typed.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(2);
		Day.setFilters(FilterArray);
		Month.setFilters(FilterArray);
		InputFilter[] FilterArray1= new InputFilter[1];
		FilterArray1[0] = new InputFilter.LengthFilter(4);
		Year.setFilters(FilterArray1);
		
		Cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opaque dark colour shown as the pressed state.
				Cancel.setBackgroundColor(Color.argb(255, 11, 24, 39)); 
				// The pressed colour is restored from the theme after one second.
				Runnable r = new Runnable(){
						public void run() {
						    int topbar_code=Theme_seter.set_front_layer("5");
						    Cancel.setBackgroundResource(topbar_code);
						}
					};
					handler.postDelayed(r, 1000);
				// finish runs at once, but the restore runnable posted above still fires one
				// second later.
				finish();
			}
		});
	
		Submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// The restore is posted before validation, so the colour comes back even when the
				// email is rejected.
				Submit.setBackgroundColor(Color.argb(255, 11, 24, 39)); 
				// The pressed colour is restored from the theme after one second.
				Runnable r = new Runnable(){
					public void run() {
					    int topbar_code=Theme_seter.set_front_layer("5");
					    Submit.setBackgroundResource(topbar_code);
					    }
					};
					handler.postDelayed(r, 1000);
				day=Day.getText().toString();
				month=Month.getText().toString();
				year=Year.getText().toString();
				name=Name.getText().toString();
				address1=Address1.getText().toString();
				address2=Address2.getText().toString();
				sender_email=Sender_Email.getText().toString();
				phone=Phone.getText().toString();
				additional_comments=Additional_Comments.getText().toString();
				// Only a truly empty string is caught here; whitespace reaches the pattern check
				// and fails there.
				if(sender_email.equals(""))
				{
					Toast.makeText(Inspection_request.this,"Please enter email address", Toast.LENGTH_LONG).show();
				}	
				else
				{
					// A new AsyncLogin is made for each tap because an AsyncTask instance can
					// execute only once.
					if(eMailValidation(sender_email))
					{
						AsyncLogin as=new AsyncLogin();
						  as.execute();
					}
					else
					{
						Toast.makeText(Inspection_request.this,"Please enter valid email address", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	public boolean eMailValidation(String emailstring) {

		emailPattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}

	class AsyncLogin extends AsyncTask<Void, Void, String> {
		  /**
		   * The dialog is built with the task and bound to this activity's window.
		   */
		  ProgressDialog dialog = new ProgressDialog(Inspection_request.this);
		  @Override
		  protected String doInBackground(Void... params) {
				// empty date fields are sent as zeros
				if(day.equals(""))
				{
					// Only empty parts are replaced, so inputs 5, empty and 2024 are sent as
					// "5/00/2024".
					day="00";
				}
				if(month.equals(""))
				{
					month="00";
				}
				if(year.equals(""))
				{
					year="0000";
				}
			  // The endpoint is WEB_URL_SUFFIX followed by the PHP path; the date goes as
			  // day/month/year in a single argument.
			  jsonParser=new JSONParser();
		   String str=jsonParser.Sendemail_Inspectios(ApplicationConstants.WEB_URL_SUFFIX+"webservices/send_email_inspection.php",sender_email,Receipent_Email,day+"/"+month+"/"+year,name,address1,address2,phone,additional_comments);
		   Log.d("response>>>>>>>>>>", ">>>>>.."+str);
		   // null when the request failed, so onPostExecute keeps the form open
		   return str;
		  }
		  @Override
		  protected void onPostExecute(String result) {
			  try
			  {
				  // Runs on the UI thread: the dialog always closes first, and any exception after
				  // that is printed rather than crashing.
				  dialog.cancel();
				  if(result != null)
					 finish();
				  else
					  Toast.makeText(Inspection_request.this, "Could not send your request, please try again", Toast.LENGTH_LONG).show();
			  }
			  catch(Exception e)
			  {
				  e.printStackTrace();
			  }
		  }

		  @Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		   dialog.setMessage("Sending....Please Wait");
		   // Not cancelable, so the user cannot dismiss it while the request runs.
		   dialog.setCancelable(false);
		   dialog.show();
		  }
		 }
}
