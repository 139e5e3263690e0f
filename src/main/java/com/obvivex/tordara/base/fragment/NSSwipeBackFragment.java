package com.obvivex.tordara.base.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obvivex.tordara.base.view.swipebacklayout.NSSwipeBackLayout;

/**
 * A stack page that a drag from the left edge pops, showing the page underneath as it goes. The root page
 * of a container has nothing underneath and does not swipe.
 */
public class NSSwipeBackFragment extends NSSupportFragment {

    /** Share of the width the page underneath lags behind the swipe. */
    private float mParallaxOffset;
    private NSSwipeBackLayout mSwipeBackLayout;

    /**
     * Wraps the fragment's view in a swipe-back layout; onCreateView returns the result instead of the view.
     */
    protected View attachToSwipeBack(View view) {
        mSwipeBackLayout = new NSSwipeBackLayout(getActivity());
        mSwipeBackLayout.attachToView(view);
        mSwipeBackLayout.setSwipeListener(new NSSwipeBackLayout.SwipeListener() {
            @Override
            public boolean canSwipe() {
                return getPreFragment() != null;
            }

            @Override
            public void onSlide(float percent) {
                View preView = getPreView();
                if (preView != null) {
                    preView.setVisibility(View.VISIBLE);
                    preView.setTranslationX(-preView.getWidth() * mParallaxOffset * (1 - percent));
                }
            }

            @Override
            public void onCancel() {
                Fragment pre = (Fragment) getPreFragment();
                View preView = getPreView();
                if (preView != null) {
                    preView.setTranslationX(0);
                    if (pre.isHidden()) {
                        preView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onExecuted() {
                Fragment pre = (Fragment) getPreFragment();
                View preView = getPreView();
                if (preView != null) {
                    preView.setTranslationX(0);
                }
                hideSoftInput();
                // Both pages are already where the pop leaves them, so the pop plays no animation.
                skipNextAnimation();
                if (pre instanceof NSSupportFragment) {
                    ((NSSupportFragment) pre).skipNextAnimation();
                }
                pop();
            }
        });
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnable(enable);
        }
    }

    /**
     * @param offset 0 leaves the page underneath in place; 0.5 starts it half its width to the left, so it
     *               moves at half the speed of the swipe
     */
    public void setParallaxOffset(float offset) {
        mParallaxOffset = offset;
    }

    private View getPreView() {
        Fragment pre = (Fragment) getPreFragment();
        return pre != null ? pre.getView() : null;
    }
}
