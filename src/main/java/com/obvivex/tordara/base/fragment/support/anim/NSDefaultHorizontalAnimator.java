package com.obvivex.tordara.base.fragment.support.anim;

import com.obvivex.tordara.sdk.R;

/**
 * Fragments slide in from the right and out to the right on pop, the same slides NSBaseActivity uses for
 * activities.
 */
public class NSDefaultHorizontalAnimator extends NSFragmentAnimator {

    public NSDefaultHorizontalAnimator() {
        super(R.anim.ns_sdk_slide_left_in, R.anim.ns_sdk_slide_left_out,
                R.anim.ns_sdk_slide_right_in, R.anim.ns_sdk_slide_right_out);
    }
}
