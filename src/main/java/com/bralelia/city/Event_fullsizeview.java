/*
 * Shows a list of image URLs, passed in the intent under "Image_bitmap", as a horizontal Gallery
 * strip that opens on the index passed as "position". The inner adapter makes one ImageView per
 * URL and hands the download to AQuery, which shows the shared pbar progress bar while an image
 * loads. The title bar takes its background from the theme utility, and its back arrow closes the
 * activity.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;

public class Event_fullsizeview extends Activity {
/**
 * Index of the item selected first, read from the "position" extra; it stays 0 until onCreate
 * reads it.
 */
int counter=0;
ProgressBar pbar,mTitleProgressBar;
private ImageSwitcher imageSwitcher;
AQuery aq;
/**
 * The adapter's getCount and getView both read this list, so it must be set before the adapter is
 * attached to the gallery.
 */
ArrayList<String> url_list;
Theme_seter_Utility Theme_seter;
RelativeLayout titlebar_layout_id;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
setContentView(R.layout.event_fullsizeview);
aq=new AQuery(this);
imageSwitcher=(ImageSwitcher)findViewById(R.id.switcher1);
mTitleProgressBar=(ProgressBar)findViewById(R.id.progress);
 mTitleProgressBar.setVisibility(View.GONE);
 Theme_seter=new Theme_seter_Utility();
 // The theme utility turns the key "5" into a resource id, which is then applied as the title bar
 // background.
 int topbar_code=Theme_seter.set_front_layer("5");
 titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
 final ImageView titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
 TextView titlebar_textView=(TextView)findViewById(R.id.titlebar_textView);
 titlebar_textView.setText("");
 titlebar_layout_id.setBackgroundResource(topbar_code);

pbar=(ProgressBar)findViewById(R.id.progress1);
// If the "Image_bitmap" extra is missing, url_list is null and getCount throws as soon as the
// gallery queries the adapter.
url_list=(ArrayList<String>) getIntent().getSerializableExtra("Image_bitmap");
// getExtras() returns null for an intent with no extras, so the caller must always supply
// "position".
counter=getIntent().getExtras().getInt("position");
titlebar_back.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
	   // The grey tint gives the arrow a pressed look for the moment before the activity closes.
	   titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155)); 
		 finish();
	}
});

imageSwitcher.setInAnimation (AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));


Gallery gallery = (Gallery)findViewById(R.id.gallery1);
gallery.setAdapter(new ImageAdapter(this));
// counter must lie in 0..size-1; with five URLs and position 2, the third image is selected.
gallery.setSelection(counter);
gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }
});
}

		public class ImageAdapter extends BaseAdapter {  
			  int itemBackground;  
			  private Context context;  
			  public ImageAdapter(Context c)  {  
			   context = c;  
			   // Reads the Gallery1 styleable from the current theme; index 0 falls back to 0 when
			   // unset, and recycle releases the TypedArray.
			   TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);   
			   itemBackground = a.getResourceId(0, 0);  
			   a.recycle();  
			  }  

			  public int getCount() {  
			   return url_list.size();  
			  }  

			  /**
			   * Returns the boxed position, not the URL; callers must look up url_list themselves.
			   */
			  public Object getItem(int position)  {  
			   return position;  
			  }  

			  public long getItemId(int position) {  
			   return position;  
			  }  

			  public View getView(int position, View convertView, ViewGroup parent)  {  
			   // A new ImageView is built on every call rather than reusing convertView.
			   ImageView imageView = new ImageView(context);  
			   System.out.println("position value "+url_list.get(position));
			   aq=new AQuery(context);
			   
			   imageView.setPadding(10, 0, 10, 0);  
			   imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			   imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)); 
			   // In AQuery's image(url, memCache, fileCache, targetWidth, fallbackId, preset,
			   // animId), both caches are on, width 0 keeps the full size, fallback 0 and a null
			   // preset show nothing extra, and the bitmap fades in while pbar tracks the load.
			   aq.id(imageView).progress(pbar).image(url_list.get(position), true, true, 0, 0, null, AQuery.FADE_IN);
			   return imageView;  
			  } 
			 } 



		@Override
		public void onBackPressed() {
			finish();
			super.onBackPressed();
		}




}
