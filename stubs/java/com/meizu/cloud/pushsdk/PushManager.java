/*
 * Stand-in for Meizu's push manager (Meizu push SDK, not served). No Meizu push service runs
 * here: a registration never completes, so the app has no push id.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    /** Empty until the Meizu service has registered the app, which it never does here. */
    public static String getPushId(Context context) {
        return "";
    }
}
