/*
 * Keeps one child per adapter item and lays the children side by side. Scrolling uses the view's
 * own scroll offset, held between 0 and mMaxX. An adapter change sets mDataChanged, so the next
 * onMeasure rebuilds every child and measures them; onLayout then places them left to right and
 * recomputes mMaxX. Touches reach the children first and then a GestureDetector, which drags,
 * flings through the Scroller, and turns taps into positions.
 */
package com.bralelia.city;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontal list of the news screen (layout news, listview1-3). Every row is built again when
 * the adapter reports a change; rows are measured against this view's height, so a new section
 * height reaches the rows. The list scrolls sideways and a tap calls performItemClick.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Set by the observer and cleared only when onMeasure rebuilds the rows.
	 */
	private boolean mDataChanged;
	/**
	 * Largest scroll x: total row width plus padding, minus the view width, and 0 when the rows
	 * fit. For example, two rows of 300 in a view 400 wide give 200.
	 */
	private int mMaxX;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				getParent().requestDisallowInterceptTouchEvent(true);
				// scrollTo is overridden below to clamp, so dragging past either end stops at the
				// edge.
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// vx is negated because a finger flung left, with negative vx, must raise the
				// scroll x. The fling is bounded to 0..mMaxX.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are laid out in content coordinates, so the scroll is added. For
				// example, a tap at 50 with the view scrolled to 200 is tested against x 250.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// The child index equals the adapter position, because onMeasure adds exactly
					// one child per item in order, placeholders included.
					if (x >= child.getLeft() && x < child.getRight())
						return performItemClick(child, i, mAdapter.getItemId(i));
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its changes stop forcing rebuilds here.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(mObserver);
		// Starts the new data at the left edge and forces a full rebuild on the next measure pass.
		scrollTo(0, 0);
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				// A row the adapter does not build keeps its place with an empty view.
				addViewInLayout(child != null ? child : new View(getContext()), -1,
						new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each row is measured against this view's own specs; with MATCH_PARENT height, a new
			// section height reaches the rows.
			measureChild(child, widthSpec, heightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Recomputed on every layout, because a rebuild or resize changes the total width.
		mMaxX = Math.max(0, x + getPaddingRight() - (r - l));
		// Re-clamps the current scroll so that shrinking content cannot leave the view scrolled
		// past its end.
		scrollTo(getScrollX(), 0);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(Math.max(0, Math.min(x, mMaxX)), y);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// postInvalidate makes computeScroll run again next frame, until the fling finishes.
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector is on the left of the || so it always sees every event, even those a child
		// handled. The result is true if either one handled it.
		return mGesture.onTouchEvent(ev) || handled;
	}
}
