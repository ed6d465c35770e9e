/*
 * A grid layout manager that, when DisplayUtils.isTablet is true, raises the span count so each
 * column stays near the width it would have across the full screen. The base count lives in the
 * spanCount field. calculateSpanCount reads the RecyclerView held since onAttachedToWindow, and
 * when that view has no width yet it registers a one-shot global-layout listener that recalculates
 * later. Calculated counts go straight to the superclass setter, so the base is never overwritten.
 */
package com.mivorio.dev680484.app777704;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

	protected int spanCount;
	/**
	 * Weak, so the manager does not keep a detached view alive. It holds null before attach and
	 * after detach, which makes calculateSpanCount return the base count.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final int calculateSpanCount(int defaultSpanCount) {
		RecyclerView rv = this.recyclerViewRef.get();
		if (rv == null) {
			return defaultSpanCount;
		} else if (rv.getWidth() == 0) {
			ViewTreeObserver observer = rv.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ColumnGridLayoutManager.SpanCountListener(rv));
			return defaultSpanCount;
		} else {
			Context context = rv.getContext();
			if (!DisplayUtils.isTablet(context)) {
				return defaultSpanCount;
			} else {
				int width = rv.getWidth();
				int columnsTried = 9;
				int idealColumnWidth = DisplayUtils.getScreenWidth(context) / defaultSpanCount;
				int spanCount = defaultSpanCount;
				int closest = Integer.MAX_VALUE;
				int prevDiff = Integer.MAX_VALUE;

				// Pick the span count whose column width comes closest to the ideal column width
				for (int i = 0; i < columnsTried; ++i) {
					int trySpanCount = defaultSpanCount + i;
					int columnWidth = width / trySpanCount;
					int diff = Math.abs(columnWidth - idealColumnWidth);
					if (diff < closest) {
						closest = diff;
						spanCount = trySpanCount;
					} else if (diff > prevDiff) {
						break;
					}

					prevDiff = diff;
				}

				return spanCount;
			}
		}
	}

	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		this.recyclerViewRef = new WeakReference<>(view);
		// Recalculates from the base count now that the view is known.
		super.setSpanCount(this.calculateSpanCount(this.spanCount));
	}

	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		this.recyclerViewRef = new WeakReference<>(null);
	}

	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		// Keeps the field as the base count that recalculation starts from; a calculated count
		// is set through super, so it never becomes the base.
		this.spanCount = spanCount;
	}

	protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;

		public SpanCountListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		public final void onGlobalLayout() {
			// Older platforms only offer the older-named removal method; removing first makes the
			// listener run once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			ColumnGridLayoutManager.super
					.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
		}
	}
}
