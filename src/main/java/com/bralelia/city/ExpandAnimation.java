package com.bralelia.city;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a row's toolbar open or closed through its LinearLayout bottom margin. A hidden toolbar
 * (negative margin, see Cal_Activity) is made visible and opened to margin 0; a visible one is
 * closed to minus its height and then hidden.
 */
public class ExpandAnimation extends Animation {
	private final View mView;
	private final LinearLayout.LayoutParams mParams;
	private final int mFrom, mTo;
	private final boolean mHide;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		mView = view;
		mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Read before the view is made visible below; it decides whether to open or close.
		mHide = view.getVisibility() == View.VISIBLE;
		mFrom = mParams.bottomMargin;
		// Closing goes to minus the current height, so the view should already be laid out.
		mTo = mHide ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		mParams.bottomMargin = mFrom + (int) ((mTo - mFrom) * interpolatedTime);
		mView.requestLayout();
		// Only hidden once the margin has fully closed.
		if (interpolatedTime == 1 && mHide)
			mView.setVisibility(View.GONE);
	}
}
