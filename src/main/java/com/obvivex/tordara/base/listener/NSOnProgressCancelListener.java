package com.obvivex.tordara.base.listener;

/**
 * The user cancelled a progress dialog.
 */
public interface NSOnProgressCancelListener {
    void onCancel();
}
