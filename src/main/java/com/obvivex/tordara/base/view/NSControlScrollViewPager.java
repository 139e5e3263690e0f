package com.obvivex.tordara.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off (pages then change only through setCurrentItem,
 * e.g. from its tabs).
 */
public class NSControlScrollViewPager extends ViewPager {

    private boolean scanScroll = true;

    public NSControlScrollViewPager(Context context) {
        super(context);
    }

    public NSControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false stops the pager from following a swipe. */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
