package com.obvivex.tordara.base.util;

import android.content.Context;
import android.content.Intent;

/**
 * The app's own broadcasts. From Android 8 an implicit broadcast no longer reaches receivers
 * declared in the manifest, so each is addressed to this package.
 */
public class NSBroadcastUtil {

    private static Intent getBroadcastIntent(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static void sendBroadcastCompat(Context context, Intent intent) {
        context.sendBroadcast(getBroadcastIntent(context, intent));
    }
}
