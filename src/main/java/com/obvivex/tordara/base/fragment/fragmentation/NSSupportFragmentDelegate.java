package com.obvivex.tordara.base.fragment.fragmentation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The stack operations of one NSISupportFragment. Starts and pops act on the manager holding the fragment,
 * so a started fragment goes into the same container over its top fragment; the *Child* operations and the
 * root loads act on the fragment's own child manager.
 */
public class NSSupportFragmentDelegate {
    private final Fragment mFragment;

    public NSSupportFragmentDelegate(NSISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new IllegalArgumentException("NSISupportFragment must be a Fragment");
        }
        mFragment = (Fragment) support;
    }

    public NSExtraTransaction extraTransaction() {
        return new NSExtraTransaction(mFragment.getFragmentManager(), mFragment,
                NSTransactionDelegate.animatorOf(mFragment.getActivity()));
    }

    public void loadRootFragment(int containerId, NSISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, NSISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        NSTransactionDelegate.loadRoot(mFragment.getChildFragmentManager(), containerId, toFragment, addToBackStack,
                allowAnimation, NSTransactionDelegate.animatorOf(mFragment.getActivity()));
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, NSISupportFragment... toFragments) {
        NSTransactionDelegate.loadMultipleRoot(mFragment.getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(NSISupportFragment showFragment, NSISupportFragment hideFragment) {
        NSTransactionDelegate.showHide(mFragment.getChildFragmentManager(), showFragment, hideFragment);
    }

    public void start(NSISupportFragment toFragment, @NSISupportFragment.LaunchMode int launchMode) {
        NSTransactionDelegate.start(mFragment.getFragmentManager(), mFragment, toFragment, launchMode, -1, false,
                NSTransactionDelegate.animatorOf(mFragment.getActivity()));
    }

    /** When toFragment is popped, this fragment's onFragmentResult gets the result it set. */
    public void startForResult(NSISupportFragment toFragment, int requestCode) {
        NSTransactionDelegate.start(mFragment.getFragmentManager(), mFragment, toFragment, NSISupportFragment.STANDARD,
                requestCode, false, NSTransactionDelegate.animatorOf(mFragment.getActivity()));
    }

    public void startWithPop(NSISupportFragment toFragment) {
        NSTransactionDelegate.start(mFragment.getFragmentManager(), mFragment, toFragment, NSISupportFragment.STANDARD,
                -1, true, NSTransactionDelegate.animatorOf(mFragment.getActivity()));
    }

    public void replaceFragment(NSISupportFragment toFragment, boolean addToBackStack) {
        NSTransactionDelegate.replace(mFragment.getFragmentManager(), mFragment, toFragment, addToBackStack,
                NSTransactionDelegate.animatorOf(mFragment.getActivity()));
    }

    public void pop() {
        NSTransactionDelegate.pop(mFragment.getFragmentManager());
    }

    public void popChild() {
        NSTransactionDelegate.pop(mFragment.getChildFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        NSTransactionDelegate.popTo(mFragment.getFragmentManager(), targetFragmentClass, includeTargetFragment,
                afterPopTransactionRunnable);
    }

    /**
     * Kept in the arguments, so the result survives until this fragment, started for a result, is popped.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = mFragment.getArguments();
        if (args == null || !args.getBoolean(NSTransactionDelegate.ARG_FOR_RESULT)) {
            return;
        }
        args.putInt(NSTransactionDelegate.ARG_RESULT_CODE, resultCode);
        args.putBundle(NSTransactionDelegate.ARG_RESULT_DATA, bundle);
    }

    /**
     * Called from onDestroy: a fragment started for a result that is being removed (popped) hands its
     * result to the fragment that started it. A destroy for a configuration change delivers nothing.
     */
    public void onDestroy() {
        Bundle args = mFragment.getArguments();
        if (!mFragment.isRemoving() || args == null || !args.getBoolean(NSTransactionDelegate.ARG_FOR_RESULT)) {
            return;
        }
        final Fragment target = mFragment.getTargetFragment();
        if (!(target instanceof NSISupportFragment)) {
            return;
        }
        final int requestCode = mFragment.getTargetRequestCode();
        final int resultCode = args.getInt(NSTransactionDelegate.ARG_RESULT_CODE, NSISupportFragment.RESULT_CANCELED);
        final Bundle data = args.getBundle(NSTransactionDelegate.ARG_RESULT_DATA);
        args.remove(NSTransactionDelegate.ARG_FOR_RESULT);
        NSTransactionDelegate.MAIN.post(new Runnable() {
            @Override
            public void run() {
                ((NSISupportFragment) target).onFragmentResult(requestCode, resultCode, data);
            }
        });
    }

    public NSISupportFragment getTopFragment() {
        return NSSupportHelper.getTopFragment(mFragment.getFragmentManager());
    }

    public NSISupportFragment getTopChildFragment() {
        return NSSupportHelper.getTopFragment(mFragment.getChildFragmentManager());
    }

    public NSISupportFragment getPreFragment() {
        return (NSISupportFragment) NSTransactionDelegate.getPreFragment(mFragment);
    }

    public <T extends NSISupportFragment> T findFragment(Class<T> fragmentClass) {
        return NSSupportHelper.findFragment(mFragment.getFragmentManager(), fragmentClass);
    }

    public <T extends NSISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return NSSupportHelper.findFragment(mFragment.getChildFragmentManager(), fragmentClass);
    }

    public void hideSoftInput() {
        FragmentActivity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        NSSupportHelper.hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public void showSoftInput(@NonNull View view) {
        NSSupportHelper.showSoftInput(view);
    }
}
