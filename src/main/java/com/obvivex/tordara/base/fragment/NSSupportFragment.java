package com.obvivex.tordara.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvivex.tordara.base.fragment.fragmentation.NSExtraTransaction;
import com.obvivex.tordara.base.fragment.fragmentation.NSISupportActivity;
import com.obvivex.tordara.base.fragment.fragmentation.NSISupportFragment;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportFragmentDelegate;

import java.util.List;

/**
 * A page of the fragment stack: starts and pops other pages, takes results from the pages it started,
 * gets back before the activity, and tells when it becomes visible or invisible to the user.
 */
public class NSSupportFragment extends NSBaseFragment implements NSISupportFragment {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final NSSupportFragmentDelegate mDelegate = new NSSupportFragmentDelegate(this);

    private String mFragmentTag;

    /** Visibility to the user: resumed, not hidden, and so are the parents. */
    private boolean mIsSupportVisible;
    private boolean mIsFirstVisible = true;
    private Bundle mSavedInstanceState;
    /** Set while an enter animation runs; onEnterAnimationEnd waits for its end. */
    private boolean mEnterAnimationRunning;
    private boolean mEnterAnimationEndNotified;
    private boolean mSkipNextAnimation;

    @Override
    public NSSupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    public void setFragmentTag(String fragmentTag) {
        mFragmentTag = fragmentTag;
    }

    /** The tag set with setFragmentTag, else the class name, which is also the stack's transaction tag. */
    @Override
    public String getFragmentTag() {
        return mFragmentTag != null ? mFragmentTag : getClass().getName();
    }

    public NSExtraTransaction extraTransaction() {
        return mDelegate.extraTransaction();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        applyDefaultBackground();
        if (shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
        // Runs after the transaction that shows this fragment, which has set up any enter animation.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!mEnterAnimationRunning) {
                    notifyEnterAnimationEnd();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            if (hidden) {
                dispatchSupportVisible(false);
            } else if (shouldBeVisible()) {
                dispatchSupportVisible(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (!isVisibleToUser) {
                dispatchSupportVisible(false);
            } else if (shouldBeVisible()) {
                dispatchSupportVisible(true);
            }
        }
    }

    /** The next transition of this fragment plays no animation (a page already moved away by a swipe). */
    void skipNextAnimation() {
        mSkipNextAnimation = true;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (mSkipNextAnimation) {
            mSkipNextAnimation = false;
            Animation none = new AlphaAnimation(1f, 1f);
            none.setDuration(0);
            return none;
        }
        if (enter && nextAnim != 0 && getActivity() != null && !mEnterAnimationEndNotified) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            mEnterAnimationRunning = true;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mEnterAnimationRunning = false;
                    notifyEnterAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        mIsSupportVisible = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    // region visibility

    /**
     * Runs once, the first time the fragment becomes visible, before onSupportVisible; heavy set-up can
     * wait for it.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    /** Called when the enter animation has ended, or right after creation when there is none. */
    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    private void notifyEnterAnimationEnd() {
        if (mEnterAnimationEndNotified || getView() == null) {
            return;
        }
        mEnterAnimationEndNotified = true;
        onEnterAnimationEnd(mSavedInstanceState);
    }

    private boolean shouldBeVisible() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof NSSupportFragment) {
            return ((NSSupportFragment) parent).isSupportVisible();
        }
        return parent == null || !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mIsSupportVisible == visible) {
            return;
        }
        mIsSupportVisible = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // Children follow their parent: hidden with it, and shown again with it when they are themselves shown.
        if (!isAdded()) {
            return;
        }
        List<Fragment> children = getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (child instanceof NSSupportFragment && child.isResumed()) {
                NSSupportFragment supportChild = (NSSupportFragment) child;
                if (!visible) {
                    supportChild.dispatchSupportVisible(false);
                } else if (supportChild.shouldBeVisible()) {
                    supportChild.dispatchSupportVisible(true);
                }
            }
        }
    }

    private void applyDefaultBackground() {
        Activity activity = getActivity();
        View view = getView();
        if (view == null || view.getBackground() != null || getParentFragment() != null
                || !(activity instanceof NSISupportActivity)) {
            return;
        }
        int background = ((NSISupportActivity) activity).getSupportDelegate().getDefaultFragmentBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
    }

    // endregion

    // region back

    /**
     * Hook for the activity's back key while this is its top fragment; the stack's own back handling
     * (onBackPressedSupport, then a pop) follows it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * @return true when this fragment consumed back; false passes it to the parent fragment, then to the
     * activity, which pops the stack.
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    // endregion

    // region stack

    public void loadRootFragment(int containerId, NSISupportFragment toFragment) {
        mDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, NSISupportFragment... toFragments) {
        mDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    public void showHideFragment(NSISupportFragment showFragment, NSISupportFragment hideFragment) {
        mDelegate.showHideFragment(showFragment, hideFragment);
    }

    public void start(NSISupportFragment toFragment) {
        mDelegate.start(toFragment, STANDARD);
    }

    public void start(NSISupportFragment toFragment, @LaunchMode int launchMode) {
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

    public void popChild() {
        mDelegate.popChild();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.popTo(targetFragmentClass, includeTargetFragment, null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        mDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /** The result the starting fragment gets in onFragmentResult once this one is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mDelegate.setFragmentResult(resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public NSISupportFragment getTopFragment() {
        return mDelegate.getTopFragment();
    }

    public NSISupportFragment getTopChildFragment() {
        return mDelegate.getTopChildFragment();
    }

    public NSISupportFragment getPreFragment() {
        return mDelegate.getPreFragment();
    }

    public <T extends NSISupportFragment> T findFragment(Class<T> fragmentClass) {
        return mDelegate.findFragment(fragmentClass);
    }

    public <T extends NSISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return mDelegate.findChildFragment(fragmentClass);
    }

    public void hideSoftInput() {
        mDelegate.hideSoftInput();
    }

    public void showSoftInput(@NonNull View view) {
        mDelegate.showSoftInput(view);
    }

    // endregion
}
