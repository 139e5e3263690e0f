package com.obvivex.tordara.message.listener;

import android.view.View;

/**
 * A callback for a click on a group item, given the clicked view and its position.
 */
public interface NSOnGroupClickListener {

    void onGroupItemClick(View clickView, int position);
}
