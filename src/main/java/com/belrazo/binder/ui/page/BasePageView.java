/*
 * Base frame for a page view that routes touches to gesture handling and shows a laser pointer.
 * With the laser pointer tool, every touch moves the pointer and is reported to the page control.
 * Otherwise touches go to pinch scaling, the draw gesture helper and a tap/long-press detector,
 * and taps and long presses are posted to the event bus. Subclasses supply the layout, the
 * coordinate mapping and most lifecycle hooks, which are empty here. The page control is set from
 * outside and may be null.
 */
package com.belrazo.binder.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrazo.binder.R;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.gesture.DrawGestureHelper;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.bus.BusProvider;
import com.belrazo.binder.ui.bus.Tagged;
import com.belrazo.util.Log;

public abstract class BasePageView extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener, DrawGestureHelper.Listener {
    protected AnnotationTool annotationTool;
    protected Page entity;
    protected PageControl pageControl;
    protected int lastTouchX;
    protected int lastTouchY;
    protected boolean generalGestureEnabled = true;
    protected boolean customGestureEnabled = true;
    protected float scaleFactor = 1.0f;

    private ScaleGestureDetector scaleDetector;
    private DrawGestureHelper drawGestureHelper;
    protected GestureDetector generalGestureDetector; //for onLongPress, onDoubleTap, onSingleTapConfirmed.

    private ImageView laserPointerView;
    private FrameLayout.LayoutParams laserLayoutParams;
    private float laserOffsetX, laserOffsetY;

