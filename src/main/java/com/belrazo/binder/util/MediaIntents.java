/*
 * Opens media at a path through this app's own player action if one resolves. Otherwise it opens a
 * chooser of other apps that handle the generic view intent. The chooser is built from one
 * explicit copy of the intent per matching package, so this app's own packages can be left out of
 * the list.
 */
package com.belrazo.binder.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaIntents {
    /**
     * Returns false for a null intent, for no matching activities, or when every match is filtered
     * out; otherwise it starts the chooser and returns true.
     */
    private static boolean startChooser(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }

        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfo == null || resInfo.isEmpty()) {
            return false;
        }

        for (ResolveInfo resolveInfo : resInfo) {
            // Each target gets its own clone, because setPackage changes the intent it is called
            // on.
            Intent targetedShare = (Intent) intent.clone();
            // Entries with no package name and any package containing "com.belrazo" are dropped, so
            // this app never offers itself as a target.
            if (TextUtils.isEmpty(resolveInfo.activityInfo.packageName)
                    || resolveInfo.activityInfo.packageName.contains("com.belrazo")) {
                continue;
            }

            targetedShare.setPackage(resolveInfo.activityInfo.packageName);
            targetedShareIntents.add(targetedShare);
        }

        if (targetedShareIntents.isEmpty()) {
            return false;
        }

        // The first target becomes the chooser's main intent and the rest are offered as extra
        // entries. With three matches, one of them this app, one target goes in each place.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), null);
        // Needed because the context may not be an Activity.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
        return true;
    }

    public static boolean playVideo(Context context, String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        Uri uri = Uri.parse(path);
        // First try with internal Media Player
        Intent mediaPlayerIntent = new Intent("com.belrazo.binder.player.action.VIEW");
        // Limited to this app's package, so only the internal player can match.
        mediaPlayerIntent.setPackage(context.getPackageName());
        mediaPlayerIntent.setData(uri);
        mediaPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mediaPlayerIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // canHandle uses MATCH_DEFAULT_ONLY, which matches how startActivity resolves an implicit
        // intent with CATEGORY_DEFAULT.
        if (canHandle(context, mediaPlayerIntent)) {
            context.startActivity(mediaPlayerIntent);
            return true;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // .mov files get the QuickTime MIME type
        String extension = name.toLowerCase();
        if (extension.endsWith(".mov")) {
            intent.setDataAndType(uri, "video/quicktime");
        } else {
            intent.setDataAndType(uri, "video/*");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent);
    }

    private static boolean canHandle(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean playAudio(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        Uri uri = Uri.parse(path);
        // First try with internal Media Player
        Intent mediaPlayerIntent = new Intent("com.belrazo.binder.player.action.VIEW");
        mediaPlayerIntent.setPackage(context.getPackageName());
        mediaPlayerIntent.setData(uri);
        mediaPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mediaPlayerIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (canHandle(context, mediaPlayerIntent)) {
            context.startActivity(mediaPlayerIntent);
            return true;
        }

        // Same two-step lookup as playVideo, with any audio type for the fallback.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent);
    }
}
