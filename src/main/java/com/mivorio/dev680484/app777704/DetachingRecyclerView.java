/*
 * A RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev680484.app777704;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing true also removes and recycles the current item views; after re-attaching, it
		// shows nothing until an adapter is set again.
		this.swapAdapter(null, true);
	}
}
