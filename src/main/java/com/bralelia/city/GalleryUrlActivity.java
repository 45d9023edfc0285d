/*
 * Opens a full-screen, swipeable pager over the URL list from the "Image_bitmap" extra, starting
 * at the "position" index. The URLs are copied into a new list and the default display is
 * measured, then both go to UrlPagerAdapter, which is attached to GalleryViewPager. The display
 * size is kept in public static fields, so code elsewhere can read the values from the last
 * onCreate. The title bar is themed and wired to close the activity in the same way as the other
 * screens.
 */
package com.bralelia.city;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralelia.city.touchgallery.GalleryWidget.BasePagerAdapter;
import com.bralelia.city.touchgallery.GalleryWidget.GalleryViewPager;
import com.bralelia.city.touchgallery.GalleryWidget.UrlPagerAdapter;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

public class GalleryUrlActivity extends Activity {
	int counter=0;
	private GalleryViewPager mViewPager;
	ArrayList<String> url_list;
	ProgressBar  mTitleProgressBar;
	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id;
	/**
	 * Static and shared by every instance: each onCreate overwrites them, and they read 0 until
	 * one has run.
	 */
	public static int display_width,display_height;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventgal_fulview);
		mTitleProgressBar=(ProgressBar)findViewById(R.id.progress);
		 mTitleProgressBar.setVisibility(View.GONE);
		 Theme_seter=new Theme_seter_Utility();
		 int topbar_code=Theme_seter.set_front_layer("5");
		 titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
		 final ImageView titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
		 TextView titlebar_textView=(TextView)findViewById(R.id.titlebar_textView);
		 titlebar_textView.setText("");
		 titlebar_layout_id.setBackgroundResource(topbar_code);
		url_list=(ArrayList<String>) getIntent().getSerializableExtra("Image_bitmap");
		counter=getIntent().getExtras().getInt("position");
		titlebar_back.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View arg0) {
 			   titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155)); 
 				 finish(); 
 			}
		});
		
		List<String> items = new ArrayList<String>();
		// The adapter gets its own copy of the list; url_list must not be null here or addAll
		// throws.
		items.addAll(url_list);
		Display display = getWindowManager().getDefaultDisplay();
		 // Pixel size of the default display, passed to the adapter to size its pages.
		 display_width = display.getWidth();
    	 display_height = display.getHeight();
    	 // Width and height are joined with no separator, so 720 and 1280 are logged as
    	 // ">>>7201280".
    	 Log.d("galary", ">>>"+display_width+display_height);
		UrlPagerAdapter tAdapter = new UrlPagerAdapter(this, items,display_width,display_height);
		//Adapter
		tAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener(){
		@Override
		public void onItemChange(int currentPosition) {
		}
		});

		//Setting up Pager
		mViewPager = (GalleryViewPager)findViewById(R.id.viewer);
		// A limit of 1 keeps one page on each side of the current one built, so the neighbouring
		// images are ready before a swipe.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(tAdapter);
		try{
			  // Smooth-scrolls to the start index; any exception here is printed instead of ending
			  // onCreate.
			  mViewPager.setCurrentItem(counter,true);	
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
}
