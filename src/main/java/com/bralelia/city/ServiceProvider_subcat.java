/*
 * Shows the service providers of one category. onCreate reads the category_id and category_name
 * extras, builds an upper-case title from the name and calls load_service_providers, which
 * requests service_providers.php with that id. The AQuery reply reaches async_subcategory by name,
 * which turns each element of the "category" array into a ServiceProvider_subcat_bean in itemList.
 * showlist then binds a ServiceProvider_subcat_adapter to it. A row tap only logs the chosen
 * provider.
 */
package com.bralelia.city;

import android.app.Activity;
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
import com.bralelia.city.util.ServiceProvider_subcat_adapter;
import com.bralelia.city.util.ServiceProvider_subcat_bean;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceProvider_subcat extends Activity implements
		AdapterView.OnItemClickListener {

	private ArrayList<Object> itemList;
	private ListView lv;
	private AQuery aq;
	private Activity context;
	private ServiceProvider_subcat_bean bean;
	JSONParser1 jparser;
	private JSONArray Sub_Category;
	ServiceProvider_subcat_adapter adapter;
	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id;
	ProgressBar mTitleProgressBar;
	/**
	 * Both come from the starting Intent; category_id is placed into the request URL exactly as
	 * given.
	 */
	String category_id, category_name;
	String cate_uppercase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		aq = new AQuery(context);
		setContentView(R.layout.service_provider);
		lv = (ListView) findViewById(R.id.servicelistView1);
		jparser = new JSONParser1();
		category_id = getIntent().getStringExtra("category_id");
		category_name = getIntent().getStringExtra("category_name");
		// new StringBuilder(null) throws NullPointerException, so a missing category_name extra
		// stops onCreate here.
		StringBuilder str = new StringBuilder(category_name);
		// Upper-cases the name letter by letter: "plumbing services" becomes "PLUMBING SERVICES".
		// cate_uppercase is set only inside the loop, so an empty name leaves it null.
		for (int index = 0; index < str.length(); index++) {
			char c = str.charAt(index);
			if (Character.isLowerCase(c)) {
				str.setCharAt(index, Character.toUpperCase(c));
			}
			cate_uppercase = str.toString();
		}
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
		load_service_providers();
		TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
		titlebar_textView.setText(cate_uppercase);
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

	private void load_service_providers() {
		Log.d("loadshop_dine_category--------->", "...........");
		// When offline, no request is made and a network alert is shown. When online, the call
		// times out after 10000 ms and shows the title progress bar while pending.
		if (ApplicationConstants.isOnline(context)) {
			String providers_url = ApplicationConstants.WEB_URL_SUFFIX
					+ "webservices/service_providers.php?id=" + category_id;
			aq.progress(mTitleProgressBar).ajax(providers_url, JSONObject.class,
					10000, this, "async_subcategory");
		} else {
			ApplicationConstants.showNetworkAlert(context);
		}
	}

	private void showlist() {
		Log.d("showlist--------->", ",........." + itemList.size());
		// A new adapter is built over the whole itemList on each call.
		adapter = new ServiceProvider_subcat_adapter(this, itemList);
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's items are the beans in server order; only their name and id are read here.
		ServiceProvider_subcat_bean sdbean = (ServiceProvider_subcat_bean) adapter
				.getItem(position);
		Log.d("item ----------->", sdbean.getName() + "----"
				+ sdbean.getCategory_id());
	}

	public void async_subcategory(String url, JSONObject json, AjaxStatus status)
			throws JSONException {

		// Reads the "category" array. Each element must have id, service_provider, address, phone
		// and url keys, because get throws JSONException on a missing one; the loop stops there
		// and showlist is never reached.
		Sub_Category = json.getJSONArray("category");
		for (int i = 0; i < Sub_Category.length(); i++) {
			JSONObject jo = Sub_Category.getJSONObject(i);
			String id = jo.get("id").toString();
			String service_provider = jo.get("service_provider").toString();
			String address = jo.get("address").toString();
			String phone = jo.get("phone").toString();
			// The JSON "url" value is stored as the bean's website.
			String website = jo.get("url").toString();

			AddObjectToList(service_provider, id, address, phone, website);
			Log.d(">>>>>>>>>>>>>>", id + "----" + service_provider);
		}
		showlist();
	}

	private void AddObjectToList(String service_provider, String id,
			String address, String phone, String url) {
		// The provider's id from the reply is stored with setCategory_id, which onItemClick reads
		// back as getCategory_id.
		bean = new ServiceProvider_subcat_bean();
		bean.setName(service_provider);
		bean.setCategory_id(id);
		bean.setAddress(address);
		bean.setPhone(phone);
		bean.setWebsite(url);
		itemList.add(bean);
	}

}
