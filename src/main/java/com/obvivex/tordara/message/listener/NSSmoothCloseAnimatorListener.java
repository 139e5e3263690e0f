package com.obvivex.tordara.message.listener;

/**
 * A single callback fired when a smooth close animation finishes.
 */
public interface NSSmoothCloseAnimatorListener {
    public void onFinish();
}
