package com.obvivex.tordara.base.view.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one content view that a drag from the left edge moves to the right. Released past the threshold
 * (or flung right) the content slides out and the listener's onExecuted runs; otherwise it slides back and
 * onCancel runs.
 */
public class NSSwipeBackLayout extends FrameLayout {

    public interface SwipeListener {
        /** Whether a swipe may start now. */
        boolean canSwipe();

        /** @param percent how far the content has moved, 0 (in place) to 1 (gone) */
        void onSlide(float percent);

        void onCancel();

        void onExecuted();
    }

    private static final float DEFAULT_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private View mContentView;
    private SwipeListener mListener;
    private boolean mEnable = true;
    private boolean mOnlyTrackingLeftEdge = true;
    private float mThreshold = DEFAULT_THRESHOLD;
    private float mPercent;
    private boolean mExecuted;
    private Drawable mShadow;
    private boolean mShowShadow = true;
    private boolean mShadowAlphaGradient = true;

    public NSSwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** Wraps view, which must not have a parent yet, and returns this layout to use in its place. */
    public NSSwipeBackLayout attachToView(View view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView = view;
        return this;
    }

    /** Moves the window's decor content into this layout, so the whole activity can be swiped away. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        decor.removeView(decorChild);
        attachToView(decorChild);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSwipeListener(SwipeListener listener) {
        mListener = listener;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    /** false lets a drag starting anywhere move the content, not only one from the left edge. */
    public void setOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        mOnlyTrackingLeftEdge = onlyTrackingLeftEdge;
    }

    /** @param threshold share of the width past which a release completes the swipe */
    public void setThreshold(float threshold) {
        mThreshold = threshold;
    }

    public void setShadow(Drawable shadow) {
        mShadow = shadow;
        invalidate();
    }

    public void setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        invalidate();
    }

    public void setShadowAlphaGradient(boolean shadowAlphaGradient) {
        mShadowAlphaGradient = shadowAlphaGradient;
    }

    public boolean isSliding() {
        return mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // Multi-touch pointer mix-ups inside ViewDragHelper; the event just goes to the children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return super.onTouchEvent(event);
        }
        try {
            mDragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mShowShadow && mShadow != null && child.getLeft() > 0) {
            mShadow.setBounds(child.getLeft() - mShadow.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
            mShadow.setAlpha(mShadowAlphaGradient ? (int) ((1 - mPercent) * 255) : 255);
            mShadow.draw(canvas);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (!mEnable || child != mContentView || mListener != null && !mListener.canSwipe()) {
                return false;
            }
            return !mOnlyTrackingLeftEdge || mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            mExecuted = false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mEnable ? child.getWidth() : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int width = changedView.getWidth();
            mPercent = width == 0 ? 0 : Math.abs((float) left / width);
            invalidate();
            if (mListener != null) {
                mListener.onSlide(mPercent);
            }
            if (mPercent >= 1 && !mExecuted) {
                mExecuted = true;
                if (mListener != null) {
                    mListener.onExecuted();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = xvel > 0 || xvel == 0 && mPercent > mThreshold ? releasedChild.getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && mPercent == 0 && !mExecuted && mListener != null) {
                mListener.onCancel();
            }
        }
    }
}
