/*
 * Saves and reads the latest article timestamp as a long in the app preferences, under one fixed
 * key.
 */
package com.obvivex.tordara.moments.util;

import android.content.Context;

import com.obvivex.tordara.base.preference.NSAppPreferences;

public class NSMomentsUtil {

    public static final String KEY_TIMESTAMP = "moments.latest_article.timestamp";

    public static void saveLastArticleTimestamp(Context context, long timestamp) {
        NSAppPreferences.getInstance().saveLong(KEY_TIMESTAMP, timestamp);
    }

    /**
     * The timestamp argument is the default returned when nothing is stored under the key.
     */
    public static long getLastArticleTimestamp(Context context, long timestamp) {
        return NSAppPreferences.getInstance().getLong(KEY_TIMESTAMP, timestamp);
    }
}
