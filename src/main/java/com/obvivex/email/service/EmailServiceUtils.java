package com.obvivex.email.service;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.obvivex.bmcasdk.R;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.emailcommon.provider.HostAuth;
import com.obvivex.emailcommon.service.EmailServiceProxy;
import com.obvivex.provider.CalendarContract;

import java.util.concurrent.TimeUnit;

/**
 * What each mail protocol offers (IMAP with SMTP, and Exchange ActiveSync), and the system
 * accounts that carry the mail accounts for syncing.
 */
public final class EmailServiceUtils {
    public static final String ACCOUNT_TYPE_IMAP = "com.obvivex.email";
    public static final String ACCOUNT_TYPE_EAS = "com.obvivex.exchange";

    private EmailServiceUtils() {
    }

    /** The properties of one protocol's service. */
    public static class EmailServiceInfo {
        public String protocol;
        public String accountType;
        public boolean usesSmtp;
        public boolean syncCalendar;
        public boolean syncContacts;
        /** Minutes between syncs; -2 means the server pushes. */
        public int defaultSyncInterval;
        public int defaultLookback;
        public boolean offerLocalDeletes;
        public int defaultLocalDeletes;
    }

    public static String[] getAccountTypes() {
        return new String[]{ACCOUNT_TYPE_IMAP, ACCOUNT_TYPE_EAS};
    }

    /** The service of "imap" or "eas" (the protocol_* strings); null for any other protocol. */
    public static EmailServiceInfo getServiceInfo(Context context, String protocol) {
        EmailServiceInfo info = new EmailServiceInfo();
        info.protocol = protocol;
        if (context.getString(R.string.protocol_imap).equalsIgnoreCase(protocol)) {
            info.accountType = ACCOUNT_TYPE_IMAP;
            info.usesSmtp = true;
            info.defaultSyncInterval = 15;
            info.defaultLookback = 0;
            info.offerLocalDeletes = true;
            // delete on the server what is deleted here
            info.defaultLocalDeletes = 2;
            return info;
        }
        if (context.getString(R.string.protocol_eas).equalsIgnoreCase(protocol)) {
            info.accountType = ACCOUNT_TYPE_EAS;
            info.syncCalendar = true;
            info.syncContacts = true;
            info.defaultSyncInterval = -2;
            // one week
            info.defaultLookback = 3;
            return info;
        }
        return null;
    }

    public static EmailServiceInfo getServiceInfoForAccount(Context context, long accountId) {
        Account account = Account.restoreAccountWithId(context, accountId);
        if (account == null) {
            return null;
        }
        HostAuth recv = account.getOrCreateHostAuthRecv(context);
        return getServiceInfo(context, recv.mProtocol);
    }

    /** Readies the in-process sync of the protocol. */
    public static void startService(Context context, String protocol) {
        if (context.getString(R.string.protocol_imap).equalsIgnoreCase(protocol)) {
            MailSync.get(context);
        }
    }

    public static EmailServiceProxy getServiceForAccount(Context context, long accountId) {
        EmailServiceInfo info = getServiceInfoForAccount(context, accountId);
        return new EmailServiceProxy(context, info != null && ACCOUNT_TYPE_IMAP.equals(info.accountType));
    }

    /**
     * Adds the system account of a mail account and turns on the syncs the user chose. The
     * account is added in this process, so the returned future is already done.
     */
    public static AccountManagerFuture<Bundle> setupAccountManagerAccount(Context context,
            Account account, boolean email, boolean calendar, boolean contacts,
            AccountManagerCallback<Bundle> callback) {
        EmailServiceInfo info = getServiceInfo(context, account.getOrCreateHostAuthRecv(context).mProtocol);
        final Bundle result = new Bundle(2);
        if (info != null) {
            android.accounts.Account amAccount = account.getAccountManagerAccount(info.accountType);
            AccountManager.get(context).addAccountExplicitly(amAccount, null, null);
            ContentResolver.setIsSyncable(amAccount, EmailContent.AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(amAccount, EmailContent.AUTHORITY, email);
            ContentResolver.setIsSyncable(amAccount, CalendarContract.AUTHORITY, calendar ? 1 : 0);
            ContentResolver.setSyncAutomatically(amAccount, CalendarContract.AUTHORITY, calendar);
            ContentResolver.setIsSyncable(amAccount, ContactsContract.AUTHORITY, contacts ? 1 : 0);
            ContentResolver.setSyncAutomatically(amAccount, ContactsContract.AUTHORITY, contacts);
            result.putString(AccountManager.KEY_ACCOUNT_NAME, amAccount.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, amAccount.type);
        }
        AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
                if (result.isEmpty()) {
                    throw new AuthenticatorException("no account type for this protocol");
                }
                return result;
            }

            @Override
            public Bundle getResult(long timeout, TimeUnit unit)
                    throws OperationCanceledException, AuthenticatorException {
                return getResult();
            }
        };
        if (callback != null) {
            callback.run(future);
        }
        return future;
    }
}
