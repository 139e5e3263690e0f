package com.obvivex.tordara.videoplayer.listener;

import android.view.View;

/**
 * The lock button of a full-screen player was tapped; lock tells the new state.
 */
public interface NSLockClickListener {
    void onClick(View view, boolean lock);
}
