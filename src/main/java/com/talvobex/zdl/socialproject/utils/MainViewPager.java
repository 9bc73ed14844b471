/*
 * Lets the swiping of a ViewPager be turned off at run time with setNoScroll, while page changes
 * made in code keep working.
 */
package com.talvobex.zdl.socialproject.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still works.
 */
public class MainViewPager extends ViewPager {
    private boolean noScroll = false;

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true blocks swiping between pages, false allows it.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When blocked, the pager neither intercepts touches, so its children still receive them,
        // nor handles them itself. Because && short-circuits, the super call is skipped entirely,
        // so no drag is tracked meanwhile.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
