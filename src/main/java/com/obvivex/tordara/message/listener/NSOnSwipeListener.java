package com.obvivex.tordara.message.listener;

/**
 * Two callbacks for swipe actions on the list row at pos.
 */
public interface NSOnSwipeListener {
    void onDel(int pos);

    void onTop(int pos);
}
