package com.obvivex.tordara.base.imageshow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The image browser's pager. Pinch-zooming a photo page hands ViewPager pointer events it cannot match
 * ("pointerIndex out of range"); such events are dropped instead of crashing the browser.
 */
public class NSViewPager extends ViewPager {

    public NSViewPager(Context context) {
        super(context);
    }

    public NSViewPager(Context context, AttributeSet attrs) {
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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
