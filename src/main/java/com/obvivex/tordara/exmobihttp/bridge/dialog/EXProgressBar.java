package com.obvivex.tordara.exmobihttp.bridge.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.obvivex.tordara.exmobihttp.bridge.http.EXBaseHttpRequest;

/**
 * The wait dialog of a blocking gateway request; cancelling it cancels the request. Safe to call
 * from any thread: the dialog is always handled on the activity's UI thread.
 */
public class EXProgressBar {

    private final Activity activity;
    private final EXBaseHttpRequest request;
    private ProgressDialog dialog;

    public EXProgressBar(Activity activity, EXBaseHttpRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void showProcessBar() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (dialog == null) {
                    dialog = new ProgressDialog(activity);
                    dialog.setIndeterminate(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            request.hasCancel = true;
                            request.stop(activity);
                        }
                    });
                }
                dialog.show();
            }
        });
    }

    public void hidenProcessBar() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
