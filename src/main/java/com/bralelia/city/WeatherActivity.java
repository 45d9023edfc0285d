/*
 * Shows a weather screen built from a JSON string that arrives in the launching intent under the
 * extra "data". onCreate first binds every view, applies an asset font and styles the title bar,
 * then parses the JSON. The first entry of "current_condition" fills the current temperature and
 * icon. Entries 0 to 4 of the "weather" array fill today's high and low and four later days, with
 * weekday images for entries 2 to 4. Icons come from matching lowercase keywords in the first
 * "weatherDesc" value against an ordered chain where the first match wins.
 */
package com.bralelia.city;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralelia.city.util.Theme_seter_Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state beyond the view fields bound once in onCreate and the raw JSON text, and defines
 * no other lifecycle methods, so everything is drawn in a single pass at creation.
 */
public class WeatherActivity extends Activity {
	
	TextView current_temp;
	TextView current_high;
	TextView current_low;
	/**
	 * The numbering is offset from the array index: tomorrow_* shows entry 1 of "weather",
	 * tomorrow1_* entry 2, tomorrow2_* entry 3 and tomorrow3_* entry 4.
	 */
	TextView tomorrow_high;
	TextView tomorrow_low;
	TextView tomorrow1_high;
	ImageView tomorrow_img;
	ImageView tomorrow1_img;
	ImageView tomorrow2_img;
	ImageView tomorrow3_img;
	TextView tomorrow1_low;
	TextView tomorrow2_high;
	TextView tomorrow2_low;
	TextView tomorrow3_high;
	/**
	 * next1, next2 and next3 receive a weekday drawable for entries 2, 3 and 4 of "weather"; entry
	 * 1 gets no weekday image.
	 */
	ImageView next1;
	ImageView next2;
	ImageView next3;
	TextView tomorrow3_low;

	/**
	 * Gets its icon from the "current_condition" description, not from any entry of the "weather"
	 * array.
	 */
	ImageView current_img;
	ProgressBar progress;
	/**
	 * Raw JSON from the intent extra; it is parsed twice, once for "current_condition" and once
	 * for "weather".
	 */
	private String data;
	RelativeLayout titlebar_layout_id;
	/**
	 * Used only twice: setFont over the root view group and set_front_layer to pick the title bar
	 * background.
	 */
	Theme_seter_Utility Theme_seter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, which look up views in this layout and
		// would return null without it.
		setContentView(R.layout.weather_newui1);
		
		progress = (ProgressBar) findViewById(R.id.progress);
		
		current_temp = (TextView) findViewById(R.id.current_temp);
		current_high = (TextView) findViewById(R.id.today_hight_temp);
		current_low = (TextView) findViewById(R.id.today_low_temp);
		
		tomorrow_high = (TextView) findViewById(R.id.tomorrow_high_temp);
		tomorrow_low = (TextView) findViewById(R.id.tomorrow_low_temp);
		
		tomorrow1_high = (TextView) findViewById(R.id.tomorrow_high_next1);
		tomorrow1_low = (TextView) findViewById(R.id.tomorrow_low_next1);
		tomorrow2_high = (TextView) findViewById(R.id.tomorrow_high_next2);
		tomorrow2_low = (TextView) findViewById(R.id.tomorrow_low_next2);
		tomorrow3_high = (TextView) findViewById(R.id.tomorrow_high_next3);
		tomorrow3_low = (TextView) findViewById(R.id.tomorrow_low_next3);
		
		
		next1 = (ImageView) findViewById(R.id.next1);
		next2 = (ImageView) findViewById(R.id.next2);
		next3 = (ImageView) findViewById(R.id.next3);
		
		current_img = (ImageView) findViewById(R.id.current_temp_img);
		 tomorrow_img = (ImageView) findViewById(R.id.tomorrow_img);
		 tomorrow1_img = (ImageView) findViewById(R.id.tomorrow_img_next1);
		 tomorrow2_img = (ImageView) findViewById(R.id.tomorrow_img_next2);
		 tomorrow3_img = (ImageView) findViewById(R.id.tomorrow_img_next3);
		
