package com.obvivex.tordara.base.fragment.fragmentation;

import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;

/**
 * An activity that hosts a fragment stack through NSSupportActivityDelegate.
 */
public interface NSISupportActivity {

    NSSupportActivityDelegate getSupportDelegate();

    NSExtraTransaction extraTransaction();

    void setActivityTag(String tag);

    String getActivityTag();

    void setActivityWindowSoftInputMode(int windowSoftInputMode);

    int getActivityWindowSoftInputMode();

    NSFragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(NSFragmentAnimator fragmentAnimator);

    NSFragmentAnimator onCreateFragmentAnimator();

    /** Back when no fragment consumed it: pops the stack, or finishes with only the root left. */
    void onBackPressedSupport();
}
