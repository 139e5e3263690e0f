package com.obvivex.mail.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-account settings of the mail screens, kept in a preferences file of the account's address.
 */
public class AccountPreferences {
    private static final String KEY_INBOX_NOTIFICATIONS = "inbox-notifications-enabled";

    private final SharedPreferences mPrefs;

    public AccountPreferences(Context context, String account) {
        mPrefs = context.getSharedPreferences("Account-" + account, Context.MODE_PRIVATE);
    }

    public void setDefaultInboxNotificationsEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_INBOX_NOTIFICATIONS, enabled).apply();
    }

    public boolean areDefaultInboxNotificationsEnabled() {
        return mPrefs.getBoolean(KEY_INBOX_NOTIFICATIONS, true);
    }
}
