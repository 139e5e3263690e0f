package com.obvivex.email.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.obvivex.email.service.EmailSyncAdapterService;
import com.obvivex.email.service.MailSync;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.emailcommon.provider.HostAuth;
import com.obvivex.emailcommon.provider.Mailbox;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.AttachmentUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The mail store of the device: accounts, server settings, folders, messages, bodies and
 * attachments in SQLite, plus the rows the mail screens read ("ui" URIs). Reading a folder's
 * refresh or load-more URI starts a sync of that folder.
 */
public class EmailProvider extends ContentProvider {
    private static final String DATABASE_NAME = "EmailProvider.db";
    private static final int DATABASE_VERSION = 1;

    private static final String BASE = "content://" + EmailContent.AUTHORITY + "/";
    /** Every ui cursor follows this URI; any change of mail data is announced on it. */
    public static final Uri UI_NOTIFY_URI = Uri.parse(BASE + "uinotify");
    /** call() method that copies the accounts into the backup tables. */
    public static final String METHOD_BACKUP_ACCOUNTS = "backup_accounts";

    private static final int ACCOUNT = 0;
    private static final int ACCOUNT_ID = 1;
    private static final int HOSTAUTH = 2;
    private static final int HOSTAUTH_ID = 3;
    private static final int MAILBOX = 4;
    private static final int MAILBOX_ID = 5;
    private static final int MESSAGE = 6;
    private static final int MESSAGE_ID = 7;
    private static final int BODY = 8;
    private static final int BODY_ID = 9;
    private static final int ATTACHMENT = 10;
    private static final int ATTACHMENT_ID = 11;
    private static final int ATTACHMENT_CACHED_FILE = 12;
    private static final int UI_ACCOUNTS = 20;
    private static final int UI_ACCOUNT = 21;
    private static final int UI_FOLDERS = 22;
    private static final int UI_FOLDER = 23;
    private static final int UI_MESSAGES = 24;
    private static final int UI_CONVERSATION = 25;
    private static final int UI_MESSAGE = 26;
    private static final int UI_ATTACHMENTS = 27;
    private static final int UI_ATTACHMENT = 28;
    private static final int UI_REFRESH = 29;
    private static final int UI_LOAD_MORE = 30;
    private static final int UI_MEETINGS = 31;

