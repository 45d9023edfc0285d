/*
 * Builds one screen from a single server response that carries a news list, two social feeds and a
 * poll, and shows each in its own collapsible section. onCreate finds the views and wires the
 * buttons, then starts two asynchronous requests: loadNews, whose getNews callback fills the lists
 * and adapters, and loadnotificationData, whose callback sets the badge count. setExpanded resizes
 * the sections, and getNews picks which one to expand after parsing. Tapping a row or a poll
 * button opens SHOWDIALOG, whose arrows step through the same adapter using the shared
 * position_pointer field. A confirmed poll choice is sent back to the server by submitSurveyVote.
 */
package com.bralelia.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gcm.GCMRegistrar;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.FacebookInfo;
import com.bralelia.city.util.RssInfo;
import com.bralelia.city.util.SurveyInfo;
import com.bralelia.city.util.Theme_seter_Utility;
import com.bralelia.city.util.TwitterInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content lists below back the adapters directly, so rows are added to them before setAdapter
 * is called. They are only appended to and never cleared, because each list is filled once per
 * activity instance from the single loadNews response.
 */
public class NewsActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Set first in onCreate, because the listeners, PreferenceConnector reads and the AQuery
	 * instance all use it as their Context.
	 */
	Activity context;
	HorizontalListView newsHListView, facebookHListView, twitterHListView;
	/**
	 * ArrayAdapter keeps a reference to the List it is given, so rows changed in these lists show
	 * up after notifyDataSetChanged without building a new adapter.
	 */
	List<RssInfo> rss_news = new ArrayList<RssInfo>();
	List<FacebookInfo> facebook_news = new ArrayList<FacebookInfo>();
	List<TwitterInfo> twitter_news = new ArrayList<TwitterInfo>();
	ListView surveyChoicesListView;
	/**
	 * Filled by setSurvey with one entry per non-empty option slot (at most four). The survey
	 * click handlers change the selected and confirmed flags and the vote counts in place.
	 */
	List<SurveyInfo> survey_choices = new ArrayList<SurveyInfo>();

	TextView btnCustom;
	/**
	 * Used for two jobs: applying the bundled font to an inflated view tree, and resolving the
	 * background resource for the title bars.
	 */
	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id;
	RelativeLayout notification_bar;
	/**
	 * Resource id returned by set_front_layer; both bars use it, and the notification bar's
	 * delayed runnable puts it back after the tap colour.
	 */
	int topbar_code;
	/**
	 * The dialog arrow handlers use this same pattern as a literal when they reformat the dates of
	 * facebook_news items.
	 */
	public static final String FACEBOOK_LONG_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
	/**
	 * Index, in the tapped list, of the item the detail dialog shows. SHOWDIALOG sets it, the
	 * arrows move it within 0..length-1, and close resets it to 0. Only one dialog's navigation is
	 * valid at a time.
	 */
	public int position_pointer;
	
	RelativeLayout NEWS_UI, FB_UI, TWITTER_UI, SURVEY_UI;
	TextView RSS_title, Facebook_title, Twitter_title, Survey_title;
	ImageView news_expand_btn, news_collapse_btn;
	ImageView facebook_expand_btn, facebook_collapse_btn;
	ImageView twitter_expand_btn, twitter_collapse_btn;
	
	/**
	 * Notification count from the server as a decimal string. It stays "0" until asyncnotification
	 * runs, and onResume compares it with the stored NOTIFICATION_STATUS value.
	 */
	String notifiaction_status="0";
	
	/**
	 * Created in onCreate before the two load calls, because both of them and the image loader in
	 * SHOWDIALOG go through it.
	 */
	AQuery aq;
	ProgressBar mTitleProgressBar;
	/**
	 * Created in onCreate, so it posts to the UI thread's looper; only the notification bar's
	 * colour restore uses it.
	 */
	Handler handler;

	/**
	 * The order matters: views and listeners are set up first, then aq and the four list views are
	 * assigned, and only then do the loads start, because their callbacks use all of these.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.news);
		
		handler = new Handler();
		
		Theme_seter= new Theme_seter_Utility();
	     // Loaded once here and applied to every view under R.id.news; the inflated rows and the
	     // dialog load the same asset again for their own view trees.
	     Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
	    
	     ViewGroup root = (ViewGroup) findViewById(R.id.news);
	    
	     Theme_seter.setFont(root, mFont);
	     
	     titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
	     
	     notification_bar=(RelativeLayout)findViewById(R.id.notification_bar);
	     
	     RSS_title = (TextView)findViewById(R.id.rss_title);
	     Facebook_title = (TextView)findViewById(R.id.facebook_title);
	     Twitter_title = (TextView)findViewById(R.id.twitter_title);
	     Survey_title = (TextView)findViewById(R.id.survey_title);
	     
	     NEWS_UI = (RelativeLayout)findViewById(R.id.news_ui);
	     FB_UI =  (RelativeLayout)findViewById(R.id.facebook_ui);
	     TWITTER_UI =  (RelativeLayout)findViewById(R.id.twitter_ui);
	     SURVEY_UI =  (RelativeLayout)findViewById(R.id.survey_ui);
	     
	     news_expand_btn = (ImageView)findViewById(R.id.newsExpandButton);
	     news_collapse_btn = (ImageView)findViewById(R.id.newsExpandButtonUp);
	     facebook_expand_btn = (ImageView)findViewById(R.id.facebookExpandButton);
	     facebook_collapse_btn = (ImageView)findViewById(R.id.facebookExpandButtonUp);
	     twitter_expand_btn = (ImageView)findViewById(R.id.twitterExpandButton);
	     twitter_collapse_btn = (ImageView)findViewById(R.id.twitterExpandButtonUp);
	     
	     // The returned value is a drawable resource id, not a colour, which is why it goes to
	     // setBackgroundResource on both bars.
	     topbar_code=Theme_seter.set_front_layer("5");
	     
	     titlebar_layout_id.setBackgroundResource(topbar_code);
	     
	     notification_bar.setBackgroundResource(topbar_code);
	     
	     mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		
		((TextView) findViewById(R.id.titlebar_textView)).setText("NEWS");
		
		ImageView titlebar_back=(ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		notification_bar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An immediate solid colour acts as press feedback; the runnable below swaps the
				// themed drawable back in.
				notification_bar.setBackgroundColor(Color.argb(255, 11, 24, 39));
				// This runnable restores the title-bar background after one second.
				Runnable r = new Runnable() {

					@Override
					public void run() {
						notification_bar.setBackgroundResource(topbar_code);
					}
				};

				// The restore is posted before the new activity starts, so it still runs one
				// second later while that activity is on top and the bar is back to normal on
				// return.
				handler.postDelayed(r, 1000);
				startActivity(new Intent(context,Notification_Issues.class));
			}
		});
		
		// Sections: 0 = news, 1 = facebook, 2 = twitter, 3 = all collapsed (survey)
		news_expand_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(0);
			}
		});
		
		news_collapse_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(3);
			}
		});
		
		facebook_expand_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(1);
			}
		});
		
		facebook_collapse_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(3);
			}
		});

		twitter_expand_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(2);
			}
		});
		
		twitter_collapse_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(3);
			}
		});
		
		// Must exist before loadNews and loadnotificationData run, since both call aq.ajax
		// straight away.
		aq = new AQuery(context);
		facebookHListView = (HorizontalListView) findViewById(R.id.listview1);
		twitterHListView = (HorizontalListView) findViewById(R.id.listview2);
		newsHListView = (HorizontalListView) findViewById(R.id.listview3);
		surveyChoicesListView = (ListView)findViewById(R.id.survey_list);
		
		// Both requests are asynchronous, and their callbacks can arrive in either order; they
		// touch separate views, so neither depends on the other.
		loadNews();
		loadnotificationData();
	}
	
	/**
	 * Sets the section heights for one state: the chosen feed gets 250dp, the other feeds 80dp,
	 * and the survey always fills the remaining height. Dips become pixels through the display
	 * density; for example, at density 2.0 the sizes are 160px and 500px. Each case also shows the
	 * expand or collapse arrow that fits its section's new state. The LayoutParams objects are
	 * edited in place with no setLayoutParams call, so the new heights apply on the next layout
	 * pass.
	 */
	private void setExpanded(int which) {
		ViewGroup.LayoutParams newsParams = NEWS_UI.getLayoutParams(); 
		ViewGroup.LayoutParams facebookParams = FB_UI.getLayoutParams();
		ViewGroup.LayoutParams twitterParams = TWITTER_UI.getLayoutParams();
		ViewGroup.LayoutParams surveyParams = SURVEY_UI.getLayoutParams();
		int collapsed_height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		int expanded_height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
		// FILL_PARENT is the negative sentinel for "match the parent", not a pixel height, so the
		// survey takes whatever the three feeds leave.
		int survey_expanded_height = ViewGroup.LayoutParams.FILL_PARENT;
		// A value outside 0..3 changes no heights or arrows, but the adapters below are still
		// notified.
		switch(which) {
		case 0:
			news_expand_btn.setVisibility(ImageView.INVISIBLE);
			news_collapse_btn.setVisibility(ImageView.VISIBLE);
			facebook_expand_btn.setVisibility(ImageView.VISIBLE);
			facebook_collapse_btn.setVisibility(ImageView.INVISIBLE);
			twitter_expand_btn.setVisibility(ImageView.VISIBLE);
			twitter_collapse_btn.setVisibility(ImageView.INVISIBLE);
			facebookParams.height = collapsed_height;
			twitterParams.height = collapsed_height;
			surveyParams.height = survey_expanded_height;
			newsParams.height = expanded_height;
			break;
		case 1:
			news_expand_btn.setVisibility(ImageView.VISIBLE);
			news_collapse_btn.setVisibility(ImageView.INVISIBLE);
			facebook_expand_btn.setVisibility(ImageView.INVISIBLE);
			facebook_collapse_btn.setVisibility(ImageView.VISIBLE);
			twitter_expand_btn.setVisibility(ImageView.VISIBLE);
			twitter_collapse_btn.setVisibility(ImageView.INVISIBLE);
			newsParams.height = collapsed_height;
			twitterParams.height = collapsed_height;
			surveyParams.height = survey_expanded_height;
			facebookParams.height = expanded_height;
			break;
		case 2:
			news_expand_btn.setVisibility(ImageView.VISIBLE);
			news_collapse_btn.setVisibility(ImageView.INVISIBLE);
			facebook_expand_btn.setVisibility(ImageView.VISIBLE);
			facebook_collapse_btn.setVisibility(ImageView.INVISIBLE);
			twitter_expand_btn.setVisibility(ImageView.INVISIBLE);
			twitter_collapse_btn.setVisibility(ImageView.VISIBLE);
			newsParams.height = collapsed_height;
			facebookParams.height = collapsed_height;
			surveyParams.height = survey_expanded_height;
			twitterParams.height = expanded_height;
			break;
		case 3:
			news_expand_btn.setVisibility(ImageView.VISIBLE);
			news_collapse_btn.setVisibility(ImageView.INVISIBLE);
			facebook_expand_btn.setVisibility(ImageView.VISIBLE);
			facebook_collapse_btn.setVisibility(ImageView.INVISIBLE);
			twitter_expand_btn.setVisibility(ImageView.VISIBLE);
			twitter_collapse_btn.setVisibility(ImageView.INVISIBLE);
			newsParams.height = collapsed_height;
			facebookParams.height = collapsed_height;
			twitterParams.height = collapsed_height;
			surveyParams.height = survey_expanded_height;
			break;
		}
		// An adapter is set only when its section had data, so a list with no items returns null
		// here; hence each notify is guarded.
		@SuppressWarnings("unchecked")
		ArrayAdapter<RssInfo> newsAdapter = (ArrayAdapter<RssInfo>)newsHListView.getAdapter();
		if(newsAdapter != null) {
			newsAdapter.notifyDataSetChanged();
		}
		@SuppressWarnings("unchecked")
		ArrayAdapter<FacebookInfo> facebookAdapter = (ArrayAdapter<FacebookInfo>)facebookHListView.getAdapter();
		if(facebookAdapter != null) {
			facebookAdapter.notifyDataSetChanged();
		}
		@SuppressWarnings("unchecked")
		ArrayAdapter<TwitterInfo> twitterAdapter = (ArrayAdapter<TwitterInfo>)twitterHListView.getAdapter();
		if(twitterAdapter != null) {
			twitterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hides the badge when the stored NOTIFICATION_STATUS equals the latest count. Before the
	 * first notification response, btnCustom is still null, and the resulting exception is caught
	 * and only logged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// To set the notification status
		if (notifiaction_status.equals(PreferenceConnector.readString(
				context,
				"NOTIFICATION_STATUS",
				"read"))) {

			try {
				btnCustom.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	private void loadnotificationData() {
		
		
		// PreferenceConnector receives the GCM registration id as the fallback, so it is used only
		// when no REGISTRE_ID is stored. Java evaluates the GCM lookup either way.
		String id = PreferenceConnector.readString(context,
				"REGISTRE_ID",
				GCMRegistrar.getRegistrationId(this));
		
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(ApplicationConstants.WEB_URL_SUFFIX);
		urlBuilder.append("webservices/sent_notification.php");
		urlBuilder.append("?id=").append(id);
		// The city_id sent is a fixed value, and the loadNews and submitSurveyVote requests send
		// the same one.
		urlBuilder.append("&city_id=").append("46");

		String notificationUrl = urlBuilder.toString();

		// AQuery finds the callback on this object by name through reflection, so
		// asyncnotification must stay public and keep the (String, JSONObject, AjaxStatus)
		// signature, or the response is dropped.
		aq.ajax(notificationUrl, JSONObject.class, this, "asyncnotification");
	}

	/**
	 * AQuery passes a null JSONObject when the request or parsing fails; in that case the posted
	 * runnable does nothing and the badge stays as it was.
	 */
	public void asyncnotification(String url, JSONObject json, AjaxStatus status) {
		Log.d("notification url news>>>>>>>..", ">>>>>>>>>>>>" + url);
		final JSONObject jsonNotification=json;
		// All badge work runs inside a runnable posted through ApplicationConstants.mHandler, so
		// the views are changed from that handler's thread.
		ApplicationConstants.mHandler.post(new Runnable() {
			@Override
			public void run() {
		Log.d("notification data >>>>>>>>>", "---------" + jsonNotification);
		if (jsonNotification != null) {
			try {
				// getJSONArray throws if the "notification" key is missing. The outer catch then
				// logs it and leaves the badge unchanged.
				JSONArray notifications = jsonNotification.getJSONArray("notification");
				if(notifications.length()>0)
				{
					// Kept as a string so onResume and the check below can compare it directly
					// with the stored preference text.
					notifiaction_status=""+notifications.length();
					if (!PreferenceConnector.readString(context, "NOTIFICATION_STATUS", "").equals(notifiaction_status)) {
						try {
							// The badge shows the number of notifications since the count was last
							// stored. For example, 7 from the server minus a stored 5 shows 2; with
							// none new it is hidden. If the stored value is not a number, parsing
							// throws and the badge is hidden.
							int newCount=Integer.parseInt(notifiaction_status)-Integer.parseInt(PreferenceConnector.readString(context,"NOTIFICATION_STATUS", "0"));
						
						Typeface tf = Typeface.createFromAsset(getAssets(),
								"fonts/SansSerif.ttf");

						// This is the first place btnCustom is assigned, so onResume and the hide
						// branches below can only reach the view after this line has run once.
						btnCustom = (TextView) findViewById(R.id.button1);
						btnCustom.setText(""+newCount);
						btnCustom.setTypeface(tf);
						// With no unit given, setTextSize uses scaled pixels, so the badge text
						// follows the user's font size setting.
						btnCustom.setTextSize(16);
						btnCustom.setTypeface(tf, Typeface.BOLD);
						btnCustom.setVisibility(newCount > 0 ? View.VISIBLE : View.INVISIBLE);
						} catch (Exception e) {
							try {
								btnCustom.setVisibility(View.INVISIBLE);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
				}else{
					// The stored count equals the server count, so nothing is new and the badge is
					// hidden.
					btnCustom.setVisibility(View.INVISIBLE);
				}
				}else{
					// An empty notification array hides the badge; if btnCustom was never found,
					// the exception goes to the outer catch.
					btnCustom.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
			}
		});
	}

	/**
	 * Requests the combined feed and poll data for this device; getNews receives the response. The
	 * device token is looked up the same way as in loadnotificationData.
	 */
	private void loadNews() {
		
		String id = PreferenceConnector.readString(context,
				"REGISTRE_ID", GCMRegistrar.getRegistrationId(this));
		
		Random r = new Random();
		String alphabet  = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_";
		
		String debugID = "";
						
		for( int i=0; i<id.length(); i++ ) {
			debugID = debugID + alphabet.charAt(r.nextInt(alphabet.length()));
		}
		
		
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(ApplicationConstants.WEB_URL_SUFFIX);
		urlBuilder.append("webservices/survey_news_notifications.php");
		urlBuilder.append("?city_id=").append("46");
		urlBuilder.append("&device_token=").append(id);
		String urlNews = urlBuilder.toString();
		// progress() shows the title progress bar while the request runs. The long argument is
		// AQuery's cache expiry in milliseconds, so a cached response up to ten seconds old can be
		// returned instead of a new fetch.
		aq.progress(mTitleProgressBar).ajax(urlNews, JSONObject.class, 10000L, this, "getNews");
	}
	
	/**
	 * Parses four arrays, each in its own try, so a missing or malformed key skips only that
	 * section. When AQuery delivers null, each getJSONArray throws, every section keeps its layout
	 * defaults and nothing is expanded. Inside this method, the local JSONArray named rss_news
	 * hides the field of the same name.
	 */
	public void getNews(String aUrl, JSONObject aJson, AjaxStatus aStatus) {
		final JSONObject json=aJson;
		System.out.println("Json: " + json);
		// These start as empty arrays so the length checks at the end work when a key is missing
		// and its assignment threw.
		JSONArray rss_news = new JSONArray(); 
		JSONArray facebook = new JSONArray(); 
		JSONArray twitter = new JSONArray(); 
		JSONArray survey = new JSONArray(); 
		
		try {
			// The feeds sit under the keys "news", "1" and "0"; getNews sends "1" to
			// setFacebookNews and "0" to setTwitterNews.
			rss_news = json.getJSONArray("news");
			Log.d("for news------------>",""+rss_news);
			setRssNews(rss_news);		
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		try {
			facebook = json.getJSONArray("1");
			Log.d("for facebook------------>",""+facebook);
			setFacebookNews(facebook);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		try {
			twitter = json.getJSONArray("0");
			Log.d("for twitter------------>",""+twitter);
			setTwitterNews(twitter);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		try {
			survey = json.getJSONArray("survey");
			Log.d("for survey------------>",""+survey);
			setSurvey(survey);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		// Expansion priority: a poll collapses every feed so the survey gets the remaining space;
		// otherwise Twitter, then Facebook. When only news items arrived, section 0 (news) is expanded.
		if(survey.length() > 0) {
			setExpanded(3);
		} else if(twitter.length() > 0) {
			setExpanded(2);
		} else if(facebook.length() > 0) {
			setExpanded(1);
		} else if(rss_news.length() > 0) {
			setExpanded(0);
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void setRssNews(JSONArray rssData) {
		Log.v("Json Array", "" +rssData); 
		try {
			if(rssData.length() != 0)
			{
			RSS_title.setBackgroundColor(Color.parseColor("#FF6200"));		
			RSS_title.setText("News Releases");
			news_expand_btn.setVisibility(ImageView.VISIBLE);
			}
			else
			{
				NEWS_UI.setVisibility(RelativeLayout.GONE);
			}
			
		} catch (Exception e) {
            e.printStackTrace();
        }
		// Only JSONException is caught here, for example when an element is not an object; items
		// added before it stay in the list but no adapter is set.
		if(rssData.length() != 0)
		{
			try {
				for(int i=0;i<rssData.length();i++){
				JSONObject obj = rssData.getJSONObject(i);
				String title = obj.optString("title");
				String desc = obj.optString("description");
				String date = obj.optString("date");
				String link = obj.optString("link");
				RssInfo info = new RssInfo(title, desc, date, link);
				rss_news.add(info);
				}
				
			
		newsHListView.setAdapter(
				new ArrayAdapter<RssInfo>(context, 0, rss_news) {
					RssInfo info;
					// Each call inflates a new row, fills the title and date, and shows either the
					// link icon or the plain-text description, depending on
					// ApplicationConstants.showRssLinkButton.
					public View getView(final int position, View view, ViewGroup parent) {
						info = getItem(position);
						
						if (info.getDescription().toString()!="")
						  {
						  view =
						  LayoutInflater.from(parent.getContext ()).inflate(R.layout.news_row_show1,
						  null);
						  
						  Typeface mFont = Typeface.createFromAsset(getAssets(),
						  "fonts/baskvl.ttf"); ViewGroup root = (ViewGroup)view.findViewById(R.id.news_row_layout);
						  Theme_seter.setFont(root, mFont);
						  
						  String desc = info.getDescription();
						 
						  // Html.fromHtml removes markup and decodes entities, so the row shows
						  // plain text.
						  String desc_new = Html.fromHtml(desc).toString();
						  final TextView textview = (TextView) view.findViewById(R.id.news_text);
						  final ImageView rssLinkButton = (ImageView) view.findViewById(R.id.news_link_img);
						  String title = info.getTitle();
						  TextView title_text = (TextView) view.findViewById(R.id.news_title);
						  title_text.setText(title);
						  
						  if(ApplicationConstants.showRssLinkButton) {
							  // The item's URL is stored on the icon itself; the click listener
							  // reads it back from the tag instead of capturing the item, because
							  // the info field changes on every getView call.
							  rssLinkButton.setTag(info.getURL());
							  textview.setVisibility(View.GONE);
							  title_text.setTextColor(Color.BLACK);
							  rssLinkButton.setVisibility(View.VISIBLE);
						  } else
						  {
							  textview.setVisibility(View.VISIBLE);
							  rssLinkButton.setVisibility(View.GONE);
							  textview.setText(desc_new);
						  }
						  
						  View.OnClickListener link_listener = new View.OnClickListener() {
						        public void onClick(View v) {
						        	// v is the icon that was clicked, and findViewById on a view
						        	// returns that view when the id matches, so rssLink is the
						        	// same icon.
						        	ImageView rssLink = (ImageView)v.findViewById(R.id.news_link_img);
						            String website_url = (String)rssLink.getTag();
						        	if(!website_url.startsWith("http://") && !website_url.startsWith("https://")) {
						        		website_url = "http://" + website_url;
						        	}
						        	Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(website_url));
						        	startActivity(browserIntent);
						        }
						    };
						    
						    rssLinkButton.setOnClickListener(link_listener);
						    
						  
						    // The same list-wide listener is set again on every getView call; each
						    // one does the same thing, so the last one set is the one that runs.
						    newsHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(final AdapterView<?> parent,
										View view, int position,
										long id) {
									// When link icons are shown, row taps do nothing and the icon
									// opens the page instead; otherwise the tap opens the detail
									// dialog, with the list size letting the arrows step through
									// every news item.
									if(ApplicationConstants.showRssLinkButton == false) {
										RssInfo info = (RssInfo) parent.getItemAtPosition(position);
									    SHOWDIALOG(rss_news.size(),parent,position,"Rss", info.getDescription() , info.tryGetFormattedDate(""), "", "","");
									}
								}
							});
						  
						  TextView date_text = (TextView) view.findViewById(R.id.news_date);
						  date_text.setText(info.tryGetFormattedDate(""));
						  }
						 
						return view;
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
		     }
		}
	}

	private void setTwitterNews(JSONArray twitterData) {
		// Shows or hides the section the same way setRssNews does. The getString calls throw when
		// an object lacks id, text, created_at or postUrl; the broad catch then skips the adapter,
		// so the section stays visible without rows.
		try {
			if(twitterData.length() != 0)
			{
			Twitter_title.setBackgroundColor(Color.parseColor("#4099FF"));
			Twitter_title.setText("Twitter");	
			twitter_expand_btn.setVisibility(ImageView.VISIBLE);
			}
			else
			{
				TWITTER_UI.setVisibility(RelativeLayout.GONE);
			}
			
		} catch (Exception e) {
            e.printStackTrace();
        }
		if(twitterData.length() != 0)
		{
			try {
				for(int i=0;i<1;i++){
				JSONObject obj = twitterData.getJSONObject(i);
				twitter_news.add(new TwitterInfo(obj.getString("id"), obj.getString("text"),obj.getString("created_at"),obj.getString("postUrl")));
				}
				
			twitterHListView.setAdapter(
					new ArrayAdapter<TwitterInfo>(context, 0, twitter_news) {
						TwitterInfo info;
						// Inflates the shared news_row_show layout and shows the plain-text
						// description and the formatted date.
						public View getView(final int position, View view, ViewGroup parent) {
							info = getItem(position);
							if (info.getDescription().toString()!="")
					          {
							view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row_show, null);
							Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
						     ViewGroup root = (ViewGroup)view.findViewById(R.id.news_row_layout);
						     Theme_seter.setFont(root, mFont);
							String desc = info.getDescription();
							String desc_new = Html.fromHtml(desc).toString();
							TextView textview = (TextView) view.findViewById(R.id.news_text);
							textview.setText(desc_new);
							
							twitterHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								public void onItemClick(final AdapterView<?> parent,
										View view, int position,
										long id) {
									        TwitterInfo info = (TwitterInfo) parent.getItemAtPosition(position);
									        // The label and post URL passed here fill the dialog's
									        // post line; tapping that line opens the URL in a
									        // browser.
									        SHOWDIALOG(twitter_news.size(),parent,position,"Twitter", info.getDescription() , info.tryGetFormattedDate(""), "click to view Twitter post" , info.getTwitter_post(),"");
								}
							});
							TextView date_text = (TextView) view.findViewById(R.id.news_date);
							date_text.setText(info.tryGetFormattedDate(""));
					         }
							return view;
						}
					});
			} catch (Exception e) {
		         e.printStackTrace();
		     }
		}
	}
	
	private void setFacebookNews(JSONArray facebookData) {
		// Same flow as setTwitterNews, except every element is read; all five keys are required,
		// and a missing one stops the loop and skips the adapter.
		try {
			if(facebookData.length() != 0)
			{
			Facebook_title.setBackgroundColor(Color.parseColor("#3B5998"));
			Facebook_title.setText("Facebook");	
			facebook_expand_btn.setVisibility(ImageView.VISIBLE);
			}
			else
			{
				FB_UI.setVisibility(RelativeLayout.GONE);
			}
			
		} catch (Exception e) {
            e.printStackTrace();
        }
		if(facebookData.length() != 0)
		{
			try {
				for(int i=0;i<facebookData.length();i++){
				JSONObject obj = facebookData.getJSONObject(i);
				facebook_news.add(new FacebookInfo(obj.getString("id"), obj.getString("title"),obj.getString("content"),obj.getString("published"),obj.getString("postUrl")));
				}
				facebookHListView.setAdapter(
						new ArrayAdapter<FacebookInfo>(context, 0, facebook_news) {
							FacebookInfo info;
							// Builds a new row each time, with the plain-text content and the date
							// from tryGetFormatedDate.
							public View getView(int position, View view, ViewGroup parent) {
								info = getItem(position);
								if (info.getDescription().toString()!="")
						          {
								view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row_show, null);
								
								Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
							     ViewGroup root = (ViewGroup)view.findViewById(R.id.news_row_layout);
							     Theme_seter.setFont(root, mFont);
								String desc = info.getDescription();
								String desc_new = Html.fromHtml(desc).toString();
								TextView textview = (TextView) view.findViewById(R.id.news_text);
								textview.setText(desc_new);
								
								facebookHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									public void onItemClick(final AdapterView<?> parent,
											View view, int position,
											long id) {
										
										            FacebookInfo info = (FacebookInfo) parent.getItemAtPosition(position);
										            // The list size passed lets the dialog arrows step
										            // through every facebook_news item; the arrows read
										            // those items back from this same AdapterView.
										            SHOWDIALOG(facebook_news.size(),parent,position,"Facebook", info.getDescription() , info.tryGetFormatedDate(""), "click to view Facebook post" , info.getFb_post(),"");
								}
								});
								TextView date_text = (TextView) view.findViewById(R.id.news_date);
								date_text.setText(info.tryGetFormatedDate(""));
							   }
								return view;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
		     }
				
		}
	}
	
	/**
	 * Only the first poll in the array is shown. The first block sets the question line and its
	 * dialog button, or hides the section when empty; the second builds one SurveyInfo per filled
	 * option and the adapter that handles selecting, confirming and showing results.
	 */
	private void setSurvey(JSONArray surveyData) {
		Log.v("Json Survey Data", "" +surveyData); 
		JSONObject obj = null;
		
		
		try {
			if(surveyData.length() != 0)
			{
			 obj = surveyData.getJSONObject(0);
			 
			Survey_title.setBackgroundColor(Color.parseColor("#FE001A"));
			Survey_title.setText("Public Polls");
			
			final TextView surveyQuestion = (TextView)findViewById(R.id.survey_question);
			final ImageView surveyQuestionButton = (ImageView)findViewById(R.id.survey_question_icon);
			
			final String surveyQuestionText = obj.getString("title");
			
			surveyQuestion.setText(surveyQuestionText);
			surveyQuestion.setVisibility(TextView.VISIBLE);
			surveyQuestionButton.setVisibility(ImageView.VISIBLE);
			
			surveyQuestionButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// A length of 0 hides the dialog arrows, and a null date shows as empty text.
					SHOWDIALOG(0, null, 0, "Poll Question", surveyQuestionText, null, "", "", "");
				}
				
			});
			}
			else
			{
				SURVEY_UI.setVisibility(RelativeLayout.GONE);
			}
			
		} catch (Exception e) {
            e.printStackTrace();
        }
		if(surveyData.length() != 0)
		{
			try {
				// getInt throws when the poll has no id; the catch then skips every choice and the
				// adapter.
				int pollId = obj.getInt("id");
				final String answer = obj.optString("ans");
				obj.optString("is_active", "Y");
				obj.optString("is_deleted", "N");
				// Option slots are numbered 1 to 4; the slot number is stored as the choice id and
				// sent back as the answer. optInt gives 0 votes for a missing count.
				for(int i=1;i<=4;i++){					
					String option = obj.optString("option" + Integer.toString(i));
					String optionType = obj.optString("typeop" + Integer.toString(i));
					int votes = obj.optInt("vote" + Integer.toString(i));
					// optString returns "null" for a JSON null, so both that text and an empty
					// string skip the slot. For example, with option1 "Yes", option2 "No" and
					// option3 null, only two choices are built, with ids 1 and 2.
					if(option.compareTo("null") != 0 && option.compareTo("") != 0) {
						survey_choices.add(
								new SurveyInfo(
										pollId,
										i,
										option,
										optionType,
										votes));
					}
				}
				if(answer.compareTo("null") != 0) {
					// "ans" holds a 1-based option number, the id of a choice; survey_choices
					// skips empty option slots, so the choice with that id is marked.
					for(SurveyInfo choice : survey_choices) if(choice.getId() == Integer.parseInt(answer)) choice.setSelected(true);
				}
				
				surveyChoicesListView.setAdapter(
					new ArrayAdapter<SurveyInfo>(context, 0, survey_choices) {
						SurveyInfo info;
						@SuppressLint("NewApi")
						public View getView(int position, View view, ViewGroup parent) {
							info = getItem(position);
							if (info.getOption().toString()!="")
					          {
								
								view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_choice_row, null);
								Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
							     ViewGroup root = (ViewGroup)view.findViewById(R.id.survey_choice_row);
							     Theme_seter.setFont(root, mFont);
								
								view.setTag(info);
								
								final TextView choice = (TextView)view.findViewById(R.id.survey_choice);
								final ImageView surveyCheck = (ImageView)view.findViewById(R.id.survey_check_icon);
								final ImageView surveyCheckFilled = (ImageView)view.findViewById(R.id.survey_check_filled_icon);
								final ImageView surveyConfirm = (ImageView)view.findViewById(R.id.survey_confirm_icon);
								ImageView textButton = (ImageView)view.findViewById(R.id.survey_text_icon);
								ImageView pictureButton = (ImageView)view.findViewById(R.id.survey_picture_icon);
								ImageView urlButton = (ImageView)view.findViewById(R.id.survey_url_icon);
								final TextView votes = (TextView)view.findViewById(R.id.survey_percentage);
								
								String optionRaw = info.getOption();
								final String option = Html.fromHtml(optionRaw).toString();
								final String optionType = info.getOptionType();
								
								// Image options show a placeholder until the user has voted,
								// because their option text is the image name, not readable text.
								if(optionType.compareToIgnoreCase("image") == 0) {
									choice.setText("Click to view picture");
								} else {
									choice.setText(option);
								}
								
								// True once any choice was confirmed in this session, which
								// switches every row to results even before the server replies.
								boolean bConfirmed = false;
								for(SurveyInfo surveyChoice : survey_choices) {
									if(surveyChoice.isConfirmed()) {
										bConfirmed = true;
									}
								}
								
								final boolean bHasVoted = (bConfirmed == true) ? true : (answer == "null") ? false : true;
								// Voted rows show the real option text, a filled check on the
								// selected choice and a percentage bar; unvoted rows show one
								// preview button that matches the option type.
								if(bHasVoted) {
									if(optionType.compareToIgnoreCase("image") == 0) {
										choice.setText(option);
									}
									if(info.isSelected()) {
										surveyCheckFilled.setVisibility(ImageView.VISIBLE);
									}
									float totalVotes = 0.0f;
									for(SurveyInfo si : survey_choices) {
										totalVotes += si.getVotes();
									}
									// Each share is votes divided by the total of all choices,
									// times 100 and rounded; for example, votes 3 and 1 give 75%
									// and 25%. With no votes at all, 0/0f is NaN, which Math.round
									// turns into 0%.
									final int percentVotes = Math.round((info.getVotes() / totalVotes) * 100);
									int sdk = android.os.Build.VERSION.SDK_INT;
									// Layout-change listeners exist from API 11. The shading needs
									// the view's real width, which is known only after layout, so
									// older devices show only the percentage text.
									if(sdk >= 11) {
										choice.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

											@Override
											public void onLayoutChange(View v,
													int left, int top,
													int right, int bottom,
													int oldLeft, int oldTop,
													int oldRight, int oldBottom) {
												
												setTextViewShading(v, percentVotes);
												
											}
											
										});
									}
									votes.setText(Integer.toString(percentVotes) + "%");
									votes.setVisibility(TextView.VISIBLE);
								} else {
									
									
									// The button gets the plain-text option as its tag, and its
									// click listener reads the tag back; an unknown type shows no
									// button.
									if(optionType.compareToIgnoreCase("text") == 0) {
										textButton.setVisibility(ImageView.VISIBLE);
										textButton.setTag(option);
									} else if(optionType.compareToIgnoreCase("image") == 0) {
										pictureButton.setVisibility(ImageView.VISIBLE);
										pictureButton.setTag(option);
									} else if(optionType.compareToIgnoreCase("url") == 0) {
										urlButton.setVisibility(ImageView.VISIBLE);
										urlButton.setTag(option);
									}
									if(info.isSelected()) {
										surveyCheckFilled.setVisibility(ImageView.VISIBLE);
										surveyConfirm.setVisibility(ImageView.VISIBLE);
									}
								}
								
								textButton.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View v) {
										String option = (String)v.getTag();
										SHOWDIALOG(0, null, 0, "Poll Question", option, null, "", "", "");
									}
									
								});
								pictureButton.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View v) {
										String imageName = (String)v.getTag();
										// A non-empty image name makes the dialog show that image
										// from IMG_URL_SUFFIX instead of text.
										SHOWDIALOG(0, null, 0, "Image", "", null, "", "", imageName);
									}
									
								});
								urlButton.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View v) {
										String website_url = (String)v.getTag();
							        	if(!website_url.startsWith("http://") && !website_url.startsWith("https://")) {
							        		website_url = "http://" + website_url;
							        	}
							        	Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(website_url));
							        	startActivity(browserIntent);
									}
									
								});
								
								// Single choice: every choice is cleared before this one is
								// marked, and the redraw shows the filled check and the confirm
								// icon on that row alone. bHasVoted was captured when the row was
								// built.
								surveyCheck.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View v) {
										if(!bHasVoted) {
											for(SurveyInfo choice : survey_choices) {
												choice.setSelected(false);
											}
											SurveyInfo si = (SurveyInfo)((View)v.getParent()).getTag();
											si.setSelected(true);
											@SuppressWarnings("unchecked")
											ArrayAdapter<SurveyInfo> surveyChoiceAdapter = (ArrayAdapter<SurveyInfo>)surveyChoicesListView.getAdapter();
											surveyChoiceAdapter.notifyDataSetChanged();
										} else {
											Toast.makeText(getApplicationContext(), "You've already voted.", Toast.LENGTH_SHORT).show();
										}
									}
									
								});
								
								// Tapping the filled check before voting clears the selection,
								// which also hides the confirm icon after the redraw.
								surveyCheckFilled.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View v) {
										if(bHasVoted) {
											Toast.makeText(getApplicationContext(), "You've already voted.", Toast.LENGTH_SHORT).show();
										} else {
											SurveyInfo si = (SurveyInfo)((View)v.getParent()).getTag();
											si.setSelected(false);
											@SuppressWarnings("unchecked")
											ArrayAdapter<SurveyInfo> surveyChoiceAdapter = (ArrayAdapter<SurveyInfo>)surveyChoicesListView.getAdapter();
											surveyChoiceAdapter.notifyDataSetChanged();
										}
									}
									
								});
								
								// The confirm icon shows only on the selected row before voting.
								// Confirming adds one vote locally and sends the vote; the redraw
								// then shows every row as results, since bConfirmed is now true.
								surveyConfirm.setOnClickListener(new View.OnClickListener(){

									@Override
									public void onClick(View v) {

										SurveyInfo si = (SurveyInfo)((View)v.getParent()).getTag();
										si.setConfirmed(true);
										si.setVotes(si.getVotes() + 1);
										submitSurveyVote(si);
										@SuppressWarnings("unchecked")
										ArrayAdapter<SurveyInfo> surveyChoiceAdapter = (ArrayAdapter<SurveyInfo>)surveyChoicesListView.getAdapter();
										surveyChoiceAdapter.notifyDataSetChanged();
										
									}
									
								});
							   }
							return view;
						}
					});
			} catch (JSONException e) {
				e.printStackTrace();
		     }
				
			
		}
	}
	
	/**
	 * Sends the poll id and the chosen slot number with the device token. As in loadNews, the
	 * 10000L argument is AQuery's cache expiry, not a timeout.
	 */
	private void submitSurveyVote(SurveyInfo si) {
		String id = PreferenceConnector.readString(context,
				"REGISTRE_ID",
				GCMRegistrar.getRegistrationId(this));
		
		StringBuilder urlBuilder = new StringBuilder();

		urlBuilder.append(ApplicationConstants.WEB_URL_SUFFIX);
		urlBuilder.append("webservices/survey_answer.php");
		urlBuilder.append("?city_id=").append("46");
		urlBuilder.append("&question_id=").append(si.getPollId());
		urlBuilder.append("&ans=").append(si.getId());
		urlBuilder.append("&device_token=").append(
				id);
		String urlVote = urlBuilder.toString();
		
		aq.progress(mTitleProgressBar).ajax(urlVote, JSONObject.class,
				10000L, this, "resultsSurveyVote");
	}
	
	/**
	 * Only logs the response; the local confirmed flag and the added vote stay as they are.
	 */
	public void resultsSurveyVote(String url, JSONObject json, AjaxStatus status) {
		System.out.println("Json: " + json);
	}

	/**
	 * Parses input strictly with the first pattern, then reuses the same formatter with the output
	 * pattern, so both steps share the default locale and time zone. A text that does not fit the
	 * input pattern throws ParseException to the caller.
	 */
	public String formatDate(String input, String inputFormate,
			String outPutFormate) throws ParseException {

		String output = null;
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(inputFormate);
		sdf.setLenient(false);
		date = sdf.parse(input);
		sdf.applyPattern(outPutFormate);
		output = sdf.format(date).toString();

		return output;
	}
	
	 /**
	  * Opens the detail dialog for one item. length and parent let the arrows fetch neighbouring
	  * items from the same AdapterView, and title picks how they read those items. imageName
	  * switches the dialog to image mode, and postlink is the URL the post line opens. Poll
	  * dialogs pass 0, null and a null date.
	  */
	 private void SHOWDIALOG(int length,final AdapterView<?> parent, int position,final String title,final String description,String date,final String fb_twitter_post,final String postlink,final String imageName){
		  final Dialog dialog = new Dialog(context);
		  final AdapterView<?> parentad= parent;
		  final int data_length= length;
		  position_pointer= position;
		  
		  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.setContentView(R.layout.news_detail_dialog);
		  Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		  ViewGroup root = (ViewGroup) dialog.findViewById(R.id.detail_dialog);
		  Theme_seter.setFont(root, mFont);
		  
		  dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
		  TextView content = (TextView)dialog.findViewById(R.id.content);
		  final TextView link = (TextView)dialog.findViewById(R.id.link);
		  final TextView FB_Twitter_post = (TextView)dialog.findViewById(R.id.FB_Twitter_post);
		  TextView dialogdate = (TextView)dialog.findViewById(R.id.dialog_date);
		  ImageView imageView = (ImageView)dialog.findViewById(R.id.dialog_image);
		  
		  ImageView close = (ImageView)dialog.findViewById(R.id.close_dialog);
		  final ImageView left_arrow=(ImageView) dialog.findViewById(R.id.arrow_left);
		  final ImageView right_arrow=(ImageView) dialog.findViewById(R.id.arrow_right);
		  
		  // With one item or none there is nowhere to step, so both arrows are hidden; poll
		  // dialogs pass 0 and never show them.
		  if(data_length<=1)
		  {
			  left_arrow.setVisibility(View.INVISIBLE);
			  right_arrow.setVisibility(View.INVISIBLE);
		  }
		  
		  // imageName must not be null, because compareTo is called on it; text dialogs pass "".
		  if(imageName.compareTo("")!=0)
		  {
			  final ScrollView scrollLayout = (ScrollView)dialog.findViewById(R.id.scolllayout);
			  scrollLayout.setVisibility(View.GONE);
			  LinearLayout imageLayout = (LinearLayout)dialog.findViewById(R.id.image_layout);
			  imageLayout.setVisibility(View.VISIBLE);
			  
			  AQuery recycle = aq.recycle(imageView);
			  
			  StringBuilder imgUrl = new StringBuilder();
				imgUrl.append(ApplicationConstants.IMG_URL_SUFFIX).append(imageName);
				
				String url = imgUrl.toString();
				
			  // The image is cached in memory and on disk, with no target width (so no
			  // downsampling), no fallback, no preset, a fade-in, and Float.MAX_VALUE as AQuery's
			  // keep-aspect-ratio value.
			  recycle.id(R.id.dialog_image).progress(R.id.progress).image(url, true,
						true, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE);
		  }
		  
		  // description must not be null, because Html.fromHtml needs text; the plain result is
		  // also stored as the tag.
		  String desc_new = Html.fromHtml(description).toString();
		  content.setText(desc_new);
		  content.setTag(desc_new);
		  
		  try {
			// Adds a space after each comma, so "X,Y" becomes "X, Y". A null date throws here, the
			// empty catch ignores it, and setText(null) then shows nothing.
			date = date.replaceAll(",",", ");
		} catch (Exception e) {
		}
		  dialogdate.setText(date);
		  
		  FB_Twitter_post.setText(fb_twitter_post);
		  link.setText(postlink);
		  // The listener reads the link view's text on each click instead of capturing postlink,
		  // so after the arrows change that text it opens the post now shown.
		  FB_Twitter_post.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View v)
			  {
				  Intent i = new Intent("android.intent.action.VIEW", Uri.parse(link.getText().toString()));
				  startActivity(i);
				  Log.d(">>>>url", ">>>>"+link.getText().toString());
				  
			  }
		  });
		  	  
		  close.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  // Resets the shared index so the next dialog starts from the position its own
				  // caller passes in.
				  position_pointer=0;
			  dialog.dismiss();
			  }
		  });
		  
		  	  // Steps to the next item while position_pointer is below length - 1. It hides the
		  	  // web view, shows the content view, and then refills the text, date and post link
		  	  // from the item at the new index. Each source has its own date pattern: the facebook
		  	  // pattern matches FACEBOOK_LONG_DATE_FORMAT, and news uses plain year-month-day. A
		  	  // parse failure is logged and leaves the previous date on screen.
		  	  right_arrow.setOnClickListener(new View.OnClickListener() {
		  		
				@Override
				public void onClick(View v) {
					
					((WebView)dialog.findViewById(R.id.webview)).setVisibility(dialog.findViewById(R.id.webview).GONE);
					((TextView)dialog.findViewById(R.id.content)).setVisibility(dialog.findViewById(R.id.content).VISIBLE);
					
					Log.d("Data Length------------>",""+ data_length);
					
					if(position_pointer<data_length-1){
						position_pointer++;
						if(title=="Facebook")
						{
						FacebookInfo info = (FacebookInfo) parentad.getItemAtPosition(position_pointer);
		        		TextView content = (TextView)dialog.findViewById(R.id.content);
		        		TextView dialogdate =(TextView)dialog.findViewById(R.id.dialog_date);
		        		content.setText(Html.fromHtml(info.getDescription()).toString());
		        		
		        		link.setText(info.getFb_post());
		        		Log.d(">>>>right", ">>>>"+info.getFb_post());
		        		try {
							dialogdate.setText(formatDate(info.getDate(),"yyyy-MM-dd'T'HH:mm:ssZ", "MMMM dd,yyyy").replaceAll(",", ", "));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						}
						
						else if(title=="Twitter")
						{
						TwitterInfo info = (TwitterInfo) parentad.getItemAtPosition(position_pointer);
		        		TextView content = (TextView)dialog.findViewById(R.id.content);
		        		TextView dialogdate =(TextView)dialog.findViewById(R.id.dialog_date);
		        		content.setText(Html.fromHtml(info.getDescription()).toString());	
		        		
		        		link.setText(info.getTwitter_post());
		        		Log.d(">>>>left", ">>>>"+info.getTwitter_post());
		        		
						try {
							dialogdate.setText(formatDate(info.getDate(),"EEE MMM dd HH:mm:ss ZZZZZ yyyy", "MMMM dd,yyyy").replaceAll(",", ", "));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						}
						
						// News items have no post link, so this branch updates only the content
						// and the date.
						if(title=="Rss")
						{
						RssInfo info = (RssInfo) parentad.getItemAtPosition(position_pointer);
		        		TextView content = (TextView)dialog.findViewById(R.id.content);
		        		TextView dialogdate =(TextView)dialog.findViewById(R.id.dialog_date);
		        		content.setText(Html.fromHtml(info.getDescription()).toString());
		        		
						try {
							dialogdate.setText(formatDate(info.getDate(),"yyyy-MM-dd", "MMMM dd,yyyy").replaceAll(",",", "));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						}
					}
				}
			});
		  	  // Mirror of the right arrow: steps back while position_pointer is above 0, using the
		  	  // same patterns per source.
		  	  left_arrow.setOnClickListener(new View.OnClickListener() {
		  		
				@Override
				public void onClick(View v) {
					
					((WebView)dialog.findViewById(R.id.webview)).setVisibility(dialog.findViewById(R.id.webview).GONE);
					((TextView)dialog.findViewById(R.id.content)).setVisibility(dialog.findViewById(R.id.content).VISIBLE);
					
					if(position_pointer>0){
						position_pointer--;
						if(title=="Facebook")
						{
						FacebookInfo info = (FacebookInfo) parentad.getItemAtPosition(position_pointer);
		        		TextView content = (TextView)dialog.findViewById(R.id.content);
		        		TextView dialogdate =(TextView)dialog.findViewById(R.id.dialog_date);
		        		content.setText(Html.fromHtml(info.getDescription()).toString());
		        		
		        		link.setText(info.getFb_post());
		        		try {
							dialogdate.setText(formatDate(info.getDate(),"yyyy-MM-dd'T'HH:mm:ssZ", "MMMM dd,yyyy"));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						}
						else if(title=="Twitter")
						{
						TwitterInfo info = (TwitterInfo) parentad.getItemAtPosition(position_pointer);
		        		TextView content = (TextView)dialog.findViewById(R.id.content);
		        		TextView dialogdate =(TextView)dialog.findViewById(R.id.dialog_date);
		        		content.setText(Html.fromHtml(info.getDescription()).toString());	
		        		
		        		link.setText(info.getTwitter_post());
		        		
						try {
							dialogdate.setText(formatDate(info.getDate(),"EEE MMM dd HH:mm:ss ZZZZZ yyyy", "MMMM dd,yyyy"));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						}
						
						if(title=="Rss")
						{
						RssInfo info = (RssInfo) parentad.getItemAtPosition(position_pointer);
		        		TextView content = (TextView)dialog.findViewById(R.id.content);
		        		TextView dialogdate =(TextView)dialog.findViewById(R.id.dialog_date);
		        		content.setText(Html.fromHtml(info.getDescription()).toString());
		        		
						try {
							dialogdate.setText(formatDate(info.getDate(),"yyyy-MM-dd", "MMMM dd,yyyy"));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						}
		        		
					}
				}
			});
		  
		  
		  dialog.show();
	  }
	 
	 @SuppressLint("NewApi")
	private void setTextViewShading(View v, float percentage) {
			int w = v.getWidth();
			int h = v.getHeight();
			
			int progress_width = Math.round(w * (percentage / 100.0f));
			
			Bitmap.Config conf = Bitmap.Config.ARGB_8888;
			Bitmap bmp = Bitmap.createBitmap(w, h, conf);
			Canvas canvas = new Canvas(bmp);
			canvas.drawColor(Color.WHITE);
			// The gradient runs diagonally from the top-left corner to the bottom of the filled
			// width, and CLAMP keeps it from repeating.
			Shader shader = new LinearGradient(0, 0, progress_width, v.getHeight(), Color.GREEN, Color.WHITE, Shader.TileMode.CLAMP);
			Paint paint = new Paint();
			paint.setShader(shader);
			canvas.drawRect(new RectF(0, 0, progress_width, v.getHeight()), paint);
			
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
			
			int sdk = android.os.Build.VERSION.SDK_INT;
			// setBackground exists from API 16, so older devices use the deprecated
			// setBackgroundDrawable.
			if(sdk < 16) {
				v.setBackgroundDrawable(drawable);
			} else {
				v.setBackground(drawable);
			}
		}
	

	/**
	 * Satisfies the interface only; each horizontal list gets its own item listener inside its
	 * adapter's getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
