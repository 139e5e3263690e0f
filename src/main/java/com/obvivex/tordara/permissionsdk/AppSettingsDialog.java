package com.obvivex.tordara.permissionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;

/**
 * Tells the user that a permission was denied for good and offers to open this app's page in
 * the system settings, the only place left to grant it.
 */
public class AppSettingsDialog {

    private final Activity activity;
    private final String title;
    private final String rationale;
    private final int themeResId;

    private AppSettingsDialog(Activity activity, String title, String rationale, int themeResId) {
        this.activity = activity;
        this.title = title;
        this.rationale = rationale;
        this.themeResId = themeResId;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = themeResId != 0
                ? new AlertDialog.Builder(activity, themeResId) : new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String rationale;
        private int themeResId;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public Builder(@NonNull Fragment fragment) {
            this.activity = fragment.getActivity();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = getString(title);
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setRationale(@StringRes int rationale) {
            this.rationale = getString(rationale);
            return this;
        }

        public Builder setThemeResId(@StyleRes int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, title, rationale, themeResId);
        }

        private String getString(int resId) {
            Context context = activity;
            return context == null ? null : context.getString(resId);
        }
    }
}
