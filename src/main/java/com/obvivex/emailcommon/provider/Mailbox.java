package com.obvivex.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * A folder of an account. Folders with no server id live only on the device (drafts, outbox,
 * and sent or trash when the server has none).
 */
public final class Mailbox extends EmailContent {
    public static final String TABLE_NAME = "Mailbox";
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/mailbox");

    public static final int TYPE_INBOX = 0;
    public static final int TYPE_MAIL = 1;
    public static final int TYPE_DRAFTS = 3;
    public static final int TYPE_OUTBOX = 4;
    public static final int TYPE_SENT = 5;
    public static final int TYPE_TRASH = 6;
    public static final int TYPE_JUNK = 7;
    public static final int TYPE_CALENDAR = 0x41;

    /** Sync bundle key naming the mailbox to sync. */
    public static final String SYNC_EXTRA_MAILBOX_ID = "__mailboxId__";

    /** How many of the newest messages a folder shows before "load more". */
    public static final int VISIBLE_LIMIT_DEFAULT = 25;
    public static final int VISIBLE_LIMIT_INCREMENT = 25;

    public String mDisplayName;
    public String mServerId;
    public long mAccountKey;
    public int mType;
    public String mSyncKey;
    public int mTotalCount;
    public int mVisibleLimit = VISIBLE_LIMIT_DEFAULT;
    public int mUiSyncStatus;
    public int mUiLastSyncResult;

    public Mailbox() {
        mBaseUri = CONTENT_URI;
    }

    public static Mailbox restoreMailboxWithId(Context context, long id) {
        return restoreContentWithId(context, Mailbox.class, CONTENT_URI, null, id);
    }

    public static Mailbox restoreMailboxOfType(Context context, long accountId, int type) {
        Cursor c = context.getContentResolver().query(CONTENT_URI, null, "accountKey=? AND type=?",
                new String[]{String.valueOf(accountId), String.valueOf(type)}, null);
        return restoreFirst(c, Mailbox.class);
    }

    /** Sync extras that ask for this one mailbox. */
    public static Bundle createSyncBundle(long mailboxId) {
        Bundle extras = new Bundle(1);
        extras.putLong(SYNC_EXTRA_MAILBOX_ID, mailboxId);
        return extras;
    }

    @Override
    public void restore(Cursor c) {
        mBaseUri = CONTENT_URI;
        mId = getLong(c, RECORD_ID);
        mDisplayName = getString(c, "displayName");
        mServerId = getString(c, "serverId");
        mAccountKey = getLong(c, "accountKey");
        mType = getInt(c, "type");
        mSyncKey = getString(c, "syncKey");
        mTotalCount = getInt(c, "totalCount");
        mVisibleLimit = getInt(c, "visibleLimit");
        mUiSyncStatus = getInt(c, "uiSyncStatus");
        mUiLastSyncResult = getInt(c, "uiLastSyncResult");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("displayName", mDisplayName);
        v.put("serverId", mServerId);
        v.put("accountKey", mAccountKey);
        v.put("type", mType);
        v.put("syncKey", mSyncKey);
        v.put("totalCount", mTotalCount);
        v.put("visibleLimit", mVisibleLimit);
        v.put("uiSyncStatus", mUiSyncStatus);
        v.put("uiLastSyncResult", mUiLastSyncResult);
        return v;
    }
}
