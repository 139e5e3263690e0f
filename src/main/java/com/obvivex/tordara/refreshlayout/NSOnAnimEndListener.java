package com.obvivex.tordara.refreshlayout;

/**
 * Told when a header or footer has finished its closing animation.
 */
public interface NSOnAnimEndListener {
    void onAnimEnd();
}
