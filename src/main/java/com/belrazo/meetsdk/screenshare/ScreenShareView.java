/*
 * Top-level page view for a screen share. As a MonitorListener it creates a single
 * ScreenShareContainer when the first monitor with a non-empty size arrives, then forwards
 * monitor, update, removal and cursor events to it. onMeasure fits the union of monitor bounds
 * into the view by choosing a scale factor. It then measures itself and the container at the
 * scaled content size, but never smaller than the view, and onLayout stretches the container over
 * the view. The inherited scaleFactor is recomputed only when the measured size changes or the
 * value is not yet positive, so a scale set elsewhere is kept across remeasures at the same size.
 */
package com.belrazo.meetsdk.screenshare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belrazo.binder.cache.Geometry;
import com.belrazo.binder.ui.page.BasePageView;
import com.belrazo.meetsdk.core.SessionManager2;
import com.belrazo.util.Log;

public class ScreenShareView extends BasePageView
        implements ScreenShareContainer.SizeListener, ScreenShareSession.MonitorListener {
    private static final String TAG = "e";
    private ScreenShareContainer screenContainer;
    /**
     * Size from the last onMeasure, compared with the next measure to detect a size change.
     */
    private Rect lastBounds;
    private boolean sizeChanged;

    public ScreenShareView(Context context) {
        super(context);
        // 设置透明背景
        setTransparentBackground();
    }

    /**
     * Takes the smaller of the two axis ratios so the whole content fits. Example: client 1280x720
     * and content 3840x1080 give 0.333 and 0.667, so 0.333. Callers check first that the content
     * has a positive size.
     */
    private float computeFitScale(Rect clientRect, Rect allScreensRect) {
        float rateX = clientRect.width() * 1.0f / allScreensRect.width();
        float rateY = clientRect.height() * 1.0f / allScreensRect.height();
        return rateX > rateY ? rateY : rateX;
    }

    @Override
    public void onViewsSizeChanged(Geometry.Span span) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (this.screenContainer != null) {
            // The container sees every event first; the base class still decides the return value.
            this.screenContainer.handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (this.screenContainer != null) {
            // Both branches give the container the view's full size at 0,0; the content is
            // centered inside the container.
            screenContainer.setScaleFactor(this.scaleFactor);

            Rect allMonitorRect = this.screenContainer.getAllMonitorsRect();
            if (allMonitorRect.width() > 0 && allMonitorRect.width() > 0) {
                int contentWidth = (int) (allMonitorRect.width() * this.scaleFactor);
                int contentHeight = (int) (allMonitorRect.height() * this.scaleFactor);
                int w = right - contentWidth;
                int h = bottom - contentHeight;

                int l = w / 2;
                int t = h / 2;
                this.screenContainer.layout(0, 0, right - left, bottom - top);
            } else {
                this.screenContainer.layout(0, 0, right - left, bottom - top);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        Rect bounds = new Rect(0, 0, width, height);
        // sizeChanged stays true until a measure that has a container uses it, so a size change
        // seen before the first monitor still triggers a fit later.
        if (this.lastBounds == null || lastBounds.width() != width || this.lastBounds.height() != height) {
            this.sizeChanged = true;
        }
        this.lastBounds = bounds;

        if (this.screenContainer != null) {
            // 计算出内容的大小
            Rect allMonitorRect = this.screenContainer.getAllMonitorsRect();

            // compute the scale factor that fits all monitors into this view
            if (this.sizeChanged) {
                if ((allMonitorRect.width() > 0) && (allMonitorRect.height() > 0)) {
                    this.scaleFactor = computeFitScale(this.lastBounds, allMonitorRect);
                }
                this.sizeChanged = false;

            } else {
                if ((allMonitorRect.width() > 0) && (allMonitorRect.height() > 0)
                        && (this.scaleFactor <= 0.0f)) {
                    this.scaleFactor = computeFitScale(this.lastBounds, allMonitorRect);
                }
            }

            screenContainer.setScaleFactor(scaleFactor);

            // The measured size is the scaled content size but at least the available size, so
            // zoomed-in content makes this view larger. Example: 3840 wide at scale 0.5 gives 1920
            // in a 1280-wide slot.
            int contentWidth = (int) (allMonitorRect.width() * this.scaleFactor);
            if (contentWidth < this.lastBounds.width()) {
                contentWidth = this.lastBounds.width();
            }

            int contentHeight = (int) (allMonitorRect.height() * this.scaleFactor);
            if (contentHeight < this.lastBounds.height()) {
                contentHeight = this.lastBounds.height();
            }

            setMeasuredDimension(contentWidth, contentHeight);
            // The container is measured to exactly the same size.
            screenContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void refreshFrame() {
        if (SessionManager2.getInstance().getSession() != null) {
            ScreenShareSession shareSession = SessionManager2.getInstance().getSession().getScreenShareProvider();
            if (shareSession != null) {
                shareSession.refresh();
            }
        }
    }

    public void releaseView() {

        // Children are detached before the container releases its monitor views, and the listener
        // is cleared so no size callback reaches this view afterwards.
        super.removeAllViews();

        if (screenContainer != null) {
            screenContainer.setEventListener(null);
            screenContainer.releaseViews();
        }
        screenContainer = null;
    }

    @Override
    public void onMonitorShared(ScreenShareSession.MonitorInfo monInfo, int[] sharePix) {
        // A monitor with zero width or height cannot create the container, since computeFitScale
        // divides by those sizes.
        if (screenContainer == null) {
            if (monInfo.bounds.width() == 0 || monInfo.bounds.height() == 0)
                return;

            screenContainer = new ScreenShareContainer(getContext());
            screenContainer.setEventListener(this);
            addView(screenContainer);
            // If this view has been measured, the fit scale comes from the first monitor alone.
            // Otherwise the container fills the parent and onMeasure sets the scale later.
            if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
                Rect allMonitorRect = monInfo.bounds;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        getMeasuredWidth(), getMeasuredHeight());

                Rect clientRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
                float scale = computeFitScale(clientRect, allMonitorRect);

                this.scaleFactor = scale;
                screenContainer.setScaleFactor(scale);
                screenContainer.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(-1, -1);
                screenContainer.setLayoutParams(layoutParam);
            }
        }

        if (screenContainer != null) {
            // The current scaleFactor is pushed again before every show, including for later
            // monitors.
            screenContainer.setScaleFactor(scaleFactor);
            screenContainer.showMonitor(monInfo, sharePix);
        }
    }

    @Override
    public void onMonitorUpdated(ScreenShareSession.MonitorInfo monInfo, Rect rect, int[] sharePix) {
        if (screenContainer != null) {
            screenContainer.updateMonitor(monInfo, rect, sharePix);
        }
    }

    @Override
    public void onMonitorRemoved(ScreenShareSession.MonitorInfo monInfo) {
        if (screenContainer != null) {
            // Sets the container's layout params to its current pixel size before the monitor is
            // removed.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(screenContainer.getWidth(), screenContainer.getHeight());

            screenContainer.setLayoutParams(layoutParam);
            screenContainer.hideMonitor(monInfo);
        }
    }

    @Override
    public void onMouseUpdated(ScreenShareSession.MouseInfo mouseInfo) {
        if (mouseInfo == null) {
            Log.e(TAG, "onMouseUpdate, invalud mouseInfo");
            return;
        }
        if (screenContainer == null) {
            return;
        }

        screenContainer.updateCursor(mouseInfo);

    }


    @Override
    protected int getLayoutRes() {
        return 0;
    }

    private void setTransparentBackground() {
        super.setBackgroundColor(Color.TRANSPARENT);
    }

}
