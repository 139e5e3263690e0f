package com.obvivex.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A row of the mail provider (EmailProvider): base of Account, HostAuth, Mailbox and the
 * message, body and attachment rows nested here.
 */
public abstract class EmailContent {
    public static final String AUTHORITY = "com.obvivex.email.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String RECORD_ID = "_id";
    public static final String[] ID_PROJECTION = {RECORD_ID};

    public static final int NOT_SAVED = -1;

    public Uri mBaseUri;
    public long mId = NOT_SAVED;

    public boolean isSaved() {
        return mId != NOT_SAVED;
    }

    public long getId() {
        return mId;
    }

    public Uri getUri() {
        return ContentUris.withAppendedId(mBaseUri, mId);
    }

    public abstract void restore(Cursor cursor);

    public abstract ContentValues toContentValues();

    public Uri save(Context context) {
        if (isSaved()) {
            throw new UnsupportedOperationException("row is already saved");
        }
        Uri uri = context.getContentResolver().insert(mBaseUri, toContentValues());
        mId = Long.parseLong(uri.getLastPathSegment());
        return uri;
    }

    public int update(Context context, ContentValues values) {
        if (!isSaved()) {
            throw new UnsupportedOperationException("row is not saved");
        }
        return context.getContentResolver().update(getUri(), values, null, null);
    }

