package com.obvivex.tordara.base.preference;

import android.content.Context;

/**
 * Stored ad image entries, keyed by image id, valued by the image info as JSON.
 */
public class NSAdImagePreferences extends NSBasePreferences {

    private static NSAdImagePreferences mInstance;

    private NSAdImagePreferences(Context context) {
        super(context, "ns_ad_image_preferences");
    }

    public static synchronized NSAdImagePreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NSAdImagePreferences(context);
        }
        return mInstance;
    }
}
