/*
 * Holds the lifecycle callbacks of an edit; the tools here call only finish, once an element is
 * complete.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.listener;

public interface EditListener {
    void prepare();

    boolean isReady();

    void finish();

    void clear();
}
