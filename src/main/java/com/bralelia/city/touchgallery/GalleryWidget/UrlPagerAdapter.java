package com.bralelia.city.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.List;

/**
 * One page per image URL: an ImageView that AQuery fills from the URL, decoded down to the
 * display width (the pages fill the pager, so the height is not needed).
 */
public class UrlPagerAdapter extends BasePagerAdapter {
	private final int mWidth;

	public UrlPagerAdapter(Context context, List<String> urls, int width, int height) {
		super(context, urls);
		mWidth = width;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(mContext);
		// Memory and file caching are on, the image is decoded toward mWidth, and 0 means no
		// fallback image.
		new AQuery(mContext).id(view).image(mResources.get(position), true, true, mWidth, 0);
		container.addView(view);
		return view;
	}
}
