/*
 * Base for pagers with one page per string in the list: the page count is the list size, and each
 * page object is the View itself, so isViewFromObject compares identity and destroyItem removes
 * that view. Subclasses build the pages in instantiateItem. setPrimaryItem passes page changes to
 * an optional listener, skipping calls for the position it last reported.
 */
package com.bralelia.city.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter with one page per resource. It tells its OnItemChangeListener when the page
 * shown changes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final Context mContext;
	protected final List<String> mResources;
	/**
	 * Starts at -1 so the first setPrimaryItem call, even for position 0, counts as a change and
	 * reaches the listener.
	 */
	private int mCurrentPosition = -1;
	private OnItemChangeListener mOnItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		mContext = context;
		mResources = resources;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (position == mCurrentPosition)
			return;
		mCurrentPosition = position;
		if (mOnItemChangeListener != null)
			mOnItemChangeListener.onItemChange(position);
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
