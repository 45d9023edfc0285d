/*
 * Collects a sender address, subject and message and sends them to the recipient given to the
 * constructor. Tapping OK copies the three fields into strings, rejects an empty or malformed
 * sender with a toast, and otherwise starts an AsyncLogin task. That task posts the strings to
 * send_email.php off the UI thread and dismisses the dialog only when a response comes back. Both
 * buttons flash a dark colour and get the themed background back after one second via the shared
 * Handler.
 */
package com.bralelia.city;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Email_Dialog extends Dialog implements View.OnClickListener {
	/**
	 * Recompiled on each eMailValidation call rather than once.
	 */
	private Pattern emailPattern;
	private JSONParser jsonParser;
	ProgressBar mTitleProgressBar;
	/**
	 * Filled from the EditTexts on the UI thread before the task starts, so doInBackground reads
	 * plain strings, not views.
	 */
	String sendertext = "";
	String subtext = "";
	String messagetext = "";
	Handler handler;

	Button okButton;
	LinearLayout department;
	LinearLayout service;
	EditText sender;
	EditText subject;
	EditText message;
	TextView title;
	Button cancel;
	LinearLayout lout;

	Theme_seter_Utility Theme_seter;

	/**
	 * The constructor's email argument. It is sent to the server as the recipient and never shown
	 * in the dialog.
	 */
	String receipent_id;

	public Email_Dialog(Context context, String email, String depa_service_title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_dialog1);

		handler = new Handler();
		okButton = (Button) findViewById(R.id.OkButton);
		department = (LinearLayout) findViewById(R.id.department);
		service = (LinearLayout) findViewById(R.id.service);
		sender = (EditText) findViewById(R.id.senderemail);
		subject = (EditText) findViewById(R.id.subject);
		message = (EditText) findViewById(R.id.message);
		title = (TextView) findViewById(R.id.title);
		cancel = (Button) findViewById(R.id.cancel);
		lout = (LinearLayout) findViewById(R.id.dialog_title);
		
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(context.getAssets(),"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.dialog_title_root);
		Theme_seter.setFont(root, mFont);

		int topbar_code = Theme_seter.set_front_layer("5");
		lout.setBackgroundResource(topbar_code);
		okButton.setBackgroundResource(topbar_code);
		cancel.setBackgroundResource(topbar_code);
		
		title.setText(depa_service_title);
		receipent_id = email;

		okButton.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	public void onClick(View v) {
		if (v == okButton) {
			// Press feedback. The runnable posted below restores the same themed resource set in
			// the constructor.
			okButton.setBackgroundColor(Color.argb(255, 11, 24, 39));
			Runnable r = new Runnable() {
				@Override
				public void run() {
					int topbar_code = Theme_seter.set_front_layer("5");
					okButton.setBackgroundResource(topbar_code);
				}
			};
			handler.postDelayed(r, 1000);
			sendertext = sender.getText().toString();
			subtext = subject.getText().toString();
			messagetext = message.getText().toString();
			Log.d("receipent_id>>>>>>>>>>", "" + receipent_id);
			// The empty case is checked first so it gets its own message. A non-empty value then
			// has to match the whole pattern.
			if (sendertext.equals("")) {
				Toast.makeText(getContext(),"Please enter email address", Toast.LENGTH_LONG).show();
			} else if (eMailValidation(sendertext)) {
				// A new task for each valid tap, since an AsyncTask instance can execute only
				// once.
				AsyncLogin as = new AsyncLogin();
				as.execute();
			} else {
				Toast.makeText(getContext(),"Please enter valid email address", Toast.LENGTH_LONG).show();
			}
		}
		if (v == cancel) {

			cancel.setBackgroundColor(Color.argb(255, 11, 24, 39));
			Runnable r = new Runnable() {
				@Override
				public void run() {
					int topbar_code = Theme_seter.set_front_layer("5");
					cancel.setBackgroundResource(topbar_code);
				}
			};
			handler.postDelayed(r, 1000);
			// Dismisses right away. The posted runnable still runs a second later on the dismissed
			// dialog's button.
			dismiss();
		}
	}

	public boolean eMailValidation(String emailstring) {
		emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
				+ "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
				+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}

	/**
	 * Sends the email off the UI thread. The result is the server's response, null when sending
	 * failed: then a message says so and this dialog stays open.
	 */
	class AsyncLogin extends AsyncTask<Void, Void, String> {
		/**
		 * Built when the task is created in onClick, so on the UI thread, with the dialog's
		 * context.
		 */
		ProgressDialog dialog = new ProgressDialog(getContext());

		@Override
		protected String doInBackground(Void... arg0) {
			// create new instance of json parser
			jsonParser = new JSONParser();
			// get resonse from the server with inputs
			String response = jsonParser
					.sendemail_cityhall(ApplicationConstants.WEB_URL_SUFFIX
							+ "webservices/send_email.php", sendertext,
							receipent_id, subtext, messagetext);
			Log.d("response>>>>>>>>>>", "///////////////" + response);

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed in both outcomes, before the result is checked.
			dialog.cancel();
			if (result == null) {
				Toast.makeText(getContext(), "Could not send your email, please try again", Toast.LENGTH_LONG).show();
				return;
			}
			Email_Dialog.this.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show the progress dialog
			dialog.setMessage("Sending....Please Wait");
			// Not cancelable, so the user cannot close it with the back button while the request
			// is still running.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

}
