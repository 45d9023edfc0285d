/*
 * Feeds a grid of GridBean entries: each cell shows a picture, name and title plus email and phone
 * icons, and tapping the picture opens a detail dialog that SHOWDIALOG builds from that entry.
 * getView builds every cell, wires its click handlers, and loads pictures through the AQuery
 * passed to the three-argument constructor. Email taps go to ApplicationConstants.sendEmail and
 * phone taps go to CALL_DIALOG. Each tap first tints the icon grey, and the shared Handler clears
 * the tint a second later. The dialog repeats the same email and phone behaviour for the tapped
 * entry.
 */
package com.bralelia.city.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bralelia.city.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter{
	
	ArrayList<Object> item;
	public Activity act;
	public LayoutInflater inflater;
	Context c;
	Bitmap bitmap;
	ProgressBar mTitleProgressBar;
	AQuery aq;
	Theme_seter_Utility Theme_seter;
	private AQuery mainAQuery;
	Handler handler;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Activity actnew;
	/**
	 * Sets mainAQuery and handler, which getView's image loading and the icon tint resets use;
	 * act, c and actnew all hold the same activity.
	 */
	public GridAdapter(ArrayList<Object> item, Activity act,AQuery aq) {

		actnew = act;
		this.item = item;		
		this.act = act;
		this.c = act;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainAQuery = aq;
        handler = new Handler();
	}
	
	/**
	 * Does not assign mainAQuery or handler, so the image loading and tint resets in getView rely
	 * on the three-argument constructor having been used.
	 */
	public GridAdapter(ArrayList<Object> item, Activity act) {

		actnew = act;
		this.item = item;		
		this.act = act;
		this.c = act;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Returns 0 for every position, so item ids do not tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			// Every element of item must be a GridBean; any other type fails this cast.
			final GridBean bean = (GridBean) item.get(position);
			final ViewHolder holder = new ViewHolder();
			// A new cell is inflated on every call and convertView is not reused, so each cell
			// gets its own holder and its own listeners bound to this position's bean.
			View vi = inflater.inflate(R.layout.griditem, null);
			Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
			// The font is loaded from assets and applied to every view under grid_main, once per
			// cell.
			Typeface mFont = Typeface.createFromAsset(act.getAssets(), "fonts/baskvl.ttf");
			ViewGroup root = (ViewGroup) vi.findViewById(R.id.grid_main);
			Theme_seter.setFont(root, mFont);
			holder.name = (TextView) vi.findViewById(R.id.name_tv);
			holder.title = (TextView) vi.findViewById(R.id.title_tv);
		    holder.phone = (ImageView) vi.findViewById(R.id.phone);
		    holder.gridmain = (RelativeLayout) vi.findViewById(R.id.grid_main);
		    holder.pro_bar = (ProgressBar) vi.findViewById(R.id.progressgrid);
		    holder.test_image = (ImageView)vi.findViewById(R.id.test_image);
		    final ImageView email = (ImageView) vi.findViewById(R.id.email_msg);
		    holder.email_text = (TextView)vi.findViewById(R.id.email_id_text);
		    // The tag keeps the raw email string on the icon; the click handler below reads the
		    // address from holder.email_text instead.
		    email.setTag(bean.getEmail());
		    // getPhone and getEmail must return non-null strings; an empty string hides the
		    // matching icon, so a cell with no number or address shows no button for it.
		    if(bean.getPhone().length() == 0)
		    {
		    	holder.phone.setVisibility(View.GONE);
		    }
		    else
		    {
		    	holder.phone.setVisibility(View.VISIBLE);
		    }
		    if(bean.getEmail().length() == 0)
		    {
		    	email.setVisibility(View.GONE);
		    }
		    else
		    {
		    	email.setVisibility(View.VISIBLE);
		    }
		    email.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An alpha of 150 lays a semi-transparent grey over the icon as press
					// feedback; the alpha-0 filter in the runnable makes it invisible again.
					email.setColorFilter(Color.argb(150, 155, 155, 155));
					   // The runnable clears the grey tint once.
					   Runnable r = new Runnable() {
				            public void run() {
				            	email.setColorFilter(Color.argb(0, 155, 155, 155));
				            }
				        };
				        // The tint is cleared 1000 ms after the press, giving a brief
				        // pressed look.
				        handler.postDelayed(r, 1000);
				        String emaiID = holder.email_text.getText().toString();
				        ApplicationConstants.sendEmail(act,
								emaiID, "City APP","Message");
				}
			});
		    
		    holder.phone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.phone.setColorFilter(Color.argb(150, 155, 155, 155));
					   // As with the email icon, this clears the tint once, 1000 ms after the press.
					   Runnable r = new Runnable() {
				            public void run() {
				            	holder.phone.setColorFilter(Color.argb(0, 155, 155, 155));
				            }
				        };
				        handler.postDelayed(r, 1000);
					// A new CALL_DIALOG is built for each tap and is given the activity and this
					// bean's phone string.
					CALL_DIALOG calldialog = new CALL_DIALOG();
					calldialog.show_calldialog(actnew,bean.getPhone());
				}
			});
			vi.setTag(holder);
			holder.image = (ImageView) vi.findViewById(R.id.council_imagegrid);
			// The bean is stored as the image view's tag so that the click handler below can read
			// it back from the clicked view.
			holder.image.setTag(bean);
			// recycle binds the shared AQuery to this cell's view. The result is also kept in the
			// aq field, so a later image tap passes whichever AQuery the most recent getView
			// stored.
			aq = mainAQuery.recycle(vi);
			// The first cell loads its picture with no progress bar and hides that bar; every
			// other cell lets AQuery show pro_bar while its picture loads. Both branches request
			// memory and file caching and a fade-in.
			if(position ==0){
				aq.id(holder.image).image(bean.getPic(), true,true, 0, 0, null,
						AQuery.FADE_IN);
				holder.pro_bar.setVisibility(View.GONE);
			}else{
				aq.id(holder.image).progress(holder.pro_bar).image(bean.getPic(), true,
						true, 0, 0, null, AQuery.FADE_IN);
			}
			holder.name.setText(bean.getName());
			holder.title.setText(bean.getTitle());
			holder.email_text.setText(bean.getEmail());
			holder.image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					GridBean council_been = (GridBean) v.getTag();
					// Most fields come from the bean on the clicked view's tag, and the phone
					// comes from the captured bean; both are the same entry because of the setTag
					// above.
					SHOWDIALOG(aq, council_been.pic, council_been.id, council_been.about, council_been.name, council_been.title, council_been.email,bean.phone);
				}
			});
				
		return vi;
	}
	/**
	 * Holds one cell's child views; getView fills a fresh holder for each cell and stores it as
	 * that cell's tag.
	 */
	public class ViewHolder{
        RelativeLayout gridmain;
        TextView title,name,email_text;
        ImageView image,phone,test_image;
        ProgressBar pro_bar;
     }
	
	/**
	 * Builds and shows a borderless dialog for one entry, with a transparent background, the
	 * shared font, the about text, title and name, the picture with a progress view, and email,
	 * phone and close controls.
	 */
	private void SHOWDIALOG(AQuery aq, final String pics, String id, String about, String title, String name, final String email,String phone) {
        
		 final Dialog dialog=new Dialog(act);
		 // Window features must be requested before setContentView, which is why both of these
		 // calls come first.
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.requestWindowFeature(Window.FEATURE_PROGRESS);
		 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		 View convertView = inflater.inflate(R.layout.city_council_dialog, null);
		 dialog.setContentView(convertView);
		 
		
		 Typeface mFont = Typeface.createFromAsset(act.getAssets(), "fonts/baskvl.ttf");
			ViewGroup root = (ViewGroup) dialog.findViewById(R.id.detail_dialog);
			 Theme_seter = new Theme_seter_Utility();
			Theme_seter.setFont(root, mFont);
		 
			final TextView name_tv = (TextView)dialog.findViewById(R.id.name_tv);
			final TextView title_tv = (TextView)dialog.findViewById(R.id.title_tv);
			final ImageView email_msg = (ImageView)dialog.findViewById(R.id.email_msg);
			ImageView close = (ImageView)dialog.findViewById(R.id.close_dialog);
			TextView content = (TextView)dialog.findViewById(R.id.content);
			final ImageView phoneno = (ImageView)dialog.findViewById(R.id.phone);
			content.setText(about);
			title_tv.setText(title);
			name_tv.setText(name);
			// The email address is stored as the icon's tag, and the listener below reads it back
			// from the clicked view.
			email_msg.setTag(email);
			close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				 dialog.dismiss();
				}
			});

		 ImageView image = (ImageView)dialog.findViewById(R.id.council_image);
		 

		// The dialog picture loads through AQuery, which drives the progress view R.id.progress
		// from the dialog layout and uses a target width of 100.
		mainAQuery.recycle(convertView).id(image).progress(R.id.progress).image(pics, true, true, 100, 0, null, AQuery.FADE_IN);
		
		email_msg.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
					email_msg.setColorFilter(Color.argb(150, 155, 155, 155));
					   Runnable r = new Runnable() {
				            public void run() {
				            	email_msg.setColorFilter(Color.argb(0, 155, 155, 155));
				            }
				        };
				        // This uses the same one-second tint reset as the grid icons, on the
				        // adapter's shared handler.
				        handler.postDelayed(r, 1000);
					
	       			String emaiID = (String) v.getTag();
	       			ApplicationConstants.sendEmail(act,
	       					emaiID, "City APP","Message");
			}
		});
		
		phoneno.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phoneno.setColorFilter(Color.argb(150, 155, 155, 155));
				   Runnable r = new Runnable() {
			            public void run() {
			            	phoneno.setColorFilter(Color.argb(0, 155, 155, 155));
			            }
			        };
			        handler.postDelayed(r, 1000);
				CALL_DIALOG calldialog = new CALL_DIALOG();
				calldialog.show_calldialog(actnew,phone);
			}
		});
	 

	 
	 dialog.show();

}

}
