package com.obvivex.tordara.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.view.swipebacklayout.NSSwipeBackLayout;

/**
 * A stack activity that a drag from the left edge finishes while no more than its root page is on the
 * stack; with more pages the top page's own swipe pops it instead.
 */
public class NSSwipeBackActivity extends NSSupportActivity {

    private NSSwipeBackLayout mSwipeBackLayout;

    /** Attached once the subclass has set its content view in onCreate. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSwipeBackLayout().attachToActivity(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnable(enable);
    }

    /** Built on first use, which is after onCreate has given the activity its context. */
    private NSSwipeBackLayout getSwipeBackLayout() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new NSSwipeBackLayout(this);
            mSwipeBackLayout.setSwipeListener(new NSSwipeBackLayout.SwipeListener() {
                @Override
                public boolean canSwipe() {
                    return getSupportFragmentManager().getBackStackEntryCount() <= 1;
                }

                @Override
                public void onSlide(float percent) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onExecuted() {
                    finish();
                    // The window has already slid away.
                    overridePendingTransition(0, 0);
                }
            });
        }
        return mSwipeBackLayout;
    }
}
