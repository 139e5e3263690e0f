package com.belrazo.binder.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belrazo.util.Log;

/**
 * Opens links found on shared pages with whatever app on the device handles them.
 */
public final class LinkHandler {
    private static final String TAG = "LinkHandler";

    private LinkHandler() {
    }

    /**
     * Returns false when there is nothing to open or no app can open it.
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openUrl(), no app for {}", url);
            return false;
        }
    }
}