		// The data arrives complete in the intent, so nothing on this screen loads and the bar is
		// hidden at once and not shown again in this class.
		progress.setVisibility(View.INVISIBLE);
		
		/*************Apply custom font*****************/

		Theme_seter = new Theme_seter_Utility();
		// The font is loaded by asset path, once, and shared by the root-wide call and the bold
		// calls below.
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.weather_root);
		Theme_seter.setFont(root, mFont);
		// These calls come after the root-wide setFont so the bold style is the last one applied
		// to the temperature views.
		current_temp.setTypeface(mFont, Typeface.BOLD);
		current_high.setTypeface(mFont, Typeface.BOLD);
		current_low.setTypeface(mFont, Typeface.BOLD);
		tomorrow_high.setTypeface(mFont, Typeface.BOLD);
		tomorrow_low.setTypeface(mFont, Typeface.BOLD);
		tomorrow1_high.setTypeface(mFont, Typeface.BOLD);
		tomorrow1_low.setTypeface(mFont, Typeface.BOLD);
		tomorrow2_high.setTypeface(mFont, Typeface.BOLD);
		tomorrow2_low.setTypeface(mFont, Typeface.BOLD);
		tomorrow3_high.setTypeface(mFont, Typeface.BOLD);
		tomorrow3_low.setTypeface(mFont, Typeface.BOLD);
		
		/*******************For title bar designing*******************************/
		
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		
		// The returned int is used directly as a drawable resource id for the title bar
		// background.
		int topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText(" WEATHER DETAILS ");
		// Declared final so the anonymous listener below can refer to it.
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tints the back arrow grey as press feedback; finish() then closes this screen
				// and returns to the one beneath it.
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish(); 
			}
		});
		
		// Null when the launching intent lacks the extra; parsing then fails inside the try below
		// and no data view is filled.
		data = getIntent().getStringExtra("data");
		
		// One try covers all parsing, so the first missing key or malformed value stops the
		// filling there; views set before it keep their new text and later ones keep their layout
		// defaults.
		try {
			JSONObject obj = new JSONObject(data);
			// Only element 0 of "current_condition" is read; temp_F is shown as raw text with no
			// unit added.
			JSONArray array_current = obj.getJSONArray("current_condition");
			JSONObject current_condition = array_current.getJSONObject(0);
			current_temp.setText(current_condition.getString("temp_F"));
			JSONArray weatherarray_desc = current_condition.getJSONArray("weatherDesc");
			// Runs once, with j = 0, so only the first "weatherDesc" entry is used; an empty array
			// throws and ends all parsing.
			for(int j = 0; j < 1; j++){
				JSONObject ja = weatherarray_desc.getJSONObject(j);
			
				String weather = ja.getString("value");
				// Lowercased so the keyword tests below match regardless of how the source
				// capitalises the text.
				weather = weather.toLowerCase();
				
				// Branch order decides the icon because the first true test wins: "light rain with
				// thunderstorm" contains "rain" and gets the rain icon before the thunderstorm
				// test is reached, and "partly cloudy" contains both "artly" and "cloud" so it
				// gets partlycloudy before the plain cloud test.
				if(weather.contains("night clear") && weather.contains("clear")){
					current_img.setBackgroundResource(R.drawable.nightclear);
				}
				else if(weather.contains("night") && weather.contains("cloud")){
					current_img.setBackgroundResource(R.drawable.nightcloudy);
				}
				else if(weather.contains("night") && weather.contains("rain")){
					current_img.setBackgroundResource(R.drawable.nightrain);
				}
				else if(weather.contains("night") && weather.contains("snow")){
					current_img.setBackgroundResource(R.drawable.nightsnow);
				}
				else if(weather.contains("artly") && weather.contains("cloud")){
					current_img.setBackgroundResource(R.drawable.partlycloudy);
				}
				else if(weather.contains("rain") && weather.contains("drizzle")){
					current_img.setBackgroundResource(R.drawable.rain);
				}
				else if(weather.contains("rain") || weather.contains("drizzle")){
					current_img.setBackgroundResource(R.drawable.rain);
				}
				else if(weather.contains("snow") || weather.contains("ice")){
					current_img.setBackgroundResource(R.drawable.snow);
				}
				else if(weather.contains("sunny") || weather.contains("fair")|| weather.contains("clear")){
					current_img.setBackgroundResource(R.drawable.sunny);
				}
				else if(weather.contains("thunderstorm")){
					current_img.setBackgroundResource(R.drawable.thunderstorm);
				}
				else if(weather.contains("wind") || weather.contains("mist")|| weather.contains("fog")){
					current_img.setBackgroundResource(R.drawable.windy);
				}
				else if(weather.contains("cloud")|| weather.contains("overcast")|| weather.contains("smoke")){
					current_img.setBackgroundResource(R.drawable.cloudy);
				}
				else{
					current_img.setBackgroundResource(R.drawable.sunny);
				}
			}
			// Re-parses the same text rather than reusing obj; each entry of "weather" is one day,
			// with index 0 being today.
			JSONArray array = new JSONObject(data).getJSONArray("weather");
			for(int i =0; i < array.length();i++){
				JSONObject json = array.getJSONObject(i);
				
				// Entry 0 supplies only today's high and low; today's icon was already set from
				// "current_condition" above.
				if(i==0){
					current_high.setText(json.getString("tempMaxF"));
					current_low.setText(json.getString("tempMinF"));
				}
				else if(i==1){
					tomorrow_high.setText(json.getString("tempMaxF"));
					tomorrow_low.setText(json.getString("tempMinF"));
					JSONArray weatherarray = json.getJSONArray("weatherDesc");
					// Same single-pass keyword chain as for the current icon, writing to
					// tomorrow_img.
					for(int j = 0; j < 1; j++){
						JSONObject ja = weatherarray.getJSONObject(j);
						String weather = ja.getString("value");
						weather = weather.toLowerCase();
						
						if(weather.contains("night clear") && weather.contains("clear")){
							tomorrow_img.setBackgroundResource(R.drawable.nightclear);
						}
						else if(weather.contains("night") && weather.contains("cloud")){
							tomorrow_img.setBackgroundResource(R.drawable.nightcloudy);
						}
						else if(weather.contains("night") && weather.contains("rain")){
							tomorrow_img.setBackgroundResource(R.drawable.nightrain);
						}
						else if(weather.contains("night") && weather.contains("snow")){
							tomorrow_img.setBackgroundResource(R.drawable.nightsnow);
						}
						else if(weather.contains("artly") && weather.contains("cloud")){
							tomorrow_img.setBackgroundResource(R.drawable.partlycloudy);
						}
						else if(weather.contains("rain") && weather.contains("drizzle")){
							tomorrow_img.setBackgroundResource(R.drawable.rain);
						}
						else if(weather.contains("rain") || weather.contains("drizzle")){
							tomorrow_img.setBackgroundResource(R.drawable.rain);
						}
						else if(weather.contains("snow") || weather.contains("ice")){
							tomorrow_img.setBackgroundResource(R.drawable.snow);
						}
						else if(weather.contains("sunny") || weather.contains("fair")|| weather.contains("clear")){
							tomorrow_img.setBackgroundResource(R.drawable.sunny);
						}
						else if(weather.contains("thunderstorm")){
							tomorrow_img.setBackgroundResource(R.drawable.thunderstorm);
						}
						else if(weather.contains("wind") || weather.contains("mist")|| weather.contains("fog")){
							tomorrow_img.setBackgroundResource(R.drawable.windy);
						}
						else if(weather.contains("cloud")|| weather.contains("overcast")|| weather.contains("smoke")){
							tomorrow_img.setBackgroundResource(R.drawable.cloudy);
						}
						else{
							tomorrow_img.setBackgroundResource(R.drawable.sunny);
						}
					}
				}
				else if(i == 2){
					tomorrow1_high.setText(json.getString("tempMaxF"));
					tomorrow1_low.setText(json.getString("tempMinF"));
					// This inner try keeps a missing or badly formatted "date" from ending the
					// outer parse, so the icon below is still set.
					try {
						  
						String day=json.getString("date");
						// Expects dates written as year-month-day with dashes; any other shape
						// throws ParseException, caught below.
						SimpleDateFormat  inFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date date = inFormat.parse(day);
						
						// Locale.US fixes the full day name in English, so formatting a parsed
						// date gives one of the seven names tested below.
						SimpleDateFormat outFormat = new SimpleDateFormat("EEEE", Locale.US);
						String goal = outFormat.format(date);
						// Debug log of the computed day name only; the tag is a plain marker
						// string.
						Log.d(">>>>>>>>>>>>", goal);
						
						// The day name is formatted in English whatever the device's locale, so it
						// matches these comparisons. With no match, next1 keeps whatever background
						// the layout gave it.
						if (goal.equals("Friday")) 
						{
							next1.setBackgroundResource(R.drawable.friday);
				        }
						else if (goal.equals("Sunday")) 
						{
							next1.setBackgroundResource(R.drawable.sunday);
				        }
						else if (goal.equals("Monday")) 
						{
							next1.setBackgroundResource(R.drawable.monday);
				        }
						else if (goal.equals("Tuesday")) 
						{
							next1.setBackgroundResource(R.drawable.tuesday);
				        }
						else if (goal.equals("Wednesday")) 
						{
							next1.setBackgroundResource(R.drawable.wednesday);
				        }
						else if (goal.equals("Thursday")) 
						{
							next1.setBackgroundResource(R.drawable.thursday);
				        }
						else if (goal.equals("Saturday")) 
						{
							next1.setBackgroundResource(R.drawable.saturday);
				        }
						
					}
					
					catch(Exception e)
					{
						// Only the stack trace is printed; next1 keeps its layout background and
						// control moves on to the icon.
						e.printStackTrace();
					}
					
					// Read after the date block so a date failure cannot skip it; a missing
					// "weatherDesc" here still ends the whole parse.
					JSONArray weatherarray = json.getJSONArray("weatherDesc");
					for(int j = 0; j < 1; j++){
						JSONObject ja = weatherarray.getJSONObject(j);
						String weather = ja.getString("value");
						weather = weather.toLowerCase();
						
						if(weather.contains("night clear") && weather.contains("clear")){
							tomorrow1_img.setBackgroundResource(R.drawable.nightclear);
						}
						else if(weather.contains("night") && weather.contains("cloud")){
							tomorrow1_img.setBackgroundResource(R.drawable.nightcloudy);
						}
						else if(weather.contains("night") && weather.contains("rain")){
							tomorrow1_img.setBackgroundResource(R.drawable.nightrain);
						}
						else if(weather.contains("night") && weather.contains("snow")){
							tomorrow1_img.setBackgroundResource(R.drawable.nightsnow);
						}
						else if(weather.contains("artly") && weather.contains("cloud")){
							tomorrow1_img.setBackgroundResource(R.drawable.partlycloudy);
						}
						else if(weather.contains("rain") && weather.contains("drizzle")){
							tomorrow1_img.setBackgroundResource(R.drawable.rain);
						}
						else if(weather.contains("rain") || weather.contains("drizzle")){
							tomorrow1_img.setBackgroundResource(R.drawable.rain);
						}
						else if(weather.contains("snow") || weather.contains("ice")){
							tomorrow1_img.setBackgroundResource(R.drawable.snow);
						}
						else if(weather.contains("sunny") || weather.contains("fair")|| weather.contains("clear")){
							tomorrow1_img.setBackgroundResource(R.drawable.sunny);
						}
						else if(weather.contains("thunderstorm")){
							tomorrow1_img.setBackgroundResource(R.drawable.thunderstorm);
						}
						else if(weather.contains("wind") || weather.contains("mist")|| weather.contains("fog")){
							tomorrow1_img.setBackgroundResource(R.drawable.windy);
						}
						else if(weather.contains("cloud")|| weather.contains("overcast")|| weather.contains("smoke")){
							tomorrow1_img.setBackgroundResource(R.drawable.cloudy);
						}
						else{
							tomorrow1_img.setBackgroundResource(R.drawable.sunny);
						}
					}
				}
				else if(i == 3){
					
					tomorrow2_high.setText(json.getString("tempMaxF"));
					tomorrow2_low.setText(json.getString("tempMinF"));
					
					// As with entry 2, a date failure is contained here so tomorrow2_img is still
					// set.
					try
					{
						  
						String day=json.getString("date");
						SimpleDateFormat  inFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date date = inFormat.parse(day);
						
						// Day names in English regardless of device locale, matching the literal
						// comparisons that follow.
						SimpleDateFormat outFormat = new SimpleDateFormat("EEEE", Locale.US);
						String goal = outFormat.format(date);
						Log.d(">>>>>>>>>>>>", goal);
						
						// A name matching none of the seven literals leaves next2 with its layout
						// background.
						if (goal.equals("Friday")) 
						{
							next2.setBackgroundResource(R.drawable.friday);
				        }
							else if (goal.equals("Sunday")) 
						{
								next2.setBackgroundResource(R.drawable.sunday);
					    }
						else if (goal.equals("Monday")) 
						{
							next2.setBackgroundResource(R.drawable.monday);
				        }
						else if (goal.equals("Tuesday")) 
						{
							next2.setBackgroundResource(R.drawable.tuesday);
				        }
						else if (goal.equals("Wednesday")) 
						{
							next2.setBackgroundResource(R.drawable.wednesday);
				        }
						else if (goal.equals("Thursday")) 
						{
							next2.setBackgroundResource(R.drawable.thursday);
				        }
						else if (goal.equals("Saturday")) 
						{
							next2.setBackgroundResource(R.drawable.saturday);
				        }
					}
						
						catch(Exception e)
						{
							// Date errors for entry 3 are only printed; temperatures already set
							// stay in place.
							e.printStackTrace();
						}
					
					// Same keyword chain as above, writing to tomorrow2_img.
					JSONArray weatherarray = json.getJSONArray("weatherDesc");
					for(int j = 0; j < 1; j++){
						JSONObject ja = weatherarray.getJSONObject(j);
						String weather = ja.getString("value");
						weather = weather.toLowerCase();
						
						if(weather.contains("night clear") && weather.contains("clear")){
							tomorrow2_img.setBackgroundResource(R.drawable.nightclear);
						}
						else if(weather.contains("night") && weather.contains("cloud")){
							tomorrow2_img.setBackgroundResource(R.drawable.nightcloudy);
						}
						else if(weather.contains("night") && weather.contains("rain")){
							tomorrow2_img.setBackgroundResource(R.drawable.nightrain);
						}
						else if(weather.contains("night") && weather.contains("snow")){
							tomorrow2_img.setBackgroundResource(R.drawable.nightsnow);
						}
						else if(weather.contains("artly") && weather.contains("cloud")){
							tomorrow2_img.setBackgroundResource(R.drawable.partlycloudy);
						}
						else if(weather.contains("rain") && weather.contains("drizzle")){
							tomorrow2_img.setBackgroundResource(R.drawable.rain);
						}
						else if(weather.contains("rain") || weather.contains("drizzle")){
							tomorrow2_img.setBackgroundResource(R.drawable.rain);
						}
						else if(weather.contains("snow") || weather.contains("ice")){
							tomorrow2_img.setBackgroundResource(R.drawable.snow);
						}
						else if(weather.contains("sunny") || weather.contains("fair")|| weather.contains("clear")){
							tomorrow2_img.setBackgroundResource(R.drawable.sunny);
						}
						else if(weather.contains("thunderstorm")){
							tomorrow2_img.setBackgroundResource(R.drawable.thunderstorm);
						}
						else if(weather.contains("wind") || weather.contains("mist")|| weather.contains("fog")){
							tomorrow2_img.setBackgroundResource(R.drawable.windy);
						}
						else if(weather.contains("cloud")|| weather.contains("overcast")|| weather.contains("smoke")){
							tomorrow2_img.setBackgroundResource(R.drawable.cloudy);
						}
						else{
							tomorrow2_img.setBackgroundResource(R.drawable.sunny);
						}
					}
				}
				else if(i==4)
				{
					
					tomorrow3_high.setText(json.getString("tempMaxF"));
					tomorrow3_low.setText(json.getString("tempMinF"));
					
					// Contains date failures for entry 4 so tomorrow3_img below is still set.
					try 
					{
						  
						String day=json.getString("date");
						SimpleDateFormat  inFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date date = inFormat.parse(day);
						
						// English full day name again, whatever the device's locale.
						SimpleDateFormat outFormat = new SimpleDateFormat("EEEE", Locale.US);
						String goal = outFormat.format(date);
						Log.d(">>>>>>>>>>>>", goal);
						
						// With no matching name, next3 keeps the background given by the layout.
						if (goal.equals("Friday")) 
						{
							next3.setBackgroundResource(R.drawable.friday);
				        }
							else if (goal.equals("Sunday")) 
						{
								next3.setBackgroundResource(R.drawable.sunday);
					    }
						else if (goal.equals("Monday")) 
						{
							next3.setBackgroundResource(R.drawable.monday);
				        }
						else if (goal.equals("Tuesday")) 
						{
							next3.setBackgroundResource(R.drawable.tuesday);
				        }
						else if (goal.equals("Wednesday")) 
						{
							next3.setBackgroundResource(R.drawable.wednesday);
				        }
						else if (goal.equals("Thursday")) 
						{
							next3.setBackgroundResource(R.drawable.thursday);
				        }
						else if (goal.equals("Saturday")) 
						{
							next3.setBackgroundResource(R.drawable.saturday);
				        }
						
					}
					
					catch(Exception e)
					{
						// Only the trace is printed; tomorrow3 temperatures set above remain.
						e.printStackTrace();
					}
					
					// Same single-pass chain, writing to tomorrow3_img; an empty "weatherDesc"
					// throws into the outer catch.
					JSONArray weatherarray = json.getJSONArray("weatherDesc");
					for(int j = 0; j < 1; j++){
						JSONObject ja = weatherarray.getJSONObject(j);
						String weather = ja.getString("value");
						weather = weather.toLowerCase();
						
						if(weather.contains("night clear") && weather.contains("clear")){
							tomorrow3_img.setBackgroundResource(R.drawable.nightclear);
						}
						else if(weather.contains("night") && weather.contains("cloud")){
							tomorrow3_img.setBackgroundResource(R.drawable.nightcloudy);
						}
						else if(weather.contains("night") && weather.contains("rain")){
							tomorrow3_img.setBackgroundResource(R.drawable.nightrain);
						}
						else if(weather.contains("night") && weather.contains("snow")){
							tomorrow3_img.setBackgroundResource(R.drawable.nightsnow);
						}
						else if(weather.contains("artly") && weather.contains("cloud")){
							tomorrow3_img.setBackgroundResource(R.drawable.partlycloudy);
						}
						else if(weather.contains("rain") && weather.contains("drizzle")){
							tomorrow3_img.setBackgroundResource(R.drawable.rain);
						}
						else if(weather.contains("rain") || weather.contains("drizzle")){
							tomorrow3_img.setBackgroundResource(R.drawable.rain);
						}
						else if(weather.contains("snow") || weather.contains("ice")){
							tomorrow3_img.setBackgroundResource(R.drawable.snow);
						}
						else if(weather.contains("sunny") || weather.contains("fair")|| weather.contains("clear")){
							tomorrow3_img.setBackgroundResource(R.drawable.sunny);
						}
						else if(weather.contains("thunderstorm")){
							tomorrow3_img.setBackgroundResource(R.drawable.thunderstorm);
						}
						else if(weather.contains("wind") || weather.contains("mist")|| weather.contains("fog")){
							tomorrow3_img.setBackgroundResource(R.drawable.windy);
						}
						else if(weather.contains("cloud")|| weather.contains("overcast")|| weather.contains("smoke")){
							tomorrow3_img.setBackgroundResource(R.drawable.cloudy);
						}
						else{
							tomorrow3_img.setBackgroundResource(R.drawable.sunny);
						}
						
						
					}
				}
			}
			
		} 
		catch (Exception e) {
			// Catches JSON errors and a null "data" alike; it only prints the trace, so the screen
			// stays open with whatever was filled before the failure.
			e.printStackTrace();
		}
		
	}
}
