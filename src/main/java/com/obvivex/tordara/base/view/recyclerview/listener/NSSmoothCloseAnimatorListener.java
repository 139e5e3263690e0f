package com.obvivex.tordara.base.view.recyclerview.listener;

/**
 * Called once the swipe menu has finished closing.
 */
public interface NSSmoothCloseAnimatorListener {
    void onFinish();
}
