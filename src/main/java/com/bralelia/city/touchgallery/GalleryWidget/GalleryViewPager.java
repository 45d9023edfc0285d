package com.bralelia.city.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the full-screen event gallery (layout eventgal_fulview, id viewer).
 */
public class GalleryViewPager extends ViewPager {

	/**
	 * Only the inflation constructor is declared, so the pager comes from a layout.
	 */
	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