    /** Loads the row with this id into a new instance of the class; null when absent. */
    static <T extends EmailContent> T restoreContentWithId(Context context, Class<T> klass,
            Uri contentUri, String[] projection, long id) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(contentUri, id),
                projection, null, null, null);
        return restoreFirst(c, klass);
    }

    static <T extends EmailContent> T restoreFirst(Cursor c, Class<T> klass) {
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            T content = klass.newInstance();
            content.restore(c);
            return content;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
    }

    static String getString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    static long getLong(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    static int getInt(Cursor c, String column) {
        return (int) getLong(c, column);
    }

    /** A message row. */
    public static final class Message extends EmailContent {
        public static final String TABLE_NAME = "Message";
        public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/message");

        /** Bits of FLAGS, as the conversation list reads them. */
        public static final int FLAG_REPLIED = 1 << 2;
        public static final int FLAG_FORWARDED = 1 << 3;

        public String mServerId;
        public long mTimeStamp;
        public String mSubject;
        public boolean mFlagRead;
        public boolean mFlagSeen;
        public boolean mFlagFavorite;
        public boolean mFlagAttachment;
        public boolean mFlagLoaded;
        public int mFlags;
        public long mMailboxKey;
        public long mServerMailboxKey;
        public long mAccountKey;
        public String mFrom;
        public String mTo;
        public String mCc;
        public String mBcc;
        public String mReplyTo;
        public String mSnippet;
        public String mMeetingInfo;
        /** Kind of meeting mail, as BmConversationManager.MeetingClassType. */
        public int mMeetingClassType;
        public String mMessageId;
        public int mImportance = 1;
        public int mSendingState;
        public long mSourceKey;

        public Message() {
            mBaseUri = CONTENT_URI;
        }

        public static Message restoreMessageWithId(Context context, long id) {
            return restoreContentWithId(context, Message.class, CONTENT_URI, null, id);
        }

        @Override
        public void restore(Cursor c) {
            mBaseUri = CONTENT_URI;
            mId = getLong(c, RECORD_ID);
            mServerId = getString(c, "syncServerId");
            mTimeStamp = getLong(c, "timeStamp");
            mSubject = getString(c, "subject");
            mFlagRead = getInt(c, "flagRead") != 0;
            mFlagSeen = getInt(c, "flagSeen") != 0;
            mFlagFavorite = getInt(c, "flagFavorite") != 0;
            mFlagAttachment = getInt(c, "flagAttachment") != 0;
            mFlagLoaded = getInt(c, "flagLoaded") != 0;
            mFlags = getInt(c, "flags");
            mMailboxKey = getLong(c, "mailboxKey");
            mServerMailboxKey = getLong(c, "serverMailboxKey");
            mAccountKey = getLong(c, "accountKey");
            mFrom = getString(c, "fromList");
            mTo = getString(c, "toList");
            mCc = getString(c, "ccList");
            mBcc = getString(c, "bccList");
            mReplyTo = getString(c, "replyToList");
            mSnippet = getString(c, "snippet");
            mMeetingInfo = getString(c, "meetingInfo");
            mMeetingClassType = getInt(c, "meetingClassType");
            mMessageId = getString(c, "messageId");
            mImportance = getInt(c, "importance");
            mSendingState = getInt(c, "sendingState");
            mSourceKey = getLong(c, "sourceMessageKey");
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues v = new ContentValues();
            v.put("syncServerId", mServerId);
            v.put("timeStamp", mTimeStamp);
            v.put("subject", mSubject);
            v.put("flagRead", mFlagRead);
            v.put("flagSeen", mFlagSeen);
            v.put("flagFavorite", mFlagFavorite);
            v.put("flagAttachment", mFlagAttachment);
            v.put("flagLoaded", mFlagLoaded);
            v.put("flags", mFlags);
            v.put("mailboxKey", mMailboxKey);
            v.put("serverMailboxKey", mServerMailboxKey);
            v.put("accountKey", mAccountKey);
            v.put("fromList", mFrom);
            v.put("toList", mTo);
            v.put("ccList", mCc);
            v.put("bccList", mBcc);
            v.put("replyToList", mReplyTo);
            v.put("snippet", mSnippet);
            v.put("meetingInfo", mMeetingInfo);
            v.put("meetingClassType", mMeetingClassType);
            v.put("messageId", mMessageId);
            v.put("importance", mImportance);
            v.put("sendingState", mSendingState);
            v.put("sourceMessageKey", mSourceKey);
            return v;
        }
    }

    /** The text of a message. */
    public static final class Body extends EmailContent {
        public static final String TABLE_NAME = "Body";
        public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/body");

        public long mMessageKey;
        public String mHtmlContent;
        public String mTextContent;

        public Body() {
            mBaseUri = CONTENT_URI;
        }

        public static Body restoreBodyWithMessageId(Context context, long messageId) {
            Cursor c = context.getContentResolver().query(CONTENT_URI, null, "messageKey=?",
                    new String[]{String.valueOf(messageId)}, null);
            return restoreFirst(c, Body.class);
        }

        @Override
        public void restore(Cursor c) {
            mBaseUri = CONTENT_URI;
            mId = getLong(c, RECORD_ID);
            mMessageKey = getLong(c, "messageKey");
            mHtmlContent = getString(c, "htmlContent");
            mTextContent = getString(c, "textContent");
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues v = new ContentValues();
            v.put("messageKey", mMessageKey);
            v.put("htmlContent", mHtmlContent);
            v.put("textContent", mTextContent);
            return v;
        }
    }

    /** An attachment of a message: where it is on the server or on the device. */
    public static final class Attachment extends EmailContent {
        public static final String TABLE_NAME = "Attachment";
        public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/attachment");

        public String mFileName;
        public String mMimeType;
        public long mSize;
        public String mContentId;
        /** Where the content can be read once it is on the device. */
        public String mContentUri;
        public String mCachedFile;
        public long mMessageKey;
        public long mAccountKey;
        /** The IMAP part number, e.g. "2" or "1.3", for attachments still on the server. */
        public String mLocation;
        public int mFlags;
        public int mUiState;
        public int mUiDestination;
        public int mUiDownloadedSize;

        public Attachment() {
            mBaseUri = CONTENT_URI;
        }

        public static Attachment restoreAttachmentWithId(Context context, long id) {
            return restoreContentWithId(context, Attachment.class, CONTENT_URI, null, id);
        }

        @Override
        public void restore(Cursor c) {
            mBaseUri = CONTENT_URI;
            mId = getLong(c, RECORD_ID);
            mFileName = getString(c, "fileName");
            mMimeType = getString(c, "mimeType");
            mSize = getLong(c, "size");
            mContentId = getString(c, "contentId");
            mContentUri = getString(c, "contentUri");
            mCachedFile = getString(c, "cachedFile");
            mMessageKey = getLong(c, "messageKey");
            mAccountKey = getLong(c, "accountKey");
            mLocation = getString(c, "location");
            mFlags = getInt(c, "flags");
            mUiState = getInt(c, "uiState");
            mUiDestination = getInt(c, "uiDestination");
            mUiDownloadedSize = getInt(c, "uiDownloadedSize");
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues v = new ContentValues();
            v.put("fileName", mFileName);
            v.put("mimeType", mMimeType);
            v.put("size", mSize);
            v.put("contentId", mContentId);
            v.put("contentUri", mContentUri);
            v.put("cachedFile", mCachedFile);
            v.put("messageKey", mMessageKey);
            v.put("accountKey", mAccountKey);
            v.put("location", mLocation);
            v.put("flags", mFlags);
            v.put("uiState", mUiState);
            v.put("uiDestination", mUiDestination);
            v.put("uiDownloadedSize", mUiDownloadedSize);
            return v;
        }
    }
}
