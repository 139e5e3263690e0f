package com.obvivex.tordara.base.listener;

import android.view.View;

/**
 * Click on one row (or one view inside a row) of a list: the row's data, the clicked view (may be
 * null when the whole row was clicked) and the row position.
 */
public interface NSOnItemViewClickListener<T> {
    void onItemViewClick(T data, View view, int position);
}
