package com.obvivex.sdk.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

/**
 * Push events are broadcast under actions of the app's own package. From Android 8 an implicit
 * broadcast no longer reaches receivers declared in the manifest, so each of the app's receivers
 * for the action is addressed by name.
 */
public class NSBroadcastUtil {

    public static void sendBroadcastCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.sendBroadcast(intent);
            return;
        }
        List<ResolveInfo> receivers = queryReceivers(context, intent);
        if (receivers.isEmpty()) {
            // receivers registered at run time still get it
            Intent own = new Intent(intent);
            own.setPackage(context.getPackageName());
            context.sendBroadcast(own);
            return;
        }
        for (ResolveInfo receiver : receivers) {
            Intent explicit = new Intent(intent);
            explicit.setComponent(new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name));
            context.sendBroadcast(explicit);
        }
    }

    /**
     * The intent a PendingIntent sends later: addressed to the app's first receiver of the action.
     */
    public static Intent getBroadcastIntent(Context context, Intent intent) {
        Intent result = new Intent(intent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return result;
        }
        List<ResolveInfo> receivers = queryReceivers(context, intent);
        if (receivers.isEmpty()) {
            result.setPackage(context.getPackageName());
        } else {
            ResolveInfo receiver = receivers.get(0);
            result.setComponent(new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name));
        }
        return result;
    }

    private static List<ResolveInfo> queryReceivers(Context context, Intent intent) {
        Intent query = new Intent(intent);
        query.setPackage(context.getPackageName());
        return context.getPackageManager().queryBroadcastReceivers(query, 0);
    }
}
