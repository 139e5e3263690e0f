package com.obvivex.tordara.base.fragment.fragmentation;

import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;

/**
 * A start with its own animations instead of the activity's fragment animator.
 */
public class NSExtraTransaction {
    private final FragmentManager mFragmentManager;
    /** The caller; null for an activity, whose top fragment is taken at start time. */
    private final Fragment mFrom;
    private NSFragmentAnimator mAnimator;

    NSExtraTransaction(FragmentManager fragmentManager, Fragment from, NSFragmentAnimator animator) {
        mFragmentManager = fragmentManager;
        mFrom = from;
        mAnimator = animator;
    }

    public NSExtraTransaction setCustomAnimations(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        mAnimator = new NSFragmentAnimator(enter, exit, popEnter, popExit);
        return this;
    }

    public void start(NSISupportFragment toFragment) {
        Fragment from = mFrom != null ? mFrom : NSTransactionDelegate.getTopFragment(mFragmentManager, 0);
        NSTransactionDelegate.start(mFragmentManager, from, toFragment, NSISupportFragment.STANDARD, -1, false, mAnimator);
    }
}
