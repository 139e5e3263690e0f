package com.belrazo.binder.ui.annotation.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.belrazo.binder.ui.annotation.pageview.layer.BackgroundLayer2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds page images and lets the user zoom them with a pinch, pan them with a drag and step the
 * zoom with a double tap; every image in pageViews follows the same gestures.
 */
public class PageContainerView extends FrameLayout {

    protected List<BackgroundLayer2> pageViews = new ArrayList<>();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float scaleFactor = 1f;

    public PageContainerView(Context context) {
        super(context);
        init(context);
    }

    public PageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleFactor = Math.max(1f, scaleFactor * detector.getScaleFactor());
                for (BackgroundLayer2 view : pageViews) {
                    view.scaleTo(scaleFactor, detector.getFocusX(), detector.getFocusY(), 0);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                boolean handled = false;
                for (BackgroundLayer2 view : pageViews) {
                    handled |= view.scrollBy2(-distanceX, -distanceY);
                }
                return handled;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean handled = false;
                for (BackgroundLayer2 view : pageViews) {
                    handled |= view.zoomBy(e.getX(), e.getY());
                    scaleFactor = view.scaleFactor;
                }
                return handled;
            }
        });
    }

    /**
     * Called with every touch; returns whether the touch was used. Subclasses decide which
     * touches go on to handleGesture.
     */
    public boolean handleTouch(MotionEvent ev) {
        return false;
    }

    /**
     * Runs the zoom, pan and double-tap detection for ev.
     */
    protected void handleGesture(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }
}
