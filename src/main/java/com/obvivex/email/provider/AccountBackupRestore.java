package com.obvivex.email.provider;

import android.content.Context;

import com.obvivex.emailcommon.provider.EmailContent;

/**
 * Keeps a copy of the accounts in the mail provider, made after each account change.
 */
public final class AccountBackupRestore {
    private AccountBackupRestore() {
    }

    public static void backup(Context context) {
        context.getContentResolver().call(EmailContent.CONTENT_URI,
                EmailProvider.METHOD_BACKUP_ACCOUNTS, null, null);
    }
}
