package com.obvivex.tordara.base.view;

import android.content.Context;

import com.obvivex.tordara.base.dialog.NSPopDialog;

/**
 * The IM screens' name for the app's message dialog: the same dialog and builder as NSPopDialog
 * (icon, title, message, two buttons).
 */
public class NSIMCustomDialog extends NSPopDialog {

    public NSIMCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends NSPopDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
