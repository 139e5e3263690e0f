/*
 * Wraps a vertical scroll view that never intercepts touches from its children and instead scrolls
 * itself after dispatch. Once an event has been handled somewhere in the tree, dispatchTouchEvent
 * passes it to onTouchEvent, unless a listener vetoes or the detectors see a pinch or a tap.
 * Content thus receives every touch while drags still scroll the view. Each size change lays the
 * first child out at the scroller's size.
 */
package com.belrazo.binder.ui.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.belrazo.util.Log;

public class VScroller extends ScrollView {
    private static final String TAG = VScroller.class.getSimpleName();
    protected GestureDetector gestureDetector;
    private VScrollListener vScrollListener;
    private ScaleGestureDetector scaleDetector;

    public void setOnVScrollListener(VScrollListener l) {
        vScrollListener = l;
    }

    public VScroller(Context context) {
        super(context);
        initDetectors(context);
    }

    protected void initDetectors(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new VScroller.ScaleListener());
        // TapListener claims single and double taps, which makes shouldHandleTouch report those
        // events as not for scrolling.
        gestureDetector = new GestureDetector(context, new VScroller.TapListener(), null, true);
    }

    public VScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }

    public VScroller(Context context, AttributeSet attrs, int defStle) {
        super(context, attrs, defStle);
        initDetectors(context);
    }

    protected ViewGroup getFirstChid() {
        if (getChildCount() == 0) {
            return null;
        }
        return (ViewGroup) getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bRet = false;

        try {
            // An IllegalArgumentException from the superclass leaves the result false.
            bRet = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {

        }
        Log.d(TAG, "MXScrollView", "ScrollView onTouchEvent bRet=" + bRet);
        return bRet;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The call only feeds the detectors here; its result is ignored.
        this.shouldHandleTouch(ev);

        // The superclass still sees the event so its own touch tracking stays current, but its
        // answer is only logged. Returning false leaves every event with the children.
        boolean bRet = super.onInterceptTouchEvent(ev);

        Log.d(TAG, "MXScrollView", "ScrollView onInterceptTouchEvent bRet=" + bRet + " ev=" + ev.getAction());
        return false;
    }

    /**
     * Returns false when the listener refuses interception, during a pinch, or when the gesture
     * detector reports a tap, and true otherwise.
     */
    private boolean shouldHandleTouch(MotionEvent ev) {
        boolean bConsumed = false;
        if (vScrollListener != null) {
            final boolean bAllowIntercept = vScrollListener.allowIntercept(VScroller.this);
            if (!bAllowIntercept) {
                return false;
            }
        }
        if (scaleDetector.onTouchEvent(ev) && scaleDetector.isInProgress()) {
            bConsumed = true;
        } else if (gestureDetector.onTouchEvent(ev)) {
            bConsumed = true;
        }

        return !bConsumed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean bRet = super.dispatchTouchEvent(ev);
        Log.d(TAG, "MXScrollView", "ScrollView dispatchTouchEvent bRet=" + bRet + " ev=" + ev.getAction());
        // Only events that some view handled are passed on to onTouchEvent for scrolling.
        if (bRet) {
            if (shouldHandleTouch(ev)) {
                onTouchEvent(ev);
            }
        }

        return bRet;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "VScrollView", "onSizeChanged width=" + getWidth() + " height=" + getHeight());
        Log.d(TAG, "VScrollView", "onSizeChanged w:h=(" + w + ":" + h + ") oldwh=(" + oldw + ":" + oldh);
        ViewGroup child = getFirstChid();
        if (child != null) {
            // Forces the first child to the scroller's new width and height.
            child.layout(0, 0, w, h);
        }
    }

    /**
     * Lets the owner stop this scroller from acting on an event; a false answer skips both the
     * detectors and the extra onTouchEvent call.
     */
    public interface VScrollListener {
        boolean allowIntercept(VScroller scroller);
    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d(TAG, "", "VScrollView onSingleTapUp");
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(TAG, "", "VScrollView onDoubleTap");
            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the scale detector track the pinch, so isInProgress turns true.
            return true;
        }
    }

}