    public BasePageView(Context context) {
        super(context);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Laser mode consumes every event and skips all other gesture handling; only down and move
        // reposition the pointer.
        if (annotationTool == AnnotationTool.LaserPointer) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                showLaserPointer(event.getX(), event.getY());
                if (entity != null) {
                    notifyElementTouched(entity.getItemId(), event.getX(), event.getY());
                }
            }
            return true;
        }
        if (generalGestureEnabled) {
            scaleDetector.onTouchEvent(event);
        }

        if (customGestureEnabled) {
            drawGestureHelper.onTouchEvent(event);
        }
        handleGeneralGesture(event);
        // Returning true keeps this view as the target for the rest of the gesture, so the
        // detectors see the following move and up events.
        return true;
    }

    protected void handleGeneralGesture(MotionEvent event) {
        // While a pinch is in progress the tap detector gets no events, so the fingers of a pinch
        // are not read as taps or long presses.
        if (!scaleDetector.isInProgress()) {
            Log.d("kim", "detectGeneralGesture: " + event);
            generalGestureDetector.onTouchEvent(event);
        }
    }

    /* begin: implement ScaleGestureDetector.OnScaleGestureListener */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scale accumulates across gestures with no bound; e.g. two steps of 1.1 from 1.0 give
        // 1.21.
        scaleFactor *= detector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the pinch, so onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
    /* end: implement ScaleGestureDetector.OnScaleGestureListener */

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void reset() {
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the layout request runs after the pass that reported the new size rather than
        // during it.
        post(new Runnable() {
            @Override
            public void run() {
                BasePageView.this.requestLayout();
            }
        });
    }

    /**
     * Called from the constructor through init, before subclass fields are set, so implementations
     * must not rely on instance state; returning 0 skips inflation.
     */
    protected abstract int getLayoutRes();

    public void onSelected() {
    }

    public void onResumed() {
    }

    public void onPaused() {
    }

    public void onDestroyed() {
    }

    @Override
    public void onDrawGesture(DrawGestureHelper helper) {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    protected void onDoubleTap2() {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            if (isLongClickable()) {
                handleLongPress(e);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTap2();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            handleSingleTap(e);
            return true;
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    }

    private void handleSingleTap(MotionEvent event) {
        lastTouchX = (int) event.getX();
        lastTouchY = (int) event.getY();
        // Single tap and long press post the same tag, 501, with the raw event; the tap also
        // records its integer position first.
        Tagged tagged = Tagged.of(this, 501, event);
        BusProvider.getBus().post(tagged);
    }

    protected void handleLongPress(MotionEvent event) {
        Tagged tagged = Tagged.of(this, 501, event);
        BusProvider.getBus().post(tagged);
    }

    public void deactivate(boolean autoSwitch) {
        // Resetting to None also asks the page control to show the text for this page's item id,
        // then hides the pointer.
        annotationTool = AnnotationTool.None;
        if (entity != null) {
            notifyText(entity.getItemId());
        }
        hideLaserPointer();
    }

    public AnnotationTool getAnnotationTool() {
        return annotationTool;
    }

    public void setAnnotationTool(AnnotationTool annotationTool) {
        this.annotationTool = annotationTool;
        if (annotationTool != AnnotationTool.LaserPointer) {
            hideLaserPointer();
        } else {
            // Centres the pointer using the view's position within its parent plus half its size.
            showLaserPointer(getX() + getWidth() / 2, getY() + getHeight() / 2);
        }
    }

    private void showLaserPointer(float touchX, float touchY) {
        int radius = 15;
        // 15 dp converted to pixels; at density 2.0 the pointer is 30 px wide and both offsets are
        // 15, which centres the image on the touch.
        final int size = (int) ((float) radius * getResources().getDisplayMetrics().density);
        // The image view is created and added only once; later calls just move it and show it.
        if (laserPointerView == null) {
            laserPointerView = new ImageView(getContext());
            laserPointerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            laserPointerView.setImageResource(R.drawable.annotation_laserpointer);
            laserLayoutParams = new FrameLayout.LayoutParams(size, size);
            laserOffsetX = laserOffsetY = size / 2;
            laserLayoutParams.leftMargin = (int) (touchX - laserOffsetX);
            laserLayoutParams.topMargin = (int) (touchX - laserOffsetY);

            addView(laserPointerView, laserLayoutParams);
        }

        // Each call resets both margins from the touch point and reassigns the same params, so the
        // new margins are laid out.
        laserPointerView.setVisibility(View.VISIBLE);
        ((FrameLayout.LayoutParams) laserPointerView.getLayoutParams()).leftMargin = (int) (touchX - laserOffsetX);
        ((FrameLayout.LayoutParams) laserPointerView.getLayoutParams()).topMargin = (int) (touchY - laserOffsetY);

        laserPointerView.setLayoutParams(laserPointerView.getLayoutParams());
        // Keeps the pointer above the children inflated from the layout.
        laserPointerView.bringToFront();
        laserPointerView.invalidate();
    }

    public void onLaserMove(float touchX, float touchY) {
        float[] points = new float[]{touchX, touchY};
        // With the flag true the subclass maps the point in place from the sender's coordinates;
        // the base mapping leaves it unchanged.
        transformPoint(points, true);
        showLaserPointer(points[0], points[1]);
    }

    public void release() {
        hideLaserPointer();
    }

    /**
     * Subclasses map the two-element array in place; it is called with true for incoming pointer
     * moves and false for local touches being reported.
     */
    protected void transformPoint(float[] points, boolean sender) {
    }

    private void notifyElementTouched(String elementId, float x, float y) {
        float[] points = new float[]{x, y};
        // The flag false maps the local touch before reporting it; the results are truncated to
        // int.
        transformPoint(points, false);
        if (pageControl != null) {
            pageControl.onElementTouched(elementId, (int)points[0], (int)points[1]);
        }
    }

    private void notifyText(String elementId) {
        if (pageControl != null) {
            pageControl.showText(elementId);
        }
    }

    public void hideLaserPointer() {
        if (laserPointerView != null) {
            laserPointerView.setVisibility(View.GONE);
            laserPointerView.invalidate();
        }
    }

    public boolean isEditing() {
        return false;
    }

    public boolean isElementSelected() {
        return false;
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    public void setColor(int color) {}

    public void setStrokeWidth(float strokeWidth) {}

    public void setTextTagData(TextTagData data) {}

    public String getCurrentElementId() {
        return null;
    }

    public void setPrimary(boolean isPrimary) {}

    private void init() {
        // Being long-clickable is what lets the gesture listener handle long presses.
        super.setLongClickable(true);
        if (getLayoutRes() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        }
        // The detectors are built after inflation; this view is the scale listener and is passed
        // to the draw helper.
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        drawGestureHelper = new DrawGestureHelper(this);
        generalGestureDetector = new GestureDetector(getContext(), new GestureListener());
    }
}
