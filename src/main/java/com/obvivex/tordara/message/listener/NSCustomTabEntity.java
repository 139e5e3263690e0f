package com.obvivex.tordara.message.listener;

import android.support.annotation.DrawableRes;

/**
 * Supplies a tab's title and its drawable ids for selected and unselected states.
 */
public interface NSCustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
