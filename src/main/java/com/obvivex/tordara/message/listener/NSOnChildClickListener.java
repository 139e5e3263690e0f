package com.obvivex.tordara.message.listener;

import android.view.View;

/**
 * A callback for a click on a child item, given its position and sub-position.
 */
public interface NSOnChildClickListener {

    void onChildClick(View clickView, int position, int subPosition);
}
