package com.obvivex.mail.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * MIME type rules of attachments.
 */
public final class MimeType {
    public static final String ANDROID_ARCHIVE = "application/vnd.android.package-archive";

    private MimeType() {
    }

    public static boolean isInstallable(String type) {
        return ANDROID_ARCHIVE.equalsIgnoreCase(Utils.normalizeMimeType(type));
    }

    public static boolean isEmlMimeType(String type) {
        return "message/rfc822".equalsIgnoreCase(Utils.normalizeMimeType(type));
    }

    /**
     * True when some other app can show the attachment; with WPS able to, WPS itself is not
     * counted.
     */
    public static boolean isViewableBy3rdParty(Context context, Uri contentUri, String type, boolean canWps) {
        if (contentUri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, Utils.normalizeMimeType(type));
        int count = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();
        return canWps ? count > 1 : count > 0;
    }
}
