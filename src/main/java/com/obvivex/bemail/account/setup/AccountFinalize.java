/*
 * Writes the account's display name and sender name back to its stored record through
 * Account.update, then runs AccountBackupRestore.backup.
 */
package com.obvivex.bemail.account.setup;

import android.content.ContentValues;
import android.content.Context;

import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.email.provider.AccountBackupRestore;
import com.obvivex.emailcommon.provider.Account;

/**
 * SDK 添加账号结束
 */
class AccountFinalize {

    void startFinalize(Account account) {
        Context context = BmApplicationManager.getInstance().getAppContext();

        //  Finalize setup
        ContentValues cv = new ContentValues();

        // Put the real user name into the account
        cv.put("displayName", account.getDisplayName());
        cv.put("senderName", account.getSenderName());

        account.update(context, cv);

        // The backup runs after the update so that it includes the new names.
        AccountBackupRestore.backup(context);
    }
}
