/*
 * Lists issue types fetched from the report_an_issue web service and shows, for this device, a
 * count badge fed by the registered_issues service. loadnotificationData runs from onCreate and
 * again from onResume. Its reply lands in asyncnotification, which updates the badge on
 * ApplicationConstants.mHandler and then requests the type list; that reply goes to
 * asyncReportIssue, which sorts it and binds it to lv. Tapping a type hands its seven fields to
 * ReportDetailActivity and closes this screen, while the my-issues bar opens Submitted_Issues.
 * AQuery finds both handlers by method name, so their names must match the strings passed to ajax.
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
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportIssueActivity extends Activity implements AdapterView.OnItemClickListener

{
	/**
	 * Assigned in asyncnotification, not in onCreate. asyncReportIssue uses it, which works
	 * because its request is issued from asyncnotification and its reply is handled after that
	 * method has set this field.
	 */
	private ListView lv;
	private AQuery aq;
	private Activity context;
	private ReportInfo info;
	Theme_seter_Utility Theme_seter;
	RelativeLayout myissues_bar;
	private LayoutInflater inflater;
	/**
	 * Badge showing the server's change_count; onResume hides it, and a later reply shows it again
	 * only for a non-empty, non-zero count.
	 */
	TextView btnCustom;

	/**
	 * Created on the UI thread in onCreate, so Runnables posted to it run there and may touch
	 * views.
	 */
	Handler handler;

	RelativeLayout titlebar_layout_id;
	/**
	 * Drawable resource id that Theme_seter picks for code "5". It is kept in a field because the
	 * delayed Runnable in the my-issues click handler needs it to restore the bar.
	 */
	int topbar_code;
	ProgressBar mTitleProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.report_issue_dining);
		myissues_bar = (RelativeLayout) findViewById(R.id.myissue_bar);
		handler = new Handler();
		inflater = LayoutInflater.from(this);
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.report_issue_main);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		// The title bar and the my-issues bar get the same themed background.
		topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		myissues_bar.setBackgroundResource(topbar_code);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText(" REPORT AN ISSUE ");
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		btnCustom = (TextView) findViewById(R.id.button1);
		titlebar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});

		myissues_bar.setOnClickListener(new View.OnClickListener()

		{

			@Override
			public void onClick(View v) {
				// The dark fill is tap feedback; the Runnable below undoes it 1000 ms later, after
				// Submitted_Issues has already been started.
				myissues_bar.setBackgroundColor(Color.argb(255, 11, 24, 39));
				// restore the bar's background after a short highlight
				Runnable r = new Runnable() {
					@Override
					public void run() {
						myissues_bar.setBackgroundResource(topbar_code);
					}
				};
				handler.postDelayed(r, 1000);

				startActivity(new Intent(context, Submitted_Issues.class));

			}

		});

		loadnotificationData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The adapter holds ReportInfo objects, so the clicked row's item casts directly.
		info = (ReportInfo) parent.getItemAtPosition(pos);

		Bundle bd = new Bundle();
		bd.putString("id", info.id);
		bd.putString("city_id", info.cityId);
		bd.putString("email", info.email);
		bd.putString("type", info.type);
		bd.putString("comment1", info.comment1);
		bd.putString("comment2", info.comment2);
		bd.putString("comment3", info.comment3);

		// The fields travel as one nested Bundle under the "report_info" extra. finish() then
		// removes this screen, so going back from the detail view skips the list.
		startActivity(new Intent(context, ReportDetailActivity.class).putExtra(
				"report_info", bd));
		finish();
	}

	/**
	 * One issue type from the web service; all seven values are kept as the strings getString
	 * returned.
	 */
	public class ReportInfo {
		String id;
		String cityId;
		String email;
		String type;
		String comment1;
		String comment2;
		String comment3;

		public ReportInfo(String id, String cityId, String email, String type,
				String comment1, String comment2, String comment3) {
			this.id = id;
			this.cityId = cityId;
			this.email = email;
			this.type = type;
			this.comment1 = comment1;
			this.comment2 = comment2;
			this.comment3 = comment3;

		}
	}

	/**
	 * AQuery callback for the type list; a null json from a failed request leaves the list as it
	 * was. Every element must carry all seven keys, because getString throws JSONException on a
	 * missing one. That exception is caught and logged before the adapter is set, so one bad
	 * element leaves the whole list unchanged.
	 */
	public void asyncReportIssue(String url, JSONArray json, AjaxStatus status) {
		if (json != null) {
			try {
				List<ReportInfo> events = new ArrayList<ReportInfo>();
				for (int i = 0; i < json.length(); i++) {
					JSONObject obj = json.getJSONObject(i);
					events.add(new ReportInfo(obj.getString("id"), obj
							.getString("city_id"), obj.getString("email"), obj
							.getString("type"), obj.getString("comment1"), obj
							.getString("comment2"), obj.getString("comment3")));
				}
				// String.compareTo is case-sensitive, so types starting in upper case sort first:
				// "Water" comes before "lights".
				Collections.sort(events, new Comparator<ReportInfo>() {

					@Override
					public int compare(ReportInfo m1, ReportInfo m2) {
						return (m1.type.compareTo(m2.type));

					}
				});
				// Resource id 0 is never used, because getView builds every row itself from
				// news_row.
				ArrayAdapter<ReportInfo> adapter = new ArrayAdapter<ReportInfo>(
						context, 0, events) {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = inflater.inflate(R.layout.news_row, null);

						Typeface mFont = Typeface.createFromAsset(getAssets(),
								"fonts/baskvl.ttf");
						ViewGroup root = (ViewGroup) view
								.findViewById(R.id.list_view);
						Theme_seter.setFont(root, mFont);
						ReportInfo info = getItem(position);
						TextView title = (TextView) view
								.findViewById(R.id.newsTitleTV);
						title.setText(info.type);

						// A row shows only the type; the arrow, date and description views of
						// news_row are hidden.
						ImageView arrrow = (ImageView) view
								.findViewById(R.id.arrow_img);
						arrrow.setVisibility(View.GONE);
						TextView date = (TextView) view
								.findViewById(R.id.newsDateTV);
						date.setVisibility(View.GONE);
						TextView descri = (TextView) view
								.findViewById(R.id.newsDescriptionTV);
						descri.setVisibility(View.GONE);

						return view;
					}
				};
				lv.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every id gets the same chooser, whose items come from R.array.optionsArray.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose option").setItems(R.array.optionsArray,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		return builder.create();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Hides the count from the last visit until the new reply decides whether to show it
		// again.
		btnCustom.setVisibility(View.INVISIBLE);
		loadnotificationData();
	}

	private void loadnotificationData() {
		Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		PreferenceConnector.readString(context, "REGISTRE_ID",
				GCMRegistrar.getRegistrationId(this));
		String imei;
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		imei = manager.getDeviceId();

		// The fixed id 46 goes out as the id query parameter, and the value from getDeviceId goes
		// out as device_imei.
		Integer id = 46;
		String notification_url = ApplicationConstants.WEB_URL_SUFFIX
				+ "webservices/registered_issues.php?id=" + id + "&device_imei="
				+ imei;
		// AQuery calls back by the method name "asyncnotification", so the string and the method
		// must be renamed together.
		aq.ajax(notification_url, JSONObject.class, this, "asyncnotification");
	}

	public void asyncnotification(String url, final JSONObject json,
			AjaxStatus status) {
		Log.d("notification url first>>>>>>>..", ">>>>>>>>>>>>" + url);

		ApplicationConstants.mHandler.post(new Runnable() {
			@Override
			public void run() {

				Log.d("notification data >>>>>>>>>", "---------"
						+ String.valueOf(json));

				// A null json means the badge request failed; the badge then keeps its current
				// visibility.
				if (json != null) {
					try {
						// Example: "3" shows 3 in bold at 16 sp, while "0" or "" hides the badge.
						// A missing key throws, is caught, and leaves the badge as it was.
						String changeCount = json.getString("change_count");
						if (!changeCount.equals("0")
								&& !changeCount.equals(null)
								&& !changeCount.equals("")) {
							Typeface tf = Typeface.createFromAsset(getAssets(),
									"fonts/SansSerif.ttf");

							btnCustom.setText(changeCount);
							btnCustom.setTypeface(tf);
							btnCustom.setTypeface(tf);
							btnCustom.setTextSize(16);
							btnCustom.setTypeface(tf, Typeface.BOLD);
							btnCustom.setVisibility(View.VISIBLE);
						} else {
							btnCustom.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// This step runs whether or not json was null, so the list still loads when the count
		// request failed. When offline, a network alert is shown instead.
		if (ApplicationConstants.isOnline(context)) {
			Integer id = 46;
			String types_url = ApplicationConstants.WEB_URL_SUFFIX
					+ "webservices/report_an_issue.php?id=" + id;

			// Times out after 10000 ms and shows mTitleProgressBar while pending; the reply goes
			// to asyncReportIssue.
			aq.progress(mTitleProgressBar).ajax(types_url, JSONArray.class,
					10000, this, "asyncReportIssue");

		} else {
			ApplicationConstants.showNetworkAlert(context);
		}

		// lv is looked up here on each reply rather than in onCreate, and the click listener is
		// attached again each time.
		lv = (ListView) findViewById(R.id.lview1);
		lv.setOnItemClickListener(this);
	}
}
