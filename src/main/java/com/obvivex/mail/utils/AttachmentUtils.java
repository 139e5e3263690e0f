package com.obvivex.mail.utils;

import android.content.Context;
import android.net.Uri;
import android.text.format.Formatter;

import java.io.File;

/**
 * Where downloaded attachments live, and how their names and sizes read.
 */
public final class AttachmentUtils {
    private AttachmentUtils() {
    }

    /** The cache file of an attachment: cache/attachments/<account>/<attachment>. */
    public static File getCacheAttachmentFile(Context context, long accountId, long attachmentId) {
        return new File(new File(new File(context.getCacheDir(), "attachments"),
                String.valueOf(accountId)), String.valueOf(attachmentId));
    }

    /** The file behind a file: URI; null for any other kind of URI. */
    public static File getExternalAttachmentFile(String contentUri) {
        if (contentUri == null) {
            return null;
        }
        Uri uri = Uri.parse(contentUri);
        return "file".equals(uri.getScheme()) && uri.getPath() != null ? new File(uri.getPath()) : null;
    }

    /** The text after the last dot of a file name, or null. */
    public static String getFilenameExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1);
    }

    public static String convertToHumanReadableSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }
}
