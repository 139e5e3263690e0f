package com.obvivex.tordara.base.fragment.fragmentation;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;

/**
 * The fragment stack of an NSISupportActivity: root fragments in its containers, starts over the top
 * fragment, pops through the activity's back stack, and back dispatch to the shown fragments.
 */
public class NSSupportActivityDelegate {
    private final NSISupportActivity mSupport;
    private final FragmentActivity mActivity;
    private NSFragmentAnimator mFragmentAnimator;
    @DrawableRes
    private int mDefaultFragmentBackground;

    public NSSupportActivityDelegate(NSISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new IllegalArgumentException("NSISupportActivity must be a FragmentActivity");
        }
        mSupport = support;
        mActivity = (FragmentActivity) support;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        mFragmentAnimator = mSupport.onCreateFragmentAnimator();
    }

    public void onPostCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /** Touches are never held back from the window. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public NSExtraTransaction extraTransaction() {
        return new NSExtraTransaction(getFragmentManager(), null, mFragmentAnimator);
    }

    /**
     * Offers back to the shown fragment, then to its parents; when none consumes it, the activity's
     * onBackPressedSupport runs.
     */
    public void onBackPressed() {
        NSISupportFragment active = NSSupportHelper.getActiveFragment(getFragmentManager());
        while (active != null) {
            if (active.onBackPressedSupport()) {
                return;
            }
            Fragment parent = ((Fragment) active).getParentFragment();
            active = parent instanceof NSISupportFragment ? (NSISupportFragment) parent : null;
        }
        mSupport.onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }

    public NSFragmentAnimator getFragmentAnimator() {
        return mFragmentAnimator;
    }

    public void setFragmentAnimator(NSFragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    /** Without an override fragments change with no animation. */
    public NSFragmentAnimator onCreateFragmentAnimator() {
        return new NSFragmentAnimator();
    }

    public void loadRootFragment(int containerId, NSISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, NSISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        NSTransactionDelegate.loadRoot(getFragmentManager(), containerId, toFragment, addToBackStack, allowAnimation, mFragmentAnimator);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, NSISupportFragment... toFragments) {
        NSTransactionDelegate.loadMultipleRoot(getFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(NSISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(NSISupportFragment showFragment, NSISupportFragment hideFragment) {
        NSTransactionDelegate.showHide(getFragmentManager(), showFragment, hideFragment);
    }

    public void start(NSISupportFragment toFragment) {
        start(toFragment, NSISupportFragment.STANDARD);
    }

    public void start(NSISupportFragment toFragment, @NSISupportFragment.LaunchMode int launchMode) {
        NSTransactionDelegate.start(getFragmentManager(), top(), toFragment, launchMode, -1, false, mFragmentAnimator);
    }

    /** The result goes to the fragment on top now. */
    public void startForResult(NSISupportFragment toFragment, int requestCode) {
        NSTransactionDelegate.start(getFragmentManager(), top(), toFragment, NSISupportFragment.STANDARD, requestCode, false, mFragmentAnimator);
    }

    public void startWithPop(NSISupportFragment toFragment) {
        NSTransactionDelegate.start(getFragmentManager(), top(), toFragment, NSISupportFragment.STANDARD, -1, true, mFragmentAnimator);
    }

    public void replaceFragment(NSISupportFragment toFragment, boolean addToBackStack) {
        NSTransactionDelegate.replace(getFragmentManager(), top(), toFragment, addToBackStack, mFragmentAnimator);
    }

    public void pop() {
        NSTransactionDelegate.pop(getFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment, null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        NSTransactionDelegate.popTo(getFragmentManager(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * popAnim is not applied: the popped entries play the pop animations they were started with.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /** Fragment views without a background of their own get this one, so the ones beneath do not show through. */
    public void setDefaultFragmentBackground(@DrawableRes int backgroundRes) {
        mDefaultFragmentBackground = backgroundRes;
    }

    public int getDefaultFragmentBackground() {
        return mDefaultFragmentBackground;
    }

    private FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    private Fragment top() {
        return NSTransactionDelegate.getTopFragment(getFragmentManager(), 0);
    }
}
