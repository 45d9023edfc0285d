/*
 * Shows a month calendar of events fetched as JSON and lets the user switch between a day grid and
 * an event list. onCreate builds the views and starts an asynchronous request; AQuery calls
 * asyncGetEvents with the result, which keeps the array in json and passes it to setEvents.
 * setEvents expands each event into one entry per day through buildEventsList, then gives sorted
 * CalendarInfo rows to DateAdapter and per-day markers to CalendarAdapter for the grid. The month
 * field is shared state: the previous and next buttons step it and re-run setEvents on the kept
 * json, and CalendarAdapter moves it to day 1. Tapping a marked day shows only that day's events
 * in the list, where each row can open a calendar insert screen or map directions.
 */
package com.bralelia.city;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener with an empty onItemClick; the grid and list get their own
 * listeners in onCreate.
 */
@SuppressLint("DefaultLocale") 
public class Cal_Activity extends Activity implements AdapterView.OnItemClickListener {
	ProgressBar mTitleProgressBar;
	Theme_seter_Utility Theme_seter;
	LinearLayout calendar_view;
	RelativeLayout event_view;
	RelativeLayout titlebar_layout_id;
	ListView event_list;
	private Activity context;
	/**
	 * The displayed month, shared by reference with each CalendarAdapter, whose constructor sets
	 * its DAY_OF_MONTH to 1.
	 */
	public  Calendar month;
	/**
	 * Last array received from the server, kept so month navigation can rebuild markers and rows
	 * without a new request; it stays null until the first response arrives.
	 */
	JSONArray json;
	/**
	 * Events of the displayed month, one entry per day an event covers, sorted by date and start
	 * time; day taps filter this list.
	 */
	ArrayList<CalendarInfo> events;
	private AQuery aq;
	/**
	 * Date parts of the displayed month as strings; onCreate gives two-digit values, but the
	 * navigation buttons store months without padding, such as "3".
	 */
	private String datee;
	private String months;
	private String year;
	private GridView gridview;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //Removes Title..
		context=this;
		aq = new AQuery(context);
		setContentView(R.layout.calender_main);
		gridview =(GridView)findViewById(R.id.gridview);
		calendar_view = (LinearLayout)findViewById(R.id.calendar_view);
		event_view = (RelativeLayout)findViewById(R.id.event_view);
		event_list = (ListView)findViewById(R.id.events_list);

