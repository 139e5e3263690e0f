package com.obvivex.tordara.base.preference;

import android.content.Context;

/**
 * Stored loading image entries, keyed by image id, valued by the image info as JSON.
 */
public class NSLoadingImagePreferences extends NSBasePreferences {

    private static NSLoadingImagePreferences mInstance;

    private NSLoadingImagePreferences(Context context) {
        super(context, "ns_loading_image_preferences");
    }

    public static synchronized NSLoadingImagePreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NSLoadingImagePreferences(context);
        }
        return mInstance;
    }
}
