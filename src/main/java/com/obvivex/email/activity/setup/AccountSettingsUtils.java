package com.obvivex.email.activity.setup;

import android.content.Context;

import com.obvivex.emailcommon.provider.Account;

/**
 * Account settings helpers of the setup.
 */
public final class AccountSettingsUtils {
    private AccountSettingsUtils() {
    }

    /** Writes the account and its server settings, creating the rows on first commit. */
    public static void commitSettings(Context context, Account account) {
        account.commit(context);
    }
}
