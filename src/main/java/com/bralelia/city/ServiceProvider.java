/*
 * Fetches service categories from the service.php web service and lists them through
 * Serviceprovider_adapter; tapping one opens Service_Provider_Sub with that category's id and
 * name. onCreate themes the screen and calls load_service_categories. Its AQuery reply goes by
 * name to asynccategory, which turns each JSON element into a ServiceProvider_bean in itemList and
 * then calls showlist to bind the adapter.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.ServiceProvider_bean;
import com.bralelia.city.util.Serviceprovider_adapter;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceProvider extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Shared by AddObjectToList, which appends to it, and showlist, which hands the same list to a
	 * new adapter.
	 */
	private ArrayList<Object> itemList;
	private ListView lv;
	private AQuery aq;
	private Activity context;
	private ServiceProvider_bean bean;
	String around_tab_title;
	Theme_seter_Utility Theme_seter;
	private JSONArray Category;
	/**
	 * Set only in showlist; onItemClick can use it because rows exist only after an adapter is
	 * attached.
	 */
	Serviceprovider_adapter adapter;

	RelativeLayout titlebar_layout_id;
	ProgressBar mTitleProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.service_provider);

		lv = (ListView) findViewById(R.id.servicelistView1);
		around_tab_title = getIntent().getStringExtra("around_tab_title");
		itemList = new ArrayList<Object>();

		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/baskvl.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.service_provider);
		Theme_seter.setFont(root, mFont);
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		int topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		
		
		load_service_categories();
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText(" SERVICE PROVIDER ");

		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});

		lv.setOnItemClickListener(this);
	}

	private void load_service_categories() {
		int id;
		Log.d("loadshop_dine_category--------->", "...........");
		// When offline, no request is made and the list stays empty behind a network alert. When
		// online, the fixed id 46 is sent with a 10000 ms timeout, and the title progress bar
		// shows while waiting.
		if (ApplicationConstants.isOnline(context)) {
			id = 46;
			String category_url = ApplicationConstants.WEB_URL_SUFFIX
					+ "webservices/service.php?id=" + id;
			
			aq.progress(mTitleProgressBar).ajax(category_url, JSONObject.class,
					10000, this, "asynccategory");
		} else {
			ApplicationConstants.showNetworkAlert(context);
		}
	}

	private void showlist() {
		Log.d("showlist--------->", ",........." + itemList.size());
		// A new adapter is built over itemList on every call, so the list shows whatever itemList
		// holds at that moment.
		adapter = new Serviceprovider_adapter(this, itemList);
		lv.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's items, which are the beans in itemList in the order the
		// server sent them.
		ServiceProvider_bean sdbean = (ServiceProvider_bean) adapter
				.getItem(position);
		Log.d("item ----------->", sdbean.getTitle() + "---------"
				+ sdbean.getCategory_id());
		// The category id and title travel as separate string extras; this screen stays on the
		// back stack beneath the new one.
		context.startActivity(new Intent(context, Service_Provider_Sub.class)
				.putExtra("category_id", sdbean.getCategory_id()).putExtra("category_name", sdbean.getTitle()));
	}

	/**
	 * Entries are appended to itemList, which is never cleared, so a second reply would duplicate
	 * rows. A missing "school_service" array throws here.
	 */
	public void asynccategory(String url, JSONObject json, AjaxStatus status)
			throws JSONException {
		// the request failed, nothing to show
		if (json == null)
			return;
		Category = json.getJSONArray("school_service");
		for (int i = 0; i < Category.length(); i++) {
			JSONObject jo = Category.getJSONObject(i);
			// get(...).toString() accepts numbers as well as strings, so an id of 7 becomes "7". A
			// missing key throws JSONException out of the callback.
			String id = jo.get("id").toString();
			String name = jo.get("name").toString();
			AddObjectToList(name, id);
			Log.d(">>>>>>>>>>>>>>", id + "----" + name);
		}
		showlist();
	}

	private void AddObjectToList(String title, String category_id) {
		// A fresh bean is made per entry; the bean field only ever refers to the last one added.
		bean = new ServiceProvider_bean();
		bean.setTitle(title);
		bean.setCategory_id(category_id);
		itemList.add(bean);
	}
}
