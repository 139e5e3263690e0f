package com.obvivex.tordara.message.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable photos: a pinch that ends in the pager's touch handling can throw
 * IllegalArgumentException (pointer index out of range), which is swallowed here.
 */
public class NSHackyViewPager extends ViewPager {

    public NSHackyViewPager(Context context) {
        super(context);
    }

    public NSHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
