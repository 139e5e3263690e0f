package com.obvivex.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

/**
 * A mail account of the provider, with its incoming (recv) and outgoing (send) HostAuth rows.
 */
public final class Account extends EmailContent {
    public static final String TABLE_NAME = "Account";
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/account");
    /** null: every column. */
    public static final String[] CONTENT_PROJECTION = null;

    /** Bits 2-3 of mFlags: what a local delete does on the server. */
    public static final int FLAGS_DELETE_POLICY_MASK = 0x0c;
    public static final int FLAGS_DELETE_POLICY_SHIFT = 2;

    public String mDisplayName;
    public String mEmailAddress;
    public int mSyncLookback;
    public int mSyncInterval;
    public long mHostAuthKeyRecv;
    public long mHostAuthKeySend;
    public int mFlags;
    public String mSenderName;
    public String mProtocolVersion;
    public String mSecuritySyncKey;
    public String mSignature;
    public int mUiSyncStatus;

    public transient HostAuth mHostAuthRecv;
    public transient HostAuth mHostAuthSend;
    public transient Policy mPolicy;
    /** Set while the account is only being built by the setup; such an account is never synced. */
    private transient boolean mTemporary;

    public Account() {
        mBaseUri = CONTENT_URI;
    }

    public static Account restoreAccountWithId(Context context, long id) {
        return restoreContentWithId(context, Account.class, CONTENT_URI, null, id);
    }

    public static Account restoreAccountWithAddress(Context context, String emailAddress) {
        return restoreAccountWithAddress(context, emailAddress, null);
    }

    /** Finds the account by address, ignoring case; the observer, if any, follows its row. */
    public static Account restoreAccountWithAddress(Context context, String emailAddress,
            ContentObserver observer) {
        Cursor c = context.getContentResolver().query(CONTENT_URI, null,
                "emailAddress=? COLLATE NOCASE", new String[]{emailAddress}, null);
        Account account = restoreFirst(c, Account.class);
        if (account != null && observer != null) {
            context.getContentResolver().registerContentObserver(account.getUri(), false, observer);
        }
        return account;
    }

    /** Reloads this account's row. */
    public void refresh(Context context) {
        Cursor c = context.getContentResolver().query(getUri(), null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    restore(c);
                }
            } finally {
                c.close();
            }
        }
    }

    public android.accounts.Account getAccountManagerAccount(String accountType) {
        return new android.accounts.Account(mEmailAddress, accountType);
    }

    public HostAuth getOrCreateHostAuthRecv(Context context) {
        if (mHostAuthRecv == null) {
            mHostAuthRecv = mHostAuthKeyRecv != 0
                    ? HostAuth.restoreHostAuthWithId(context, mHostAuthKeyRecv) : null;
            if (mHostAuthRecv == null) {
                mHostAuthRecv = new HostAuth();
            }
        }
        return mHostAuthRecv;
    }

    public HostAuth getOrCreateHostAuthSend(Context context) {
        if (mHostAuthSend == null) {
            mHostAuthSend = mHostAuthKeySend != 0
                    ? HostAuth.restoreHostAuthWithId(context, mHostAuthKeySend) : null;
            if (mHostAuthSend == null) {
                mHostAuthSend = new HostAuth();
            }
        }
        return mHostAuthSend;
    }

    /** Saves the host auths first so the account row can point at them. */
    @Override
    public Uri save(Context context) {
        saveHostAuths(context);
        return super.save(context);
    }

    /** Writes the account and its host auths, inserting whatever is not saved yet. */
    public void commit(Context context) {
        if (!isSaved()) {
            save(context);
            return;
        }
        saveHostAuths(context);
        update(context, toContentValues());
    }

    private void saveHostAuths(Context context) {
        if (mHostAuthRecv != null) {
            if (mHostAuthRecv.isSaved()) {
                mHostAuthRecv.update(context, mHostAuthRecv.toContentValues());
            } else {
                mHostAuthRecv.save(context);
            }
            mHostAuthKeyRecv = mHostAuthRecv.mId;
        }
        if (mHostAuthSend != null) {
            if (mHostAuthSend.isSaved()) {
                mHostAuthSend.update(context, mHostAuthSend.toContentValues());
            } else {
                mHostAuthSend.save(context);
            }
            mHostAuthKeySend = mHostAuthSend.mId;
        }
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public String getSignature() {
        return mSignature;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public int getSyncLookback() {
        return mSyncLookback;
    }

    public void setSyncLookback(int syncLookback) {
        mSyncLookback = syncLookback;
    }

    public void setDeletePolicy(int policy) {
        mFlags = (mFlags & ~FLAGS_DELETE_POLICY_MASK)
                | ((policy << FLAGS_DELETE_POLICY_SHIFT) & FLAGS_DELETE_POLICY_MASK);
    }

    public boolean isTemporary() {
        return mTemporary;
    }

    public void setTemporary(boolean temporary) {
        mTemporary = temporary;
    }

    @Override
    public void restore(Cursor c) {
        mBaseUri = CONTENT_URI;
        mId = getLong(c, RECORD_ID);
        mDisplayName = getString(c, "displayName");
        mEmailAddress = getString(c, "emailAddress");
        mSyncLookback = getInt(c, "syncLookback");
        mSyncInterval = getInt(c, "syncInterval");
        mHostAuthKeyRecv = getLong(c, "hostAuthKeyRecv");
        mHostAuthKeySend = getLong(c, "hostAuthKeySend");
        mFlags = getInt(c, "flags");
        mSenderName = getString(c, "senderName");
        mProtocolVersion = getString(c, "protocolVersion");
        mSecuritySyncKey = getString(c, "securitySyncKey");
        mSignature = getString(c, "signature");
        mUiSyncStatus = getInt(c, "uiSyncStatus");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("displayName", mDisplayName);
        v.put("emailAddress", mEmailAddress);
        v.put("syncLookback", mSyncLookback);
        v.put("syncInterval", mSyncInterval);
        v.put("hostAuthKeyRecv", mHostAuthKeyRecv);
        v.put("hostAuthKeySend", mHostAuthKeySend);
        v.put("flags", mFlags);
        v.put("senderName", mSenderName);
        v.put("protocolVersion", mProtocolVersion);
        v.put("securitySyncKey", mSecuritySyncKey);
        v.put("signature", mSignature);
        v.put("uiSyncStatus", mUiSyncStatus);
        return v;
    }

    @Override
    public String toString() {
        return "[Account " + mId + " " + mEmailAddress + "]";
    }
}
