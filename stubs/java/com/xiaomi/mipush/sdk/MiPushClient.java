/*
 * Stand-in for Xiaomi's MiPush client (MiPush SDK, not served). No MiPush service runs here: a
 * registration never completes, so the app has no reg id and keeps to its own TCP push channel.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** Null until the MiPush service has registered the app, which it never does here. */
    public static String getRegId(Context context) {
        return null;
    }

    public static void clearNotification(Context context) {
    }
}