		Theme_seter= new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.cal_root);
		Theme_seter.setFont(root, mFont);
		ViewGroup root1 = (ViewGroup) findViewById(R.id.l_out);
		Theme_seter.setFont(root1, mFont);

		//Titlebar Theme color
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id); 
		// The argument "5" is passed as given to Theme_seter_Utility; the returned int is used as
		// a background resource id.
		int topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);

		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_title.setText("CALENDAR");
		//Titlebar Back_Button Action
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		// The grey color filter is applied just before finish() closes the activity.
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
		// The three formatters split the current date into the year, months and datee strings that
		// buildEventsList compares against.
		month =Calendar.getInstance();
		SimpleDateFormat ddy = new SimpleDateFormat("yyyy",Locale.US);
		SimpleDateFormat ddm =new SimpleDateFormat("MM",Locale.US);
		SimpleDateFormat ddd =new SimpleDateFormat("dd",Locale.US);
		year=ddy.format(month.getTime());
		months=ddm.format(month.getTime());
		datee=ddd.format(month.getTime());
		// The request is asynchronous, so the grid is filled later, when asyncGetEvents runs; only
		// the title is drawn here.
		getevents();
		month.set(Integer.parseInt(year), Integer.parseInt(months)-1, Integer.parseInt(datee));
		refreshCalendar(month);
		ImageView previous = (ImageView) findViewById(R.id.previous);
		previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// January is the actual minimum MONTH (0), so going back from it moves to December
				// (the actual maximum, 11) of the year before, on day 1.
				if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) - 1),month.getActualMaximum(Calendar.MONTH),1);
					months = String.valueOf(month.get(Calendar.MONTH)+1);
					year = String.valueOf(month.get(Calendar.YEAR));
				} else {
					// The month is stepped from day 1, which cannot overflow: March 31 minus one
					// month would otherwise become "February 31" and roll into March.
					month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) - 1, 1);
					months = String.valueOf(month.get(Calendar.MONTH)+1);
					year = String.valueOf(month.get(Calendar.YEAR));
				}
				// Navigation reuses the kept json; while it is still null, setEvents does nothing
				// and the grid keeps its previous adapter.
				refreshCalendar(month);
				setEvents(json);
			}
		});
		ImageView next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From December (11) the calendar moves to January of the next year on day 1;
				// getActualMinimum(MONTH)+1 gives "1" for months.
				if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) + 1),month.getActualMinimum(Calendar.MONTH),1);
					months = String.valueOf(month.getActualMinimum(Calendar.MONTH)+1); 	
					year = String.valueOf(month.get(Calendar.YEAR));
				}
				else {
					// Stepping from day 1 keeps the target month from overflowing, for example
					// January 31 plus one month stays in February.
					month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
					months = String.valueOf(month.get(Calendar.MONTH)+1);
					year = String.valueOf(month.get(Calendar.YEAR));
				}
				refreshCalendar(month);
				setEvents(json);
			}
		});
		final Button change_view = (Button) findViewById(R.id.change_view);
		change_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switching to the list rebuilds it from the whole month's events, which drops any
				// filter left by a day tap. The button text names the view the next tap will show.
				if (event_view.getVisibility()==View.GONE){
					DateAdapter dateAdapter = new DateAdapter(context,0,events);
					event_list.setAdapter(dateAdapter);
					calendar_view.setVisibility(View.GONE);
					event_view.setVisibility(View.VISIBLE);
					change_view.setText("Cal");
				}
				else {
					event_view.setVisibility(View.GONE);
					calendar_view.setVisibility(View.VISIBLE);
					change_view.setText("List");
				}
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {}});
		event_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows' toolbars start hidden by DateAdapter; the tap runs ExpandAnimation on the
				// tapped row's toolbar with 500 passed as its second argument.
				View toolbar = view.findViewById(R.id.toolbar);
				ExpandAnimation expandAni = new ExpandAnimation(toolbar, 500);
				toolbar.startAnimation(expandAni); }});}

	//Recieve json from webserver
	private void getevents() {
		String events_url;
		// Without a connection no request is made and ApplicationConstants shows its network alert
		// instead, so json stays null.
		if (ApplicationConstants.isOnline(context)) {
			if ("46".contentEquals("68")) {
				events_url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/eventslatest_test_rssxml-lr.php?id=" + "46";
			} else {
				events_url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/eventslatest_test_rssxml.php?id=" + "46";
			}
			// AQuery shows mTitleProgressBar during the request, parses the body as a JSONArray
			// and calls the method named "asyncGetEvents" on this activity; 10000L is its expire
			// argument in milliseconds.
			aq.progress(mTitleProgressBar).ajax(events_url, JSONArray.class, 10000L,this, "asyncGetEvents");
		} else {
			ApplicationConstants.showNetworkAlert(context);}}
	/**
	 * Called by AQuery by name, so the name, public access and parameter types must stay as they
	 * are; json is null when the request fails.
	 */
	public void asyncGetEvents(String url, JSONArray json, AjaxStatus status) {
		this.json=json;
		setEvents(json);}   

	//Set Events in Listview
	public void setEvents(JSONArray json){
		System.out.println("Json: "+json);
		//set mont and year to two arraylists to compare  with events date for rasing flag "   " in cell 
		ArrayList<String> offdate = new ArrayList <String>();
		ArrayList<String> offmonth = new ArrayList <String>();
		ArrayList<String> offyear = new ArrayList <String>();
		if (json != null) {
			// Passing "" as clicked_date keeps every event day of the displayed month.
			events = buildEventsList(json, offyear, offmonth, offdate, months, year,"");
			DateAdapter dateAdapter = new DateAdapter(context,0,events);
			event_list.setAdapter(dateAdapter);
			// Creating this adapter resets the shared month to day 1 and computes the grid cells
			// for that month.
			CalendarAdapter adapter= new  CalendarAdapter(this, month,offyear,offmonth,offdate);
			gridview.setAdapter(adapter);}}

	//Simple Dialog
	public  void simpleDialog (String title,String message){
		// The dialog is built on getParent(), the activity that hosts this one, rather than on
		// this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();}});
		AlertDialog dialog = builder.create();
		dialog.show();}

	//Check Internet Status
	public boolean isInternetOn() {
		// Returns true only when an active network exists and reports itself connected.
		ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected()) {
				return true; } 
			else {
				return false;}} 
		else {
			return false;}}

	//Compare Internet Connectivity Wi-Fi & 3G 
	public boolean wifiConnectivity() {
		// True when the mobile or Wi-Fi network is connected or still connecting.
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean _3g = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		boolean wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		return (_3g || wifi);}  

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	//Display currennt month & Year
	public void refreshCalendar(Calendar month) 
	{
		TextView title  = (TextView) findViewById(R.id.title);	  
		// Draws the month title, for example "March-" followed by the four-digit year.
		title.setText(DateFormat.format("MMMM-yyyy",month));
	}

	//Public String to formate Date
	public 	String  formatDate(String input, String inputFormate,String outPutFormate) throws ParseException {
		// Non-lenient parsing makes an impossible date such as day 30 of February throw
		// ParseException instead of rolling into March. The same formatter is reused with the
		// output pattern, so "yyyy-MM-dd" to "EEE,MMM,dd" turns a date into text like
		// "Fri,Mar,07".
		SimpleDateFormat sdf = new SimpleDateFormat(inputFormate,Locale.US);
		sdf.setLenient(false);
		Date d = sdf.parse(input);
		sdf.applyPattern(outPutFormate);
		return (sdf.format(d)).toString();
	}//end-formatDate

	//Public String to fomate time
	public String  fomateTime(String s) throws ParseException {
		// Converts a 24-hour "HH:mm:ss" string to lower-case 12-hour text, for example "14:05:00"
		// becomes "2:05pm" and "00:00:00" becomes "12:00am".
		SimpleDateFormat f1  = new SimpleDateFormat("HH:mm:ss",Locale.US);
		Date d = f1.parse(s);
		SimpleDateFormat f2 = new  SimpleDateFormat("h:mma",Locale.US);
		return   f2.format(d).toLowerCase(Locale.US);
	}//end_fomateTime

	//Sort the CalendarInfo List
	private ArrayList<CalendarInfo> sortCalendarInfoList(ArrayList<CalendarInfo> events) {
		// Sorts in place by date and start time combined, and returns the same list.
		Collections.sort(events, new Comparator<CalendarInfo>() {
			@SuppressLint("SimpleDateFormat")
			final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);     
			public int compare(CalendarInfo m1, CalendarInfo m2) {
				String startTime1=m1.getStartTime();
				String startTime2=m2.getStartTime();
				// Midnight and empty start times count as 23:59:59, so events without a set time
				// sort after the timed events of the same day.
				if (startTime1.contentEquals("00:00:00")||startTime1.contentEquals("")){
					startTime1="23:59:59";
				}
				if (startTime2.contentEquals("00:00:00")||startTime2.contentEquals("")){
					startTime2="23:59:59";
				}
				String d1 = m1.getDate()+" "+startTime1;
				String d2 = m2.getDate()+" "+startTime2;
				try {
					// A date or time that does not fit "yyyy-MM-dd HH:mm:ss" becomes an
					// IllegalArgumentException that leaves Collections.sort.
					return f.parse(d1).compareTo(f.parse(d2));   
				} catch (ParseException e) {
					throw new IllegalArgumentException(e); } } });
		return events; }//end_sortCalendarInfoList

	//Create CalendarInfo List
	private ArrayList<CalendarInfo> buildEventsList(JSONArray json, ArrayList<String> offyear, ArrayList<String> offmonth, ArrayList<String> offdate, String months, String year, String clicked_date) {
		ArrayList<CalendarInfo> myevents = new ArrayList<CalendarInfo>();
		// Each JSON object is expanded into one visited day per calendar day from its start date
		// through its end date, both included, so an event from day 30 to day 2 of the next month
		// gives four days.
		for (int i = 0; i < json.length(); i++) {
			try {
				JSONObject obj = json.getJSONObject(i);
				// "pubdate" is required and read as "yyyy-MM-dd" from its first ten characters; a
				// missing "endDate" gives "" from optString, which makes a one-day event.
				String startdate = obj.getString("pubdate");
				String enddate = obj.optString("endDate");
				if (enddate.contentEquals("")){
					enddate = startdate;
				}
				String startyyyy = startdate.substring(0, 4);
				String startdd = startdate.substring(8, 10);
				String startmm = startdate.substring(5, 7);
				String endyyyy = enddate.substring(0, 4);
				String enddd = enddate.substring(8, 10);
				String endmm = enddate.substring(5, 7);
				Calendar startDate = Calendar.getInstance();
				startDate.set(Integer.parseInt(startyyyy), Integer.parseInt(startmm) - 1, Integer.parseInt(startdd));  // pay attention with months on MONTH field I had to put one month less
				Calendar endDate = Calendar.getInstance();
				endDate.set(Integer.parseInt(endyyyy), Integer.parseInt(endmm) - 1, Integer.parseInt(enddd));    // pay attention with months on MONTH field I had to put one month less
				// Only year, month and day are set, while both calendars keep the time of day from
				// getInstance; each pass adds one day to startDate.
				while (startDate.compareTo(endDate) <= 0) { // This condition will allow you to move within your start and end date
					String yyyy = Integer.toString(startDate.get(Calendar.YEAR));
					String mm = Integer.toString(startDate.get(Calendar.MONTH) + 1);
					String dd = Integer.toString(startDate.get(Calendar.DAY_OF_MONTH));
					if (dd.length()==1){
						dd="0"+dd;
					}
					if (year.equals(yyyy)) {
						offyear.add(yyyy);
					}
					// The months parameter may arrive unpadded from the navigation buttons;
					// padding it to two digits lets it equal mm, for example "3" becomes "03".
					if (months.length()==1){
						months="0"+months;
					}
					if (mm.length()==1){
						mm="0"+mm;
					}
					if (months.equals(mm)){
						offmonth.add(mm);
					}
					if (months.equals(mm)&&year.equals(yyyy)) {
						offdate.add(dd);
						System.out.println("concern date "+dd);
					}
					// An event day becomes a row only in the displayed month and year and, when
					// clicked_date is not empty, only on that two-digit day.
					if (months.equals(mm)&&year.equals(yyyy)&&(clicked_date.contentEquals("")||dd.equals(clicked_date))) {
						String work_yyyy = Integer.toString(startDate.get(Calendar.YEAR));
						String work_mm = Integer.toString(startDate.get(Calendar.MONTH) + 1);
						String work_dd = Integer.toString(startDate.get(Calendar.DAY_OF_MONTH));
						if (work_mm.length()==1){
							work_mm="0"+work_mm;
						}
						if (work_dd.length()==1){
							work_dd="0"+work_dd;
						}
						// The row's date is the visited day, not the event's start date, so a
						// multi-day event gives one row per day with its own date.
						String workDate = work_yyyy+"-"+work_mm+"-"+work_dd;
						// Missing coordinates default to 0.0.
						double lat = obj.optDouble("lat",0.0); 
						double lon = obj.optDouble("lon",0.0);
						// Every other field is required; a missing key throws JSONException, which
						// ends this object's day loop, while markers already added for its earlier
						// days remain.
						myevents.add(new CalendarInfo(obj.getString("id"), 
								obj.getString("city_id"),
								obj.getString("title"), 
								obj.getString("address"), 
								workDate, 
								obj.getString("start_time"), 
								obj.getString("end_time"), 
								obj.getString("cost"),
								obj.getString("contact"),
								obj.getString("email"),
								obj.getString("website"),
								obj.getString("description"),
								lat,
								lon));
							}
					// without this you will run "forever" until the more your project can manage
					startDate.add(Calendar.DATE, 1);}
			} catch (JSONException e) {
				// just log this error message
				e.printStackTrace(); }}
		// Rows come back ordered by date, then start time, with untimed events last within each
		// day.
		return sortCalendarInfoList(myevents);
	}//end_buildEventsList

	//Creates Actual CalendarAdapter
	public class CalendarAdapter extends BaseAdapter {
		/**
		 * With 0 the grid's first column is Sunday; refreshDays uses this value in its index
		 * arithmetic.
		 */
		static final int FIRST_DAY_OF_WEEK = 0; // Sunday = 0, Monday = 1

		/**
		 * The tapped day as two digits, compared with CalendarInfo.getDay.
		 */
		private String clicked_date;
		private Context mContext;
		private Calendar month;
		/**
		 * Grid cell labels: "" for padding cells, otherwise the day number without padding.
		 */
		public String[] days;
		/**
		 * After refreshDays, j - 1 is the index of day 1.
		 */
		int j=0;
		private  ArrayList<String> offyear;
		private  ArrayList<String> offmonth;
		private  ArrayList<String> offdate;
		/**
		 * month is the activity's own Calendar, so setting day 1 here also changes the activity's
		 * month. refreshDays must run after it, because it reads the weekday of day 1.
		 */
		@SuppressWarnings("deprecation")

		public CalendarAdapter(Context c, Calendar monthCalendar,ArrayList<String> offyear,ArrayList<String> offmonth,ArrayList<String> offdate) {
			month = monthCalendar;
			mContext = c;
			month.set(Calendar.DAY_OF_MONTH, 1);
			refreshDays();
			this.offyear=offyear;
			this.offmonth=offmonth;
			this.offdate=offdate;
		}

		/**
		 * Either 42 cells or, for a month that starts on Sunday, exactly the number of days in the
		 * month.
		 */
		public int getCount() {
			return days.length;
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.calendar_item, null);
			}
			final TextView dayView = (TextView) v.findViewById(R.id.date);
			// Padding cells hold "" and their TextView is made neither clickable nor focusable.
			if (days[position].equals("")) {
				dayView.setClickable(false);
				dayView.setFocusable(false);
			}
			if (position == 0 || position == 7 || position == 14 || position == 21 || position == 28 || position == 35){
				dayView.setText(days[position]);
			}else{
				dayView.setText(days[position]);	
			}
			try{
				Calendar c=Calendar.getInstance();
				int myyear=c.get(Calendar.YEAR);
				int mymonth=c.get(Calendar.MONTH);
				int myday=c.get(Calendar.DAY_OF_MONTH);
				// Today's cell gets the calendar_date_over1 background but the calendar_date_over
				// tag, so a tap on it opens the list like a marked day.
				if ((month.get(Calendar.YEAR)==(myyear))&&(month.get(Calendar.MONTH)==mymonth)&&(days[position].equals(""+myday))){
					v.setBackgroundResource(R.drawable.calendar_date_over1);
					v.setTag(R.drawable.calendar_date_over);
				}
				// Reads the i-th entry of offyear, offmonth and offdate together; any exception in
				// this block is caught and printed, leaving the cell as already set.
				for (int i = 0; i < offyear.size(); i++) {
					int iyear = Integer.parseInt(offyear.get(i));
					int imonth = Integer.parseInt(offmonth.get(i));
					int idate = Integer.parseInt(offdate.get(i));

					// offmonth holds 1-based months, so imonth - 1 is compared with
					// Calendar.MONTH.
					if ((month.get(Calendar.YEAR)==(iyear))&&(month.get(Calendar.MONTH)==(imonth-1))&&(days[position].equals(""+idate))){
						v.setBackgroundResource(R.drawable.calendar_date_over);
						v.setTag(R.drawable.calendar_date_over);
					}
					// Re-applied after each event match so today's background wins over the event
					// background.
					if ((month.get(Calendar.YEAR)==(myyear))&&(month.get(Calendar.MONTH)==mymonth)&&(days[position].equals(""+myday))){
						v.setBackgroundResource(R.drawable.calendar_date_over1);
						v.setTag(R.drawable.calendar_date_over);
					}

				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only cells tagged calendar_date_over react: marked event days and today.
					if (v.getTag()!=null){
						Object tag = v.getTag();
						int backgroundId = R.drawable.calendar_date_over;
						if (null != tag && ((Integer)tag).intValue() == backgroundId){
							calendar_view.setVisibility(View.GONE);
							event_view.setVisibility(View.VISIBLE);
							final Button change_view = (Button) findViewById(R.id.change_view);
							change_view.setText("Cal");
							// The label is padded to two digits, for example "7" becomes "07", to
							// match getDay.
							clicked_date = dayView.getText().toString();
							if (clicked_date.length()==1){
								clicked_date = "0"+clicked_date;
							}
							ArrayList<CalendarInfo> dateevents = new ArrayList<CalendarInfo>();
							// Filters the displayed month's events, so the list shows only the
							// tapped day's rows.
							for (int i = 0; i < events.size(); i++) {
								CalendarInfo event = events.get(i);
								if (event.getDay().contentEquals(clicked_date)) {
									dateevents.add(event);
								}
							}
							dateevents = sortCalendarInfoList(dateevents);
							DateAdapter dateAdapter = new DateAdapter(context,0,dateevents);
							event_list.setAdapter(dateAdapter);
						}
					}
				}});
			return v;
		}
		/**
		 * Builds the cell labels from the weekday of day 1 (Calendar's DAY_OF_WEEK, Sunday = 1).
		 * If day 1 is a Wednesday (4), 42 cells are made, cells 0 to 3 start as "", and filling
		 * starts at index 3, so a 31-day month fills indexes 3 to 33 and leaves 34 to 41 blank. If
		 * day 1 is a Sunday, the array has only lastDay cells, filled from index 0.
		 */
		public void refreshDays() {
			int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH); //31(30,28,29)
			int firstDay = month.get(Calendar.DAY_OF_WEEK);
			// figure size of the array
			if (firstDay == 1) {
				days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];  //31+0      
			} else {    
				days = new String[42];
			}
			j=0;
			if (firstDay > 1) {
				for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
					days[j] = "";
				}     
			}else{
				for (j = 0; j < FIRST_DAY_OF_WEEK * 6; j++) {
					days[j] = "";
				}
				j = FIRST_DAY_OF_WEEK * 6 + 1;
			}

			// populate days
			int dayNumber = 1;

			for (int i = j - 1; i < days.length; i++)
			{
				if (i < j + lastDay -1) {
					days[i] = "" + dayNumber;
					dayNumber++;
				}else{
					days[i] = "";
				}
			}
		}
	}

	/**
	 * Renders one event row and runs the add-to-calendar and directions buttons. The info field is
	 * overwritten on every getView and click, so handlers look up their item again by the position
	 * stored in the button's tag.
	 */
	public class DateAdapter  extends ArrayAdapter<CalendarInfo> {
		private Context mContext;
		CalendarInfo info= new CalendarInfo();

		public DateAdapter(Context context, int textViewResourceId, List<CalendarInfo> events) {
			super(context, textViewResourceId, events);
			mContext = context;
		}

		@SuppressLint("DefaultLocale") 
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ListViewHolder holder;
			// Bound before the null check, so recycled and new rows both show the current
			// position's item.
			info = getItem(position);

			if (view == null) { 
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.calendar_row1,null); 
				holder = new ListViewHolder();
				// The typeface is loaded from assets once per newly inflated row and kept in the
				// holder.
				holder.mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
				holder.root = (ViewGroup) view.findViewById(R.id.cal_list_root);
				holder.title = (TextView) view.findViewById(R.id.event_title);
				holder.date = (TextView) view.findViewById(R.id.event_date);
				holder.start_time = (TextView) view.findViewById(R.id.start_time);
				holder.end_time = (TextView) view.findViewById(R.id.end_time);
				holder.address = (TextView) view.findViewById(R.id.address);
				holder.description = (TextView) view.findViewById(R.id.description);
				holder.add_button = (Button) view.findViewById(R.id.add_btn);
				holder.direction_button = (Button) view.findViewById(R.id.direction_btn);
				view.setTag(holder);					
			}else{
				holder = (ListViewHolder) view.getTag();
			}

			Theme_seter.setFont(holder.root, holder.mFont);
			String edesc = info.getDescription();
			String etitle = info.getTitle();
			String edate = info.getDate();
			String estart_time = info.getStartTime();
			String eend_time = info.getEndTime();
			String venue_address = info.getAddress();
			holder.address.setText(venue_address);
			holder.description.setText(Html.fromHtml(edesc).toString());
			holder.title.setText(etitle.toUpperCase(Locale.US));

			holder.add_button.setTag(position);
			holder.direction_button.setTag(position);	
			try {
				// Gives text like "FRI, MAR, 07" above the start time; a formatted "12:00AM" start
				// is hidden, so midnight events show only the date.
				String date_text = formatDate(edate, "yyyy-MM-dd", "EEE,MMM,dd").replaceAll(",",", ").toUpperCase(Locale.US);
				String time_text = fomateTime(estart_time).toUpperCase(Locale.US);
				if (time_text.contentEquals("12:00AM")){
					time_text="";
				}
				holder.date.setText(date_text+"\n"+time_text);
				holder.date.setTypeface(holder.mFont, Typeface.BOLD);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			try {
				holder.start_time.setText(fomateTime(estart_time));
			}		                                 
			catch(Exception e){
				e.printStackTrace();
			}
			try {
				holder.end_time.setText(fomateTime(eend_time));
			}
			catch(Exception e){
				e.printStackTrace();
			}

			// Every bound row starts with its toolbar hidden and a -50 bottom margin, including
			// recycled rows that were expanded.
			View toolbar = view.findViewById(R.id.toolbar);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
			params.bottomMargin = -50;
			toolbar.setVisibility(View.GONE);

			// Opens directions with an empty start point and the URL-encoded event address as
			// destination, sent to the maps app's activity set by setComponent.
			holder.direction_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Object tag = v.getTag();
					info = getItem((Integer) tag);	
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + Uri.encode(info.getAddress())));
					intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
					startActivity(intent);
				}});                      
			holder.add_button.setOnClickListener(new View.OnClickListener() {
				// Opens the system calendar's event editor with the row's title and, on API 14 and
				// later, its place, description and start and end in local time.
				@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				public void onClick(View v) {
					int  bhour = 0,bminute = 0,ehour = 0,eminute = 0;
					Object tag=v.getTag();
					Log.d("actual pos--------->",""+(Integer)tag);
					info = getItem((Integer) tag);	
					String  date1 = info.getDate();
					String  btime = info.getStartTime();
					String  etime = info.getEndTime();
					int  yyyy = Integer.parseInt(date1.substring(0,4));
					int  dd = Integer.parseInt(date1.substring(8,10));
					int  mm = Integer.parseInt(date1.substring(5,7));
					// Times are expected as "HH:mm:ss". A start or end time with an empty hour leaves
					// both its hour and minute at 0.
					String[] bhourm =btime.split(":");
					if (bhourm[0].length()!=0){
						bhour = Integer.parseInt(bhourm[0]);
						// For "18:30:00" this gives hour 18 and minute 30.
						bminute = Integer.parseInt(bhourm[1].substring(0,2));}
					String[] ehourm =etime.split(":");
					if (ehourm[0].length()!=0){
						ehour = Integer.parseInt(ehourm[0]); 
						eminute = Integer.parseInt(ehourm[1].substring(0,2));}
					Calendar beginTime = Calendar.getInstance();
					// mm is 1-based from the date string, so one is subtracted for Calendar.MONTH.
					beginTime.set(yyyy,mm-1,dd,bhour,bminute);
					long startMillis =beginTime.getTimeInMillis();
					Calendar endTime = Calendar.getInstance();
					endTime.set(yyyy,mm-1,dd,ehour,eminute);
					long endMillis =endTime.getTimeInMillis();

					Log.d("endmillis----->", "" + endMillis);
					Intent calIntent = new Intent(Intent.ACTION_EDIT);
					calIntent.setType("vnd.android.cursor.item/event");
					calIntent.putExtra("title", info.getTitle());
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						calIntent.putExtra("eventLocation",info.getAddress());
						calIntent.putExtra("description",info.getDescription());
						calIntent.putExtra("beginTime",startMillis);
						calIntent.putExtra("endTime", endMillis);
					}
					startActivity(calIntent);
				}});
			return view;}}

	/**
	 * Caches a row's views and typeface so a recycled row skips findViewById.
	 */
	private class ListViewHolder {
		public   ViewGroup root;
		public   Typeface mFont;
		public 	 TextView title;
		public 	 TextView date;
		public 	 TextView start_time;    
		public 	 TextView end_time;    
		public 	 TextView address;  
		public 	 TextView description;  
		public 	 Button add_button;   
		public 	 Button direction_button; }

	/**
	 * One event on one day; date is "yyyy-MM-dd", which the getDay, getMonth and getYear
	 * substrings depend on.
	 */
	static class CalendarInfo  implements Parcelable{
		String id;
		String city_id;
		String title;
		String date;
		String start_time; 
		String end_time; 
		String address;
		String cost;
		String contact;
		String email;
		String website;
		String description;
		double lat;
		double lon;
		public CalendarInfo(String id, String city_id, String title, String address, String date, String start_time, String end_time, String cost, String contact, String email, String website, String description,double lat, double lon ) {
			this.id = id;
			this.city_id = city_id;
			this.title = title;
			this.date = date;
			this.start_time = start_time;
			this.end_time = end_time;
			this.address = address;
			this.cost = cost;
			this.contact = contact;
			this.email = email;
			this.website = website;
			this.description = description;
			this.lat = lat;
			this.lon = lon;
		}
		public CalendarInfo(String date) {
			this.date = date;
		}
		public CalendarInfo() {

		}

		public String getTitle() {
			return title;
		}
		public String getDate() 
                {
                	// The event day's date as "yyyy-MM-dd"; null for objects made by the
                	// no-argument constructor.
                	return date; 
                }
		public String getDay() 
                {
                       // Two-digit day, characters 8 to 10 of date.
                       return date.substring(8, 10);
                }
		public String getMonth() 
                {
                       return date.substring(5, 7);
                }
		public String getYear() 
                {
                      return date.substring(0, 4);
                }
		public String getStartTime() 
                {
                     return start_time;
                }
		public String getEndTime() 
                {
                     return end_time; 
                }
	        public String getCost() 
                {
                     return cost; 
                }
		public String getAddress() 
                {
                     return address;
                }
		public String getDescription() 
                {
                      return description; 
                }
		public String getWebsite() 
                {
                      return website;
                }
		public String getEmail() 
                {
                      return email; 
                }
		public double getLatitude() {
			return lat;}
                public double getLongitude() {
			return lon;}
                /**
                 * Rebuilds an instance through readFromParcel, used by CREATOR.
                 */
                public CalendarInfo(Parcel in) {
			readFromParcel(in);
		}
                @Override
		public int describeContents() {
			return 0;}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields are written in a fixed order that readFromParcel reads in the same order;
			// city_id is not part of the parcel, so it is null in an object read back.
			dest.writeString(id);
			dest.writeString(title);
			dest.writeString(date);
			dest.writeString(start_time);
			dest.writeString(end_time);
			dest.writeString(address);
			dest.writeString(cost);
			dest.writeString(contact);
			dest.writeString(email);
			dest.writeString(website);
			dest.writeString(description);
			dest.writeDouble(lat);
			dest.writeDouble(lon);
		}
                @SuppressWarnings("rawtypes")
		public static final Parcelable.Creator CREATOR =new Parcelable.Creator() {
			public CalendarInfo createFromParcel(Parcel in) {
				return new CalendarInfo(in);}
			public CalendarInfo[] newArray(int size) {
				return new CalendarInfo[size];}};

		/**
		 * Must read in exactly the order writeToParcel writes: id, title, date, the two times,
		 * address, cost, contact, email, website, description, then lat and lon.
		 */
		private void readFromParcel(Parcel in) {
			id =in.readString();
			title = in.readString();
			date = in.readString();
			start_time = in.readString();
			end_time = in.readString();
			address = in.readString();
			cost = in.readString();
			contact = in.readString();			
			email = in.readString();
			website = in.readString();
			description = in.readString();
			lat = in.readDouble();
			lon = in.readDouble();
			}}}
