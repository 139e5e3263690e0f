package com.obvivex.tordara.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobal;

import java.io.File;
import java.util.Locale;

/**
 * Hands files and text to other apps: open, share, install.
 */
public class NSNativeUtil {

    /**
     * The MIME type of a file name by its extension; the wildcard type when unknown.
     */
    public static String getMIMEType(String fileName) {
        String type = null;
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "*/*" : type;
    }

    /**
     * Opens the file in an app that can view its type; nothing happens when there is none.
     */
    public static void openFile(Context context, String path) {
        if (context == null || NSStringUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getUri(context, file, intent), getMIMEType(file.getName()));
        start(context, intent);
    }

    /**
     * Asks the system to install the downloaded package.
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getUri(context, file, intent), "application/vnd.android.package-archive");
        start(context, intent);
    }

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, title));
    }

    public static void shareImage(Context context, String title, String imagePath) {
        shareStream(context, title, new File(imagePath), "image/*");
    }

    public static void shareFile(Context context, String title, String filePath) {
        File file = new File(filePath);
        shareStream(context, title, file, getMIMEType(file.getName()));
    }

    private static void shareStream(Context context, String title, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, file, intent));
        start(context, Intent.createChooser(intent, title));
    }

    /**
     * A content Uri through the app's file provider from Android N on (file Uris may not leave
     * the app there), else a file Uri.
     */
    private static Uri getUri(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(context, NSGlobal.getInstance().getFileProvider(), file);
        }
        return Uri.fromFile(file);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            NSLog.e(e.getMessage());
        }
    }
}
