/*
 * Lets the user type a reply for one issue and posts it to the send_message web service. onCreate
 * reads the issue id string extra and wires the send button to onClick. onClick rejects empty
 * text, builds newurl from the escaped base URL plus the URL-encoded message, and starts a new
 * AsyncLogin. That task shows a non-cancelable progress dialog and sends newurl through
 * JSONParser.send_issue on a background thread. It then closes the screen on a non-null reply, or
 * keeps the screen open with an error toast. The newurl field carries the built address from
 * onClick to the background thread.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Message_Dialog extends Activity implements View.OnClickListener {
	RelativeLayout titlebar_layout_id;
	Theme_seter_Utility Theme_seter;
	Button send;
	EditText message;
	TextView title;
	/**
	 * issue_id comes from the "issue_id" string extra and is null if the launching intent omits
	 * it; string concatenation then writes it into the URL as the text "null".
	 */
	String issue_id="",messagetext="";
	ProgressBar mTitleProgressBar;
	private JSONParser jsonParser;
	 Handler handler;
	Button okButton;
	Context context;
	LinearLayout lout_send;
	/**
	 * Written on the UI thread in onClick before execute() and read in doInBackground.
	 */
	String newurl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_dialog1);
		final ImageView titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
		handler = new Handler();
		issue_id =getIntent().getStringExtra("issue_id");
		Log.d("id???????????","bbbbbbb"+issue_id);
		send = (Button) findViewById(R.id.send);
		lout_send=(LinearLayout)findViewById(R.id.lout_send);
		lout_send.setVisibility(View.VISIBLE);
		TextView heading_text = (TextView) findViewById(R.id.titlebar_textView);
		heading_text.setText("");
		message = (EditText) findViewById(R.id.message);
		title = (TextView) findViewById(R.id.title);
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.dialog_title_root);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		int topbar_code = Theme_seter
				.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		send.setOnClickListener(this);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the send button is routed here; the back arrow has its own listener.
		if(v==send){
			messagetext=message.getText().toString();
			
			// Only an exactly empty string is refused, so text made only of spaces is still sent.
			if(messagetext.equals("")){
				Toast.makeText(Message_Dialog.this, "Please write message", Toast.LENGTH_LONG).show();
			}else{
			// The typed text is escaped on its own before it joins the query, so '&', '=', '#'
			// and '+' reach the server as typed.
			String url=ApplicationConstants.WEB_URL_SUFFIX+"webservices/send_message.php?issue_id="+issue_id+"&message=";
			
			try{
				  Log.d("before", ">>>>>>>>>>>>"+url);
				  // The base URL goes through the local escaper, which leaves '?', '&' and '='
				  // alone so the query keeps its shape. The message goes through URLEncoder, so
				  // "a&b c" becomes "a%26b+c". If either step throws, newurl keeps its earlier
				  // value (empty on the first send), and the task below still runs.
				  newurl = stringByAddingPercentEscapesUsingEncoding(url)+URLEncoder.encode(messagetext, "UTF-8");
				  Log.d("after", ">>>>>>>>>>>>"+newurl);
				  }catch(Exception e){
				  e.printStackTrace(); 
				  }
			
			
			   // A new task is needed for each send, because an AsyncTask instance can be executed
			   // only once.
			   AsyncLogin as = new AsyncLogin();
			   as.execute();
			  
			}
		}
	}
	
	/**
	 * Works on the encoded bytes, so one non-ASCII character can turn into several escapes.
	 */
	static public String stringByAddingPercentEscapesUsingEncoding(
            String input, String charset)
            throws UnsupportedEncodingException
    {
/* percent-escapes every byte outside printable ASCII and the URL-unsafe characters below */
        byte[] bytes = input.getBytes(charset);
        StringBuilder sb = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++)
        {
            // Java bytes are signed; adding 256 to a negative byte gives a value from 0 to 255, so
            // -61 becomes 195 (0xC3).
            int cp = (bytes[i] >= 0) ? bytes[i] : (bytes[i] + 256);
            // '%' itself is escaped, so an input that already holds "%20" comes out as "%2520".
            if (cp <=0x20 || cp >= 0x7F 
                    || cp == '\"'
                    || cp == '%'
                    || cp == '<'
                    || cp == '>'
                    || cp == 0x20
                    || cp == '['
                    || cp == '\\'
                    || cp == ']'
                    || cp == '^'
                    || cp == '`'
                    || cp == '{'
                    || cp == '|'
                    || cp == '}')
            {
                // "%%" writes a literal percent sign and "%02X" writes two uppercase hex digits,
                // so a space becomes "%20" and byte 195 becomes "%C3".
                sb.append(String.format("%%%02X", cp));
                continue;
            }
            else
                sb.append((char)cp);
        }
        return sb.toString();
    }

	static public String stringByAddingPercentEscapesUsingEncoding(String input)
	{
	try
	{
	return stringByAddingPercentEscapesUsingEncoding(input, "UTF-8");
	}
	catch (UnsupportedEncodingException e)
	{
	throw new RuntimeException("Java platforms are required to support UTF-8");
	}
	}
	
	/**
	 * Posts newurl off the main thread and closes the screen once the server has answered.
	 */
	class AsyncLogin extends AsyncTask<Void, Void, String> {
		/**
		 * Created along with the task in onClick on the UI thread, shown in onPreExecute and
		 * cancelled in onPostExecute.
		 */
		ProgressDialog dialog = new ProgressDialog(Message_Dialog.this);

		@Override
		protected String doInBackground(Void... params) {
			try {
				
				jsonParser = new JSONParser();
				// JSONParser's result is returned unchanged; a null from send_issue is treated the
				// same as an exception.
				String res = jsonParser.send_issue(newurl);
     			Log.d("Response of reply ", ">>>>>>>>>>>>"+  res);
				Log.d("Response of url ", ">>>>>>>>>>>>"+  newurl);
				return res;
				} catch (Exception e) {
				e.printStackTrace();
				}
				// null tells onPostExecute that the request failed or threw.
				return null;
			}

		@Override
		protected void onPostExecute(final String success) {
			// A failed send keeps the screen and the typed text, so the user can send it again.
			if (success == null) {
				Toast.makeText(Message_Dialog.this, "Could not send your message, please try again", Toast.LENGTH_LONG).show();
				dialog.cancel();
				return;
			}
			Toast.makeText(Message_Dialog.this, "Your message sent successfully", Toast.LENGTH_LONG).show();
			dialog.cancel();
			// When this screen was opened from Mesage_conversation, finishing it brings that
			// screen's onResume back, which reloads the thread.
			finish();
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Sending....Please Wait");
			// Not cancelable, so the user cannot dismiss it with the back key while the send is
			// running.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

}
