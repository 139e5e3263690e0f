package com.obvivex.emailcommon.service;

import android.content.Context;
import android.os.RemoteException;

import com.obvivex.email.service.MailSync;

/**
 * The mail service of one account's protocol, run in this process: folder list updates go to
 * the IMAP sync; Exchange ActiveSync has no folder sync here.
 */
public class EmailServiceProxy {
    private final Context mContext;
    private final boolean mImap;

    public EmailServiceProxy(Context context, boolean imap) {
        mContext = context.getApplicationContext();
        mImap = imap;
    }

    /** Fetches the account's folder list from the server into the mailbox table. */
    public void updateFolderList(long accountId) throws RemoteException {
        if (!mImap) {
            throw new RemoteException("Exchange ActiveSync folder sync is not available");
        }
        if (!MailSync.get(mContext).updateFolderList(accountId)) {
            throw new RemoteException("folder list update failed");
        }
    }
}