    private static final String[] TABLES = {
            Account.TABLE_NAME, HostAuth.TABLE_NAME, Mailbox.TABLE_NAME,
            EmailContent.Message.TABLE_NAME, EmailContent.Body.TABLE_NAME,
            EmailContent.Attachment.TABLE_NAME};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = EmailContent.AUTHORITY;
        MATCHER.addURI(a, "account", ACCOUNT);
        MATCHER.addURI(a, "account/#", ACCOUNT_ID);
        MATCHER.addURI(a, "hostauth", HOSTAUTH);
        MATCHER.addURI(a, "hostauth/#", HOSTAUTH_ID);
        MATCHER.addURI(a, "mailbox", MAILBOX);
        MATCHER.addURI(a, "mailbox/#", MAILBOX_ID);
        MATCHER.addURI(a, "message", MESSAGE);
        MATCHER.addURI(a, "message/#", MESSAGE_ID);
        MATCHER.addURI(a, "body", BODY);
        MATCHER.addURI(a, "body/#", BODY_ID);
        MATCHER.addURI(a, "attachment", ATTACHMENT);
        MATCHER.addURI(a, "attachment/#", ATTACHMENT_ID);
        MATCHER.addURI(a, "attachment/cachedFile/#", ATTACHMENT_CACHED_FILE);
        MATCHER.addURI(a, "uiaccts", UI_ACCOUNTS);
        MATCHER.addURI(a, "uiaccount/#", UI_ACCOUNT);
        MATCHER.addURI(a, "uifolders/#", UI_FOLDERS);
        MATCHER.addURI(a, "uifolder/#", UI_FOLDER);
        MATCHER.addURI(a, "uimessages/#", UI_MESSAGES);
        MATCHER.addURI(a, "uiconversation/#", UI_CONVERSATION);
        MATCHER.addURI(a, "uimessage/#", UI_MESSAGE);
        MATCHER.addURI(a, "uiattachments/#", UI_ATTACHMENTS);
        MATCHER.addURI(a, "uiattachment/#", UI_ATTACHMENT);
        MATCHER.addURI(a, "uirefresh/#", UI_REFRESH);
        MATCHER.addURI(a, "uiloadmore/#", UI_LOAD_MORE);
        MATCHER.addURI(a, "uimeetings", UI_MEETINGS);
    }

    private SQLiteOpenHelper mHelper;

    /** The URI of a ui row, e.g. uiUri("uiaccount", 3). */
    public static Uri uiUri(String type, long id) {
        return Uri.parse(BASE + type + "/" + id);
    }

    /**
     * Turns the sync adapter on while there are accounts and off when there are none; returns
     * whether it is on.
     */
    public static boolean setServicesEnabledSync(Context context) {
        Cursor c = context.getContentResolver().query(Account.CONTENT_URI, EmailContent.ID_PROJECTION,
                null, null, null);
        boolean hasAccounts = false;
        if (c != null) {
            try {
                hasAccounts = c.getCount() > 0;
            } finally {
                c.close();
            }
        }
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, EmailSyncAdapterService.class),
                hasAccounts ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        return hasAccounts;
    }

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Account (_id INTEGER PRIMARY KEY AUTOINCREMENT, displayName TEXT,"
                    + " emailAddress TEXT, syncLookback INTEGER, syncInterval INTEGER,"
                    + " hostAuthKeyRecv INTEGER, hostAuthKeySend INTEGER, flags INTEGER,"
                    + " senderName TEXT, protocolVersion TEXT, securitySyncKey TEXT, signature TEXT,"
                    + " uiSyncStatus INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE HostAuth (_id INTEGER PRIMARY KEY AUTOINCREMENT, protocol TEXT,"
                    + " address TEXT, port INTEGER, flags INTEGER, login TEXT, password TEXT,"
                    + " domain TEXT, credentialKey INTEGER)");
            db.execSQL("CREATE TABLE Mailbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, displayName TEXT,"
                    + " serverId TEXT, accountKey INTEGER, type INTEGER, syncKey TEXT,"
                    + " totalCount INTEGER DEFAULT 0, visibleLimit INTEGER DEFAULT "
                    + Mailbox.VISIBLE_LIMIT_DEFAULT + ", uiSyncStatus INTEGER DEFAULT 0,"
                    + " uiLastSyncResult INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE Message (_id INTEGER PRIMARY KEY AUTOINCREMENT, syncServerId TEXT,"
                    + " timeStamp INTEGER, subject TEXT, flagRead INTEGER, flagSeen INTEGER,"
                    + " flagFavorite INTEGER, flagAttachment INTEGER, flagLoaded INTEGER, flags INTEGER,"
                    + " mailboxKey INTEGER, serverMailboxKey INTEGER, accountKey INTEGER, fromList TEXT,"
                    + " toList TEXT, ccList TEXT, bccList TEXT, replyToList TEXT, snippet TEXT,"
                    + " meetingInfo TEXT, meetingClassType INTEGER DEFAULT 0, messageId TEXT,"
                    + " importance INTEGER DEFAULT 1, sendingState INTEGER DEFAULT 0,"
                    + " sourceMessageKey INTEGER, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE Body (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageKey INTEGER,"
                    + " htmlContent TEXT, textContent TEXT)");
            db.execSQL("CREATE TABLE Attachment (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileName TEXT,"
                    + " mimeType TEXT, size INTEGER, contentId TEXT, contentUri TEXT, cachedFile TEXT,"
                    + " messageKey INTEGER, accountKey INTEGER, location TEXT, flags INTEGER,"
                    + " uiState INTEGER DEFAULT 0, uiDestination INTEGER DEFAULT 0,"
                    + " uiDownloadedSize INTEGER DEFAULT 0)");
            db.execSQL("CREATE INDEX message_mailbox ON Message (mailboxKey)");
            db.execSQL("CREATE INDEX body_message ON Body (messageKey)");
            db.execSQL("CREATE INDEX attachment_message ON Attachment (messageKey)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String table(int match) {
        return TABLES[match / 2];
    }

    private static long id(Uri uri) {
        return ContentUris.parseId(uri);
    }

    private static String[] args(long id) {
        return new String[]{String.valueOf(id)};
    }

    private void notifyUi() {
        getContext().getContentResolver().notifyChange(UI_NOTIFY_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        if (MATCHER.match(uri) == ATTACHMENT_CACHED_FILE) {
            EmailContent.Attachment att =
                    EmailContent.Attachment.restoreAttachmentWithId(getContext(), id(uri));
            return att == null ? null : att.mMimeType;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        int match = MATCHER.match(uri);
        Cursor c;
        switch (match) {
            case ACCOUNT: case HOSTAUTH: case MAILBOX: case MESSAGE: case BODY: case ATTACHMENT:
                return db.query(table(match), projection, selection, selectionArgs, null, null, sortOrder);
            case ACCOUNT_ID: case HOSTAUTH_ID: case MAILBOX_ID: case MESSAGE_ID: case BODY_ID:
            case ATTACHMENT_ID:
                return db.query(table(match), projection, "_id=?", args(id(uri)), null, null, sortOrder);
            case UI_ACCOUNTS:
                c = db.rawQuery(UI_ACCOUNT_SELECT, null);
                Bundle extras = new Bundle(1);
                extras.putInt(UIProvider.ACCOUNT_CURSOR_EXTRA_LOADED, 1);
                c.setExtras(extras);
                break;
            case UI_ACCOUNT:
                c = db.rawQuery(UI_ACCOUNT_SELECT + " WHERE _id=?", args(id(uri)));
                break;
            case UI_FOLDERS:
                c = db.rawQuery(UI_FOLDER_SELECT + " WHERE m.accountKey=? AND m.type IN (0,1,3,4,5,6)"
                        + " ORDER BY CASE m.type WHEN 0 THEN 0 WHEN 3 THEN 1 WHEN 4 THEN 2 WHEN 5 THEN 3"
                        + " WHEN 6 THEN 4 ELSE 5 END, m.displayName", args(id(uri)));
                break;
            case UI_FOLDER:
                c = db.rawQuery(UI_FOLDER_SELECT + " WHERE m._id=?", args(id(uri)));
                break;
            case UI_MESSAGES:
                c = uiMessages(db, id(uri));
                break;
            case UI_CONVERSATION:
                c = db.rawQuery(uiConversationSelect(false) + " WHERE _id=?", args(id(uri)));
                break;
            case UI_MEETINGS:
                c = db.rawQuery(uiConversationSelect(false) + " WHERE meetingInfo IS NOT NULL AND deleted=0"
                        + " ORDER BY timeStamp DESC", null);
                break;
            case UI_MESSAGE:
                c = db.rawQuery(UI_MESSAGE_SELECT, args(id(uri)));
                break;
            case UI_ATTACHMENTS:
                c = db.rawQuery(UI_ATTACHMENT_SELECT + " WHERE messageKey=?", args(id(uri)));
                break;
            case UI_ATTACHMENT:
                c = db.rawQuery(UI_ATTACHMENT_SELECT + " WHERE _id=?", args(id(uri)));
                break;
            case UI_REFRESH:
                MailSync.get(getContext()).requestSync(id(uri), uri, false);
                return new MatrixCursor(new String[0]);
            case UI_LOAD_MORE:
                MailSync.get(getContext()).requestSync(id(uri), uri, true);
                return new MatrixCursor(new String[0]);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        c.setNotificationUri(getContext().getContentResolver(), UI_NOTIFY_URI);
        return c;
    }

    private static final String UI_ACCOUNT_SELECT = "SELECT _id, emailAddress AS name,"
            + " emailAddress AS accountId, senderName,"
            + " '" + BASE + "uiaccount/' || _id AS accountUri,"
            + " '" + BASE + "uifolders/' || _id AS folderListUri,"
            + " uiSyncStatus AS syncStatus, signature FROM Account";

    private static final String UI_FOLDER_SELECT = "SELECT m._id AS _id,"
            + " '" + BASE + "uifolder/' || m._id AS folderUri, m.displayName AS name,"
            + " CASE m.type WHEN 0 THEN 2 WHEN 3 THEN 4 WHEN 4 THEN 8 WHEN 5 THEN 16 WHEN 6 THEN 32"
            + " ELSE 1 END AS type,"
            + " (SELECT COUNT(*) FROM Message WHERE mailboxKey=m._id AND flagRead=0 AND deleted=0)"
            + " AS unreadCount,"
            + " (SELECT COUNT(*) FROM Message WHERE mailboxKey=m._id AND deleted=0) AS totalCount,"
            + " '" + BASE + "uimessages/' || m._id AS conversationListUri,"
            + " '" + BASE + "uirefresh/' || m._id AS refreshUri,"
            + " CASE WHEN m.serverId IS NULL THEN NULL ELSE '" + BASE + "uiloadmore/' || m._id END"
            + " AS loadMoreUri,"
            + " m.uiSyncStatus AS syncStatus, m.uiLastSyncResult AS lastSyncResult FROM Mailbox m";

    /** Folders of sent mail list the recipients, the others the senders. */
    private static String uiConversationSelect(boolean recipients) {
        return "SELECT _id, '" + BASE + "uiconversation/' || _id AS conversationUri, subject, snippet,"
                + (recipients ? " toList" : " fromList") + " AS fromList,"
                + " timeStamp AS dateReceivedMs, flagAttachment AS hasAttachments, flagRead AS read,"
                + " flagSeen AS seen, flagFavorite AS flagged, sendingState, importance AS priority,"
                + " flags AS conversationFlags, meetingClassType, meetingInfo,"
                + " '" + BASE + "uimessage/' || _id AS messageUri FROM Message";
    }

    private static final String UI_MESSAGE_SELECT = "SELECT m._id AS _id,"
            + " '" + BASE + "uimessage/' || m._id AS messageUri, m.subject AS subject,"
            + " m.fromList AS fromList, m.toList AS toList, m.ccList AS ccList, m.bccList AS bccList,"
            + " m.replyToList AS replyToList, m.timeStamp AS dateReceivedMs,"
            + " b.htmlContent AS bodyHtml, b.textContent AS bodyText,"
            + " m.flagAttachment AS hasAttachments, m.flagRead AS read, m.flagFavorite AS flagged,"
            + " m.meetingInfo AS meetingInfo,"
            + " '" + BASE + "uiattachments/' || m._id AS attachmentListUri, m.mailboxKey AS mailboxKey"
            + " FROM Message m LEFT JOIN Body b ON b.messageKey=m._id WHERE m._id=?";

    private static final String UI_ATTACHMENT_SELECT = "SELECT _id, fileName AS _display_name,"
            + " size AS _size, '" + BASE + "uiattachment/' || _id AS uri, mimeType AS contentType,"
            + " uiState AS state, uiDestination AS destination, uiDownloadedSize AS downloadedSize,"
            + " contentUri, NULL AS previewIntentUri, flags FROM Attachment";

    private Cursor uiMessages(SQLiteDatabase db, long mailboxId) {
        Mailbox mailbox = Mailbox.restoreMailboxWithId(getContext(), mailboxId);
        int type = mailbox == null ? Mailbox.TYPE_MAIL : mailbox.mType;
        boolean recipients = type == Mailbox.TYPE_SENT || type == Mailbox.TYPE_DRAFTS
                || type == Mailbox.TYPE_OUTBOX;
        Cursor c = db.rawQuery(uiConversationSelect(recipients)
                + " WHERE mailboxKey=? AND deleted=0 ORDER BY timeStamp DESC", args(mailboxId));
        // a folder kept on the server may hold more than the rows synced so far
        int total = mailbox != null && mailbox.mServerId != null
                ? Math.max(mailbox.mTotalCount, c.getCount()) : c.getCount();
        Bundle extras = new Bundle(1);
        extras.putInt(UIProvider.CURSOR_EXTRA_TOTAL_COUNT, total);
        c.setExtras(extras);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        switch (match) {
            case ACCOUNT: case HOSTAUTH: case MAILBOX: case MESSAGE: case BODY: case ATTACHMENT:
                long id = mHelper.getWritableDatabase().insertOrThrow(table(match), null, values);
                return ContentUris.withAppendedId(uri, id);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int match = MATCHER.match(uri);
        switch (match) {
            case ACCOUNT: case HOSTAUTH: case MAILBOX: case MESSAGE: case BODY: case ATTACHMENT:
                return db.update(table(match), values, selection, selectionArgs);
            case ACCOUNT_ID: case MAILBOX_ID: case MESSAGE_ID: case ATTACHMENT_ID: {
                int count = db.update(table(match), values, "_id=?", args(id(uri)));
                // account and folder rows are what the screens show as they are
                if (match == ACCOUNT_ID || match == MAILBOX_ID) {
                    notifyUi();
                }
                return count;
            }
            case HOSTAUTH_ID: case BODY_ID:
                return db.update(table(match), values, "_id=?", args(id(uri)));
            case UI_CONVERSATION:
                return uiUpdateConversation(id(uri), values);
            case UI_ATTACHMENT:
                return uiUpdateAttachment(id(uri), values);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Applies a change made in the lists: read, seen, flagged (starred), sendingState (1 queues
     * the message again) and folderType (moves it to that kind of folder). Changes to messages
     * kept on the server are marked for upload.
     */
    private int uiUpdateConversation(long messageId, ContentValues values) {
        EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(getContext(), messageId);
        if (msg == null) {
            return 0;
        }
        ContentValues cv = new ContentValues();
        if (values.containsKey(UIProvider.ConversationColumns.READ)) {
            cv.put("flagRead", values.getAsBoolean(UIProvider.ConversationColumns.READ));
        }
        if (values.containsKey(UIProvider.ConversationColumns.SEEN)) {
            cv.put("flagSeen", values.getAsBoolean(UIProvider.ConversationColumns.SEEN));
        }
        if (values.containsKey(UIProvider.ConversationColumns.STARRED)) {
            cv.put("flagFavorite", values.getAsBoolean(UIProvider.ConversationColumns.STARRED));
        }
        boolean send = false;
        if (values.containsKey(UIProvider.ConversationColumns.SENDING_STATE)) {
            int state = values.getAsInteger(UIProvider.ConversationColumns.SENDING_STATE);
            cv.put("sendingState", state);
            send = state == UIProvider.ConversationSendingState.QUEUED;
        }
        if (values.containsKey("folderType")) {
            Mailbox target = mailboxOfUiType(msg.mAccountKey, values.getAsInteger("folderType"));
            if (target != null) {
                cv.put("mailboxKey", target.mId);
                if (target.mType == Mailbox.TYPE_DRAFTS) {
                    cv.put("sendingState", UIProvider.ConversationSendingState.OTHER);
                }
            }
        }
        if (cv.size() == 0) {
            return 0;
        }
        boolean upload = msg.mServerId != null;
        if (upload) {
            cv.put("dirty", 1);
        }
        int count = mHelper.getWritableDatabase().update(EmailContent.Message.TABLE_NAME, cv, "_id=?",
                args(messageId));
        notifyUi();
        if (upload) {
            MailSync.get(getContext()).requestUpsync(msg.mAccountKey);
        }
        if (send) {
            MailSync.get(getContext()).requestSendOutbox(msg.mAccountKey);
        }
        return count;
    }

    private Mailbox mailboxOfUiType(long accountId, int uiType) {
        int type;
        switch (uiType) {
            case UIProvider.FolderType.DRAFT: type = Mailbox.TYPE_DRAFTS; break;
            case UIProvider.FolderType.OUTBOX: type = Mailbox.TYPE_OUTBOX; break;
            case UIProvider.FolderType.SENT: type = Mailbox.TYPE_SENT; break;
            case UIProvider.FolderType.TRASH: type = Mailbox.TYPE_TRASH; break;
            default: type = Mailbox.TYPE_INBOX;
        }
        return Mailbox.restoreMailboxOfType(getContext(), accountId, type);
    }

    /** A state of DOWNLOADING (or REDOWNLOADING) asks for the attachment to be fetched. */
    private int uiUpdateAttachment(long attachmentId, ContentValues values) {
        ContentValues cv = new ContentValues();
        Integer state = values.getAsInteger(UIProvider.AttachmentColumns.STATE);
        if (state != null) {
            cv.put("uiState", state);
        }
        if (values.containsKey(UIProvider.AttachmentColumns.DESTINATION)) {
            cv.put("uiDestination", values.getAsInteger(UIProvider.AttachmentColumns.DESTINATION));
        }
        if (cv.size() == 0) {
            return 0;
        }
        int count = mHelper.getWritableDatabase().update(EmailContent.Attachment.TABLE_NAME, cv,
                "_id=?", args(attachmentId));
        notifyUi();
        if (state != null && (state == UIProvider.AttachmentState.DOWNLOADING
                || state == UIProvider.AttachmentState.REDOWNLOADING)) {
            MailSync.get(getContext()).requestLoadAttachment(attachmentId);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int match = MATCHER.match(uri);
        switch (match) {
            case ACCOUNT: case HOSTAUTH: case MAILBOX: case MESSAGE: case BODY: case ATTACHMENT:
                return db.delete(table(match), selection, selectionArgs);
            case ACCOUNT_ID: case HOSTAUTH_ID: case MAILBOX_ID: case BODY_ID: case ATTACHMENT_ID:
                return db.delete(table(match), "_id=?", args(id(uri)));
            case MESSAGE_ID:
                return deleteMessageRows(db, id(uri));
            case UI_CONVERSATION:
                return uiDeleteConversation(id(uri));
            case UI_ACCOUNT:
                return deleteAccount(db, id(uri));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private int deleteMessageRows(SQLiteDatabase db, long messageId) {
        Cursor c = db.query(EmailContent.Attachment.TABLE_NAME, new String[]{"_id", "accountKey"},
                "messageKey=?", args(messageId), null, null, null);
        try {
            while (c.moveToNext()) {
                AttachmentUtils.getCacheAttachmentFile(getContext(), c.getLong(1), c.getLong(0)).delete();
            }
        } finally {
            c.close();
        }
        db.delete(EmailContent.Attachment.TABLE_NAME, "messageKey=?", args(messageId));
        db.delete(EmailContent.Body.TABLE_NAME, "messageKey=?", args(messageId));
        return db.delete(EmailContent.Message.TABLE_NAME, "_id=?", args(messageId));
    }

    /**
     * Deleting outside the trash moves the message to the trash; deleting in the trash removes
     * it, at once when it is on the device only, else after the server has dropped it.
     */
    private int uiDeleteConversation(long messageId) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(getContext(), messageId);
        if (msg == null) {
            return 0;
        }
        Mailbox mailbox = Mailbox.restoreMailboxWithId(getContext(), msg.mMailboxKey);
        Mailbox trash = Mailbox.restoreMailboxOfType(getContext(), msg.mAccountKey, Mailbox.TYPE_TRASH);
        int count;
        if (mailbox != null && mailbox.mType != Mailbox.TYPE_TRASH && trash != null) {
            ContentValues cv = new ContentValues();
            cv.put("mailboxKey", trash.mId);
            if (msg.mServerId != null) {
                cv.put("dirty", 1);
            }
            count = db.update(EmailContent.Message.TABLE_NAME, cv, "_id=?", args(messageId));
        } else if (msg.mServerId == null) {
            count = deleteMessageRows(db, messageId);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("deleted", 1);
            cv.put("dirty", 1);
            count = db.update(EmailContent.Message.TABLE_NAME, cv, "_id=?", args(messageId));
        }
        notifyUi();
        if (msg.mServerId != null) {
            MailSync.get(getContext()).requestUpsync(msg.mAccountKey);
        }
        return count;
    }

    private int deleteAccount(SQLiteDatabase db, long accountId) {
        Account account = Account.restoreAccountWithId(getContext(), accountId);
        if (account == null) {
            return 0;
        }
        Cursor c = db.query(EmailContent.Message.TABLE_NAME, EmailContent.ID_PROJECTION,
                "accountKey=?", args(accountId), null, null, null);
        try {
            while (c.moveToNext()) {
                deleteMessageRows(db, c.getLong(0));
            }
        } finally {
            c.close();
        }
        db.delete(Mailbox.TABLE_NAME, "accountKey=?", args(accountId));
        db.delete(HostAuth.TABLE_NAME, "_id=? OR _id=?", new String[]{
                String.valueOf(account.mHostAuthKeyRecv), String.valueOf(account.mHostAuthKeySend)});
        int count = db.delete(Account.TABLE_NAME, "_id=?", args(accountId));
        notifyUi();
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != ATTACHMENT_CACHED_FILE) {
            throw new FileNotFoundException(uri.toString());
        }
        EmailContent.Attachment att = EmailContent.Attachment.restoreAttachmentWithId(getContext(), id(uri));
        if (att == null || att.mCachedFile == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(att.mCachedFile), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** METHOD_BACKUP_ACCOUNTS keeps a copy of the accounts and their server settings. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_BACKUP_ACCOUNTS.equals(method)) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS Account_Backup");
                db.execSQL("DROP TABLE IF EXISTS HostAuth_Backup");
                db.execSQL("CREATE TABLE Account_Backup AS SELECT * FROM Account");
                db.execSQL("CREATE TABLE HostAuth_Backup AS SELECT * FROM HostAuth");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            Bundle result = new Bundle(1);
            result.putLong("count", DatabaseUtils.queryNumEntries(db, "Account_Backup"));
            return result;
        }
        return null;
    }
}
