/*
 * Adapts a list of ServiceProvider_subcat_bean objects to rows showing a name and an address,
 * using the view holder pattern. getView inflates serviceprovider_subcat_row1 only when no
 * recycled row is offered, applies the asset font to that new row, and tags the row with its
 * holder. Recycled rows reuse the holder and only get new text.
 */
package com.bralelia.city.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bralelia.city.R;

import java.util.ArrayList;

public class ServiceProvider_subcat_adapter extends BaseAdapter {
	ArrayList<Object> itemList;
	public Activity context;
	public  LayoutInflater inflater;
	Theme_seter_Utility Theme_seter;
	 public static class ViewHolder {
		 TextView txtViewTitle, txtViewserviceaddress,category_id;
		 Button service_direction,service_call,service_website;
	 }
	 
	 public ServiceProvider_subcat_adapter(Activity context, ArrayList<Object> itemList) {
		 super();
		 this.context = context;
		 this.itemList = itemList;
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }
	 
	@Override
	 public int getCount() {
		 // The row count follows the size of the list passed in.
		 return itemList.size();
	 }

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}
	@Override
	public long getItemId(int position) {
	// Returns 0 for every position, so item ids do not distinguish rows.
	return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The font is applied only to freshly inflated rows; a recycled row keeps the font it
		// received when it was first created.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.serviceprovider_subcat_row1, null);
			
			Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
			Theme_seter = new Theme_seter_Utility();
			ViewGroup root = (ViewGroup) convertView.findViewById(R.id.serviceprovider_row_view);
			Theme_seter.setFont(root, mFont);
					
			holder.txtViewTitle = (TextView) convertView.findViewById(R.id.servicetitle);
			holder.txtViewserviceaddress = (TextView) convertView.findViewById(R.id.serviceaddress);
			convertView.setTag(holder);
		} 
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every list element must be a ServiceProvider_subcat_bean, or this cast fails.
		ServiceProvider_subcat_bean bean = (ServiceProvider_subcat_bean) itemList.get(position);
		holder.txtViewTitle.setText(bean.getName());
		holder.txtViewserviceaddress.setText(bean.getAddress());
	
		return convertView;
	}

}
