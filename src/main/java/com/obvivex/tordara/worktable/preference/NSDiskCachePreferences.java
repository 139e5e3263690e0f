package com.obvivex.tordara.worktable.preference;

import android.content.Context;

import com.obvivex.tordara.base.preference.NSBasePreferences;

import java.util.ArrayList;

/**
 * The H5 apps' disk cache (diskcache_* bridge functions): string values by key, kept across runs.
 */
public class NSDiskCachePreferences extends NSBasePreferences {

    private static NSDiskCachePreferences mInstance;

    private NSDiskCachePreferences(Context context) {
        super(context, "ns_worktable_disk_cache");
    }

    public static synchronized NSDiskCachePreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NSDiskCachePreferences(context);
        }
        return mInstance;
    }

    public void clearPreference() {
        for (String key : new ArrayList<>(getPreferenceKeys())) {
            removePreference(key);
        }
    }
}
