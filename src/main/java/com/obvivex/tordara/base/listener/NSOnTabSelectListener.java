package com.obvivex.tordara.base.listener;

/**
 * Tab clicks of NSSlidingTabLayout: a new tab, or the current tab clicked again.
 */
public interface NSOnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
