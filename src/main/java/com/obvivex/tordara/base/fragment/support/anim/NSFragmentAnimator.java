package com.obvivex.tordara.base.fragment.support.anim;

import android.support.annotation.AnimRes;

/**
 * The four animations of a fragment transaction: enter and exit when a fragment is started, popEnter and
 * popExit when it is popped. 0 means no animation, which is what a plain instance gives.
 */
public class NSFragmentAnimator {
    @AnimRes
    protected int enter;
    @AnimRes
    protected int exit;
    @AnimRes
    protected int popEnter;
    @AnimRes
    protected int popExit;

    public NSFragmentAnimator() {
    }

    public NSFragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
