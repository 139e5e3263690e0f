package com.obvivex.mail.browse;

import android.view.View;

/**
 * A list row that can be swiped away.
 */
public interface SwipeableListItemView {
    /** The part of the row that moves with the swipe. */
    View getSwipeableItemView();
}
