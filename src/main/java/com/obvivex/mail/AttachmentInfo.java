package com.obvivex.mail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obvivex.mail.providers.Attachment;
import com.obvivex.mail.utils.AttachmentUtils;
import com.obvivex.mail.utils.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Whether an attachment may be downloaded, and the intents that open it.
 */
public class AttachmentInfo {
    /** Kinds of file that run code when opened; they are never downloaded. */
    private static final Set<String> MALWARE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "exe", "com", "bat", "cmd", "scr", "pif", "vbs", "vbe", "js", "jse", "wsf", "msi", "cpl"));

    private final Attachment mAttachment;

    public AttachmentInfo(Attachment attachment) {
        mAttachment = attachment;
    }

    public boolean isMalwareFile() {
        String ext = AttachmentUtils.getFilenameExtension(mAttachment.getName());
        return ext != null && MALWARE_EXTENSIONS.contains(ext.toLowerCase(Locale.US));
    }

    /** True when the attachment has no content to open at all. */
    public boolean isUnableOpenFile() {
        return mAttachment.size == 0 && mAttachment.isDownloadFinished();
    }

    public boolean isEligibleForDownload() {
        return !isMalwareFile() && !isUnableOpenFile();
    }

    /** A VIEW intent for the attachment's content, readable by the app that opens it. */
    public static Intent getAttachmentIntent(Uri contentUri, String contentType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, Utils.normalizeMimeType(contentType));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    public static List<ResolveInfo> getViewActivityList(Context context, Uri contentUri, String contentType) {
        return context.getPackageManager().queryIntentActivities(
                getAttachmentIntent(contentUri, contentType), PackageManager.MATCH_DEFAULT_ONLY);
    }
}
