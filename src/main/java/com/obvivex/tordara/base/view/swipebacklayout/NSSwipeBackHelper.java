package com.obvivex.tordara.base.view.swipebacklayout;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;

/**
 * Swipe-back for a whole activity: a drag from the left edge moves the window content away, and the
 * delegate decides what a finished swipe does (normally swipeBackward, which finishes the activity).
 */
public class NSSwipeBackHelper {

    public interface Delegate {
        /** Read once, when the helper is built; false leaves the activity without swipe-back. */
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity mActivity;
    private final Delegate mDelegate;
    private NSSwipeBackLayout mSwipeBackLayout;

    public NSSwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        if (delegate.isSupportSwipeBack()) {
            mSwipeBackLayout = new NSSwipeBackLayout(activity);
            mSwipeBackLayout.attachToActivity(activity);
            mSwipeBackLayout.setSwipeListener(new NSSwipeBackLayout.SwipeListener() {
                @Override
                public boolean canSwipe() {
                    return true;
                }

                @Override
                public void onSlide(float percent) {
                    mDelegate.onSwipeBackLayoutSlide(percent);
                }

                @Override
                public void onCancel() {
                    mDelegate.onSwipeBackLayoutCancel();
                }

                @Override
                public void onExecuted() {
                    mDelegate.onSwipeBackLayoutExecuted();
                }
            });
        }
    }

    public NSSwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnable(swipeBackEnable);
        }
        return this;
    }

    public NSSwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setOnlyTrackingLeftEdge(isOnlyTrackingLeftEdge);
        }
        return this;
    }

    /**
     * The WeChat style moves the previous activity along with the swipe; a window cannot reach another
     * activity's views here, so the previous one stays still in either style.
     */
    public NSSwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    public NSSwipeBackHelper setShadowResId(@DrawableRes int shadowResId) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setShadow(ContextCompat.getDrawable(mActivity, shadowResId));
        }
        return this;
    }

    public NSSwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setShowShadow(isNeedShowShadow);
        }
        return this;
    }

    public NSSwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setShadowAlphaGradient(isShadowAlphaGradient);
        }
        return this;
    }

    public NSSwipeBackHelper setSwipeBackThreshold(float threshold) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setThreshold(threshold);
        }
        return this;
    }

    /**
     * The swipe layout wraps the whole decor content, navigation bar area included, so there is nothing to
     * adjust for an overlapping navigation bar.
     */
    public NSSwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        return this;
    }

    public boolean isSliding() {
        return mSwipeBackLayout != null && mSwipeBackLayout.isSliding();
    }

    /** Finishes after a completed swipe; the content has already slid away, so no transition plays. */
    public void swipeBackward() {
        hideKeyboard();
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    /** Finishes for the back key, with the activity's own exit transition. */
    public void backward() {
        hideKeyboard();
        mActivity.finish();
    }

    private void hideKeyboard() {
        View focus = mActivity.getCurrentFocus();
        NSSupportHelper.hideSoftInput(focus != null ? focus : mActivity.getWindow().getDecorView());
    }
}
