package com.obvivex.tordara.base.listener;

/**
 * Told by NSSlidingTabLayout when its pager shows another page.
 */
public interface NSTabSelectedListener {
    void onPageSelected(int selectedPosition);
}
