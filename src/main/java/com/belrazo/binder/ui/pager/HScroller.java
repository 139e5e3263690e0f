/*
 * Wraps a horizontal scroll view so that pinches and taps reach its content instead of starting a
 * scroll. A scale detector and a gesture detector inspect each intercepted event, and an optional
 * listener can veto interception outright. Exceptions from the platform's touch handling are
 * swallowed, and on every size change the first child is laid out to exactly fill the scroller.
 */
package com.belrazo.binder.ui.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.belrazo.util.Log;

public class HScroller extends HorizontalScrollView {
    private static final String TAG = HScroller.class.getSimpleName();
    protected GestureDetector gestureDetector;
    private HScrollListener hScrollListener;
    private ScaleGestureDetector scaleDetector;

    protected void initDetectors(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // TapListener claims single taps and double taps, so the detector returns true for them
        // and onInterceptTouchEvent leaves those events to the child.
        gestureDetector = new GestureDetector(context, new TapListener(), null, true);
    }

    public void setOnHScrollListener(HScrollListener l) {
        hScrollListener = l;
    }

    public HScroller(Context context) {
        super(context);
        initDetectors(context);
    }

    public HScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }

    public HScroller(Context context, AttributeSet attrs, int defStle) {
        super(context, attrs, defStle);
        initDetectors(context);
    }

    protected ViewGroup getFirstChid() {
        // Returns null when there are no children; the first child must be a ViewGroup or the cast
        // fails.
        if (getChildCount() == 0) {
            return null;
        }
        return (ViewGroup) getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int oldAction = ev.getAction();
        if (hScrollListener != null) {
            // A listener that answers false keeps every event with the children, whatever the
            // gesture.
            final boolean bAllowIntercept = hScrollListener.allowIntercept(HScroller.this);
            if (!bAllowIntercept) {
                return false;
            }
        }
        // ScaleListener accepts every scale start, so isInProgress is true during a pinch and the
        // pinch stays with the content.
        if (scaleDetector.onTouchEvent(ev) && scaleDetector.isInProgress()) {
            return false;
        }
        if (gestureDetector.onTouchEvent(ev)) {
            return false;
        }
        boolean bRet = false;
        try {
            // An IllegalArgumentException from the superclass is ignored, and the event is not
            // intercepted.
            bRet = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {

        }
        Log.d(TAG, "MXHScrollView", "ScrollView onInterceptTouchEvent bRet=" + bRet + " ev=" + ev.getAction() + " oldAction=" + oldAction);
        return bRet;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int oldAction = event.getAction();
            boolean bRet = super.onTouchEvent(event);
            Log.d(TAG, "MXHScrollView", "ScrollView onTouchEvent bRet=" + bRet + " ev=" + event.getAction() + " oldAction=" + oldAction);
            return bRet;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "MXHScrollView", "e=" + e.getMessage());
        }

        // Reached only when the superclass threw, so the event is reported as unhandled.
        return false;


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "HScrollView", "onSizeChanged width=" + getWidth() + " height=" + getHeight());

        if (getChildCount() > 0) {
            ViewGroup firstChild = (ViewGroup) getChildAt(0);
            if (firstChild.getWidth() != 0) {
                firstChild.getHeight();
            }
        }
        ViewGroup child = getFirstChid();
        if (child != null) {
            // Forces the first child to the scroller's new width and height.
            child.layout(0, 0, w, h);
        }
    }

    /**
     * Lets the owner decide per event whether this scroller may intercept. The scroller itself is
     * passed in, so one listener can serve several scrollers.
     */
    public interface HScrollListener {
        boolean allowIntercept(HScroller scroller);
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
            // Returning true lets the detector track the pinch; returning false would make it
            // ignore the gesture.
            return true;
        }
    }

}
