/*
 * Routes item clicks to a listener of its own type, which receives the CoverAdapterView itself;
 * CoverFlow extends it and calls performItemClick on taps.
 */
package com.bralelia.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * AdapterView whose item clicks go to an OnItemClickListener1 (see CoverFlow).
 */
public abstract class CoverAdapterView<T extends Adapter> extends AdapterView<T> {

	public interface OnItemClickListener1 {
		void onItemClick(CoverAdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener1 mListener;

	public CoverAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener1 listener) {
		mListener = listener;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With no listener the click is reported as unhandled and makes no sound. Otherwise the
		// click sound plays before the listener runs.
		if (mListener == null)
			return false;
		playSoundEffect(SoundEffectConstants.CLICK);
		mListener.onItemClick(this, view, position, id);
		return true;
	}
}
