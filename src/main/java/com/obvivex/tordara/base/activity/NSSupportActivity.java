/*
 * Adds fragment-stack navigation to the base activity by forwarding fragment operations to one
 * NSSupportActivityDelegate created with the activity. Both creation paths run init, which starts
 * the delegate, tags the activity with its class name, records an always-hidden, pan-adjusting
 * soft-input mode and applies the screenshot setting. The delegate also receives the post-create,
 * destroy, touch and back events. Back is first offered to the top fragment, or to closeWindow
 * when there is none, before the delegate handles it.
 */
package com.obvivex.tordara.base.activity;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.obvivex.tordara.base.fragment.fragmentation.NSExtraTransaction;
import com.obvivex.tordara.base.fragment.fragmentation.NSISupportActivity;
import com.obvivex.tordara.base.fragment.fragmentation.NSISupportFragment;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportActivityDelegate;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;
import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;
import com.obvivex.tordara.base.util.NSActivityUtil;

public class NSSupportActivity extends NSBaseActivity implements NSISupportActivity {
    /**
     * Built during construction, so it exists before onCreate and is shared by every forwarding
     * method.
     */
    final NSSupportActivityDelegate mDelegate = new NSSupportActivityDelegate(this);

    @Override
    public NSSupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after the base onCreate even on the -1 restart path, where the base returned
        // early, so the delegate is still started there.
        init(savedInstanceState);
    }

    @Override
    protected void customOnCreate(Bundle savedInstanceState) {
        // Subclasses that use the lighter creation path still get the delegate, tag and soft-input
        // setup.
        super.customOnCreate(savedInstanceState);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        mDelegate.onCreate(savedInstanceState);
        setActivityTag(getClass().getName());
        // Combines keeping the keyboard hidden on entry with panning the window; the value is only
        // stored through the setter below.
        setActivityWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        NSActivityUtil.setScreenshot(this);
    }

    @Override
    public NSExtraTransaction extraTransaction() {
        return mDelegate.extraTransaction();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the base destroy, which unregisters the activity and
        // cancels its HTTP calls.
        mDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events that the delegate consumes never reach the normal view dispatch.
        return mDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void setActivityTag(String tag) {
        this.mTag = tag;
    }

    @Override
    public String getActivityTag() {
        return mTag;
    }

    @Override
    public void setActivityWindowSoftInputMode(int windowSoftInputMode) {
        this.mWindowSoftInputMode = windowSoftInputMode;
    }

    @Override
    public int getActivityWindowSoftInputMode() {
        return mWindowSoftInputMode;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the top fragment's own onBackPressed, or to closeWindow when no fragment is
        // on top, and the delegate then handles it in both cases; super is not called, so the base
        // swipe-back handling is bypassed.
        NSISupportFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            closeWindow();
        }
        mDelegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        mDelegate.onBackPressedSupport();
    }

    @Override
    public NSFragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(NSFragmentAnimator fragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public NSFragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    public void loadRootFragment(int containerId, @NonNull NSISupportFragment toFragment) {
        mDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, NSISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        mDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnimation);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, NSISupportFragment... toFragments) {
        mDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    public void showHideFragment(NSISupportFragment showFragment) {
        mDelegate.showHideFragment(showFragment);
    }

    public void showHideFragment(NSISupportFragment showFragment, NSISupportFragment hideFragment) {
        mDelegate.showHideFragment(showFragment, hideFragment);
    }

    public void start(NSISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    /**
     * @param launchMode Same as Activity's LaunchMode.
     */
    public void start(NSISupportFragment toFragment, @NSISupportFragment.LaunchMode int launchMode) {
        mDelegate.start(toFragment, launchMode);
    }

    public void startForResult(NSISupportFragment toFragment, int requestCode) {
        mDelegate.startForResult(toFragment, requestCode);
    }

    public void startWithPop(NSISupportFragment toFragment) {
        mDelegate.startWithPop(toFragment);
    }

    public void replaceFragment(NSISupportFragment toFragment, boolean addToBackStack) {
        mDelegate.replaceFragment(toFragment, addToBackStack);
    }

    public void pop() {
        mDelegate.pop();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        mDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        mDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim);
    }

    public void setDefaultFragmentBackground(@DrawableRes int backgroundRes) {
        mDelegate.setDefaultFragmentBackground(backgroundRes);
    }

    public NSISupportFragment getTopFragment() {
        // Looked up from the support fragment manager on every call rather than cached.
        return NSSupportHelper.getTopFragment(getSupportFragmentManager());
    }

    public <T extends NSISupportFragment> T findFragment(Class<T> fragmentClass) {
        return NSSupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
    }

}
