package com.mivorio.dev680484.app777704;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Adds only a field for the photo on screen; paging is ViewPager's own.
 */
public class PhotoViewPager extends ViewPager {

    // The view of the photo on screen; cleared when another page is selected.
    View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
