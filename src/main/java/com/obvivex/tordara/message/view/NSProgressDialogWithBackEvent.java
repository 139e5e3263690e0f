package com.obvivex.tordara.message.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress dialog shown while a video is compressed; the back key closes it (and the owner's
 * cancel listener runs).
 */
public class NSProgressDialogWithBackEvent extends ProgressDialog {

    public NSProgressDialogWithBackEvent(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Leaves only the message (no spinner or bar).
     */
    public void hideProgressBar() {
        setIndeterminate(true);
        ProgressBar bar = findViewById(android.R.id.progress);
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the numbers (percent and count) under the bar.
     */
    public void hideProgressInfo() {
        setProgressNumberFormat(null);
        setProgressPercentFormat(null);
        TextView number = findViewById(android.R.id.text1);
        if (number != null) {
            number.setVisibility(View.GONE);
        }
    }
}
