package com.obvivex.email.service;

import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.Mailbox;
import com.obvivex.mail.providers.UIProvider.LastSyncResult;

/**
 * The system sync of the mail accounts (ContentResolver.requestSync on the mail authority, as a
 * new-mail push asks): syncs the mailbox named in the extras, else the whole account.
 */
public class EmailSyncAdapterService extends Service {
    private static SyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (EmailSyncAdapterService.class) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }

    public static class SyncAdapter extends AbstractThreadedSyncAdapter {
        public SyncAdapter(Context context) {
            super(context, true);
        }

        @Override
        public void onPerformSync(android.accounts.Account amAccount, Bundle extras, String authority,
                ContentProviderClient provider, SyncResult syncResult) {
            Account account = Account.restoreAccountWithAddress(getContext(), amAccount.name);
            if (account == null) {
                return;
            }
            long mailboxId = extras.getLong(Mailbox.SYNC_EXTRA_MAILBOX_ID, -1);
            MailSync sync = MailSync.get(getContext());
            int result = mailboxId >= 0 ? sync.syncMailbox(mailboxId) : sync.syncAccount(account.mId);
            if (result == LastSyncResult.AUTH_ERROR) {
                syncResult.stats.numAuthExceptions++;
            } else if (result == LastSyncResult.CONNECTION_ERROR) {
                syncResult.stats.numIoExceptions++;
            } else if (result != LastSyncResult.SUCCESS) {
                syncResult.databaseError = true;
            }
        }
    }
}
