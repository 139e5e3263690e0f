/*
 * Downloads an update APK and hands it to the installer, showing a cancelable spinner in between.
 * normalUpdate() registers a download observer, deletes earlier copies of the APK and requests the
 * download. If the returned task is already complete it installs at once; otherwise it shows the
 * dialog. The observer installs when the task reaches COMPLETE, and cancelling the dialog stops
 * the download. The observer, task and dialog are static, so each call replaces the previous
 * call's state, and the callback receives either onFinish or onCancel.
 */
package com.obvivex.tordara.base.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.net.okgo.convert.FileConvert;
import com.obvivex.tordara.sdk.R;

import java.io.File;

public class NSAppUpdateUtil {

    /**
     * Static state shared by the observer and the dialog listeners; a later normalUpdate() call
     * overwrites all three fields.
     */
    private static DownloadObserver downloadObserver;
    private static NSDownloadTask downloadTask;

    private static ProgressDialog progressDialog;

    public static final String APK_NAME = "tordaRa.apk";

    public static void normalUpdate(final Context context, String updateUrl, final NSAppNormalUpdateCallback nsAppNormalUpdateCallback) {

        downloadObserver = new DownloadObserver() {
            @Override
            public void update(NSDownloadTask nsDownloadTask) {
                // Null after the dialog was cancelled, so late updates from the stopped download
                // are ignored.
                if (downloadTask == null) {
                    return;
                }

                // The manager notifies observers about every download, so only updates carrying
                // this task's id are acted on.
                if (downloadTask.nsDownloadItemInfo.id.equals(nsDownloadTask.nsDownloadItemInfo.id)) {
                    if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                        // Dismissed, not cancelled: the cancel listener would stop the task and
                        // report onCancel after onFinish; only its observer release is kept here.
                        NSDownloadManager.getInstance().removeObserver(this);
                        progressDialog.dismiss();
                        startInstallApk(downloadTask, context, nsAppNormalUpdateCallback);
                    }
                }
            }
        };

        NSDownloadManager.getInstance().addObserver(downloadObserver);


        // Runs before the download request, which saves its file under the same APK_NAME.
        deleteDownLoadedFile(context);

        downloadTask = NSDownloadManager.getInstance().downloadTordaRaApk(updateUrl, APK_NAME, NSUserFileAccessor.getSysTmpPath());

        if (downloadTask != null && downloadTask.nsDownloadItemInfo != null) {

            // A task that is already COMPLETE when returned is installed immediately, and no
            // dialog is shown.
            if (downloadTask.nsDownloadItemInfo.id.equals(downloadTask.nsDownloadItemInfo.id) && downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                startInstallApk(downloadTask, context, nsAppNormalUpdateCallback);
                return;
            }
        }

        // 显示ProgressDialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back press cancels the dialog and fires the cancel listener below; touches outside the
        // dialog do nothing.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {

            }
        });
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Stops the download and clears the static task so the observer ignores further
                // updates. It then unregisters the observer before reporting onCancel.
                downloadTask.stop();
                downloadTask = null;
                NSDownloadManager.getInstance().removeObserver(downloadObserver);

                if (nsAppNormalUpdateCallback != null) {
                    nsAppNormalUpdateCallback.onCancel();
                }
            }
        });

        progressDialog.setMessage(context.getResources().getString(R.string.ns_more_about_dialog_updating));

        progressDialog.show();
    }

    private static void startInstallApk(NSDownloadTask downloadTask, Context context, NSAppNormalUpdateCallback nsAppNormalUpdateCallback) {
        // The path is stored first so that the next deleteDownLoadedFile() call can find and
        // remove this file.
        NSAppPreferences.getInstance().saveTordaRaAPKPath(downloadTask.nsDownloadItemInfo.saveFileFullPath);
        NSNativeUtil.installApk(context, downloadTask.nsDownloadItemInfo.saveFileFullPath);
        if (nsAppNormalUpdateCallback != null) {
            nsAppNormalUpdateCallback.onFinish();
        }
    }

    private static void deleteDownLoadedFile(Context context) {
        // Clears three candidate locations: the path saved by a previous install, the user temp
        // folder when it is set, and the external storage download folder.
        String downLoadedPath = NSAppPreferences.getInstance().getTordaRaAPKPath(NSAppUpdateUtil.APK_NAME);

        if (NSStringUtils.areNotEmpty(downLoadedPath)) {
            NSFileUtils.deleteFileSafely(new File(downLoadedPath));
        }

        if (NSStringUtils.areNotEmpty(NSUserFileAccessor.USERTMP)) {
            downLoadedPath = NSUserFileAccessor.USERTMP + File.separator + NSAppUpdateUtil.APK_NAME;
            NSFileUtils.deleteFileSafely(new File(downLoadedPath));
        }

        downLoadedPath = Environment.getExternalStorageDirectory() + FileConvert.DM_TARGET_FOLDER + NSAppUpdateUtil.APK_NAME;
        NSFileUtils.deleteFileSafely(new File(downLoadedPath));
    }

    public interface NSAppNormalUpdateCallback {
        void onFinish();

        void onCancel();
    }
}
