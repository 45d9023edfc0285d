package com.bralelia.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Horizontal carousel of the recreation screen (layout recreatn_act, id cd_cover). The selected
 * item sits in the middle; its neighbours, one step (item width plus spacing) apart, are turned
 * away and shrunk the further they are from the middle. A drag moves the items, a fling moves one
 * item on, and a tap brings the tapped item to the middle and calls performItemClick.
 * An adapter view that is already shown in another slot is left out of that slot.
 */
public class CoverFlow extends CoverAdapterView<Adapter> {
	private static final int MAX_ANGLE = 50;
	private Adapter mAdapter;
	/**
	 * mStep starts at 1 so the divisions by it work before the first layout; onLayout then sets it
	 * from the middle item.
	 */
	private int mSelected, mSpacing, mOffset, mStep = 1;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, getChildDrawingOrder is never called.
		setChildrenDrawingOrderEnabled(true);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Keeps a scrolling parent from taking over the sideways drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				mOffset -= (int) dx;
				// mOffset is how far the selected item sits from the middle. Past half a step, the
				// neighbour becomes selected and the offset is re-based. For example, with a step
				// of 200 an offset of -130 becomes selected+1 and 70. At either end the offset can
				// grow past half a step.
				while (mOffset < -mStep / 2 && mSelected < mAdapter.getCount() - 1) {
					mSelected++;
					mOffset += mStep;
				}
				while (mOffset > mStep / 2 && mSelected > 0) {
					mSelected--;
					mOffset -= mStep;
				}
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A leftward fling (vx < 0) goes to the next item, clamped to 0..count-1.
				select(Math.max(0, Math.min(mAdapter.getCount() - 1, mSelected + (vx < 0 ? 1 : -1))));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Counts the steps between the child's centre and the middle. For example,
						// with a step of 200 and an offset of 0, a centre 200 px right of the
						// middle gives selected+1.
						int position = mSelected + Math.round((float) ((child.getLeft() + child.getRight()) / 2
								- getWidth() / 2 - mOffset) / mStep);
						select(position);
						return performItemClick(child, position, mAdapter.getItemId(position));
					}
				}
				return false;
			}
		});
	}

	/** Makes position the selected item and slides it to the middle. */
	private void select(int position) {
		// Shifts the offset so nothing jumps on screen, then the scroller runs it to 0 over 300
		// ms.
		mOffset += (position - mSelected) * mStep;
		mSelected = position;
		mScroller.startScroll(mOffset, 0, -mOffset, 0, 300);
		invalidate();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		setSelection(0);
	}

	public void setSpacing(int spacing) {
		mSpacing = spacing;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Slot 0 is added first, so child 0 is the middle item when that view was added.
		return getChildAt(0);
	}

	@Override
	public void setSelection(int position) {
		setSelection(position, false);
	}

	/** Shows position in the middle at once; animate is not used. */
	public void setSelection(int position, boolean animate) {
		mScroller.forceFinished(true);
		mSelected = position;
		mOffset = 0;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int height = 0;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			// Height comes from the selected item only; with no items the height is just the
			// padding.
			View child = mAdapter.getView(mSelected, null, this);
			measureChild(child, widthSpec, heightSpec);
			height = child.getMeasuredHeight();
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every layout throws the children away and asks the adapter for new views, passing no
		// view to reuse.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int width = r - l, height = b - t;
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		// Slots are filled from the middle outwards: 0, +1, -1, +2, -2 ...
		for (int i = 0; i < count && i <= 2 * (width / mStep + 1); i++) {
			// For example, i=1 gives slot +1, i=2 gives -1 and i=3 gives +2.
			int slot = (i + 1) / 2 * (i % 2 == 0 ? -1 : 1), position = mSelected + slot;
			if (position < 0 || position >= count)
				continue;
			View child = mAdapter.getView(position, null, this);
			if (child.getParent() != null)
				continue;
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			measureChild(child, widthSpec, heightSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (slot == 0)
				mStep = Math.max(1, w + mSpacing);
			int x = width / 2 + mOffset + slot * mStep - w / 2, y = (height - h) / 2;
			child.layout(x, y, x + w, y + h);
			// d is the distance from the middle in steps, clamped to -1..1. For example, half a
			// step to the right gives d = 0.5, a turn of -25° and a scale of 0.875; at one step or
			// more, -50° and 0.75.
			float d = Math.max(-1, Math.min(1, (float) (mOffset + slot * mStep) / mStep));
			child.setRotationY(-d * MAX_ANGLE);
			child.setScaleX(1 - Math.abs(d) / 4);
			child.setScaleY(1 - Math.abs(d) / 4);
		}
	}

	/** Draws the middle item last, on top of its neighbours. */
	@Override
	protected int getChildDrawingOrder(int count, int i) {
		return count - 1 - i;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Positions are only worked out in onLayout, so each frame needs a new layout.
			mOffset = mScroller.getCurrX();
			requestLayout();
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		int action = ev.getAction();
		// A drag that ends without a fling or tap animation snaps the selected item back to the
		// middle. A fling has already started the scroller, so it is not interrupted.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished())
			select(mSelected);
		return true;
	}
}
