package com.obvivex.tordara.base.listener;

import android.content.Intent;

/**
 * Receives an activity result for a request code it registered with
 * NSActivityManager.registerActivityForResultResquestCode; NSBaseActivity routes results to it.
 */
public interface NSOnActivityResultListener {

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
