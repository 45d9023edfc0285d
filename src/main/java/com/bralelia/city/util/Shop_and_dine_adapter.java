/*
 * Adapts a list of Shop_and_dine_bean objects to rows showing a title and a category id. A row is
 * inflated from shop_and_dine_row and styled with the asset font only when getView receives no
 * recycled view, and its holder is stored as the row's tag. Recycled rows reuse that holder, so
 * only the texts change per position.
 */
package com.bralelia.city.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralelia.city.R;

import java.util.ArrayList;

public class Shop_and_dine_adapter extends BaseAdapter {
    ArrayList<Shop_and_dine_bean> itemList;
    public Activity context;
    public  LayoutInflater inflater;
    Theme_seter_Utility Theme_seter;
     public static class ViewHolder {
    	 TextView txtViewTitle,category_id;
     }
     
     public Shop_and_dine_adapter(Activity context, ArrayList<Shop_and_dine_bean> itemList) {
         super();
         this.context = context;
         this.itemList = itemList;
         inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }
     
    @Override
    public int getCount() {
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
        // The font is set once per inflated row; reused rows keep theirs.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shop_and_dine_row, null);
            Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/baskvl.ttf");
            Theme_seter = new Theme_seter_Utility();
            ViewGroup root = (ViewGroup) convertView.findViewById(R.id.relativeLayout1);
            Theme_seter.setFont(root, mFont); 
            holder.txtViewTitle = (TextView) convertView.findViewById(R.id.txtViewTitle);
            holder.category_id = (TextView) convertView.findViewById(R.id.category_id);
            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // No cast is needed because the list is typed as Shop_and_dine_bean.
        Shop_and_dine_bean bean = itemList.get(position);
        holder.txtViewTitle.setText(bean.getTitle());
        holder.category_id.setText(bean.getCategory_id());
    
        return convertView;
    }

}
