package com.obvivex.email.provider;

import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;

import com.obvivex.email.service.EmailServiceUtils;
import com.obvivex.emailcommon.provider.Account;

import java.util.HashSet;
import java.util.Set;

/**
 * Brings the system's mail accounts in line with the provider's: a system account whose
 * provider account is gone is removed.
 */
public final class AccountReconciler {
    private AccountReconciler() {
    }

    public static void reconcileAccounts(Context context) {
        Set<String> addresses = new HashSet<>();
        Cursor c = context.getContentResolver().query(Account.CONTENT_URI,
                new String[]{"emailAddress"}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    addresses.add(c.getString(0).toLowerCase());
                }
            } finally {
                c.close();
            }
        }
        AccountManager am = AccountManager.get(context);
        for (String type : EmailServiceUtils.getAccountTypes()) {
            for (android.accounts.Account amAccount : am.getAccountsByType(type)) {
                if (!addresses.contains(amAccount.name.toLowerCase())) {
                    am.removeAccountExplicitly(amAccount);
                }
            }
        }
    }
}
