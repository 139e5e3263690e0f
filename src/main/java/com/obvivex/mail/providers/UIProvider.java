package com.obvivex.mail.providers;

/**
 * The columns of the mail provider's UI rows (accounts, folders, conversations, messages and
 * attachments) and their shared constants.
 */
public final class UIProvider {
    private UIProvider() {
    }

    public static final class AccountColumns {
        public static final String ID = "_id";
        public static final String NAME = "name";
        public static final String ACCOUNT_ID = "accountId";
        public static final String SENDER_NAME = "senderName";
        public static final String URI = "accountUri";
        public static final String FOLDER_LIST_URI = "folderListUri";
        public static final String SYNC_STATUS = "syncStatus";
        public static final String SIGNATURE = "signature";
    }

    public static final String[] ACCOUNTS_PROJECTION = {
            AccountColumns.ID, AccountColumns.NAME, AccountColumns.ACCOUNT_ID,
            AccountColumns.SENDER_NAME, AccountColumns.URI, AccountColumns.FOLDER_LIST_URI,
            AccountColumns.SYNC_STATUS, AccountColumns.SIGNATURE};

    /** Cursor extra of the account list: non-zero once the accounts are loaded. */
    public static final String ACCOUNT_CURSOR_EXTRA_LOADED = "accounts_loaded";

    public static final class FolderColumns {
        public static final String ID = "_id";
        public static final String URI = "folderUri";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String UNREAD_COUNT = "unreadCount";
        public static final String TOTAL_COUNT = "totalCount";
        public static final String CONVERSATION_LIST_URI = "conversationListUri";
        public static final String REFRESH_URI = "refreshUri";
        public static final String LOAD_MORE_URI = "loadMoreUri";
        public static final String SYNC_STATUS = "syncStatus";
        public static final String LAST_SYNC_RESULT = "lastSyncResult";
    }

    public static final String[] FOLDERS_PROJECTION = {
            FolderColumns.ID, FolderColumns.URI, FolderColumns.NAME, FolderColumns.TYPE,
            FolderColumns.UNREAD_COUNT, FolderColumns.TOTAL_COUNT,
            FolderColumns.CONVERSATION_LIST_URI, FolderColumns.REFRESH_URI,
            FolderColumns.LOAD_MORE_URI, FolderColumns.SYNC_STATUS, FolderColumns.LAST_SYNC_RESULT};

    /** The folder kinds of the UI (bit values, as BmFolderManager.FolderType). */
    public static final class FolderType {
        public static final int DEFAULT = 1;
        public static final int INBOX = 2;
        public static final int DRAFT = 4;
        public static final int OUTBOX = 8;
        public static final int SENT = 16;
        public static final int TRASH = 32;
    }

    public static final class ConversationColumns {
        public static final String ID = "_id";
        public static final String URI = "conversationUri";
        public static final String SUBJECT = "subject";
        public static final String SNIPPET = "snippet";
        public static final String FROM = "fromList";
        public static final String DATE_RECEIVED_MS = "dateReceivedMs";
        public static final String HAS_ATTACHMENTS = "hasAttachments";
        public static final String READ = "read";
        public static final String SEEN = "seen";
        public static final String STARRED = "flagged";
        public static final String SENDING_STATE = "sendingState";
        public static final String PRIORITY = "priority";
        public static final String FLAGS = "conversationFlags";
        public static final String MEETING_CLASS_TYPE = "meetingClassType";
        public static final String MEETING_INFO = "meetingInfo";
        public static final String MESSAGE_URI = "messageUri";
    }

    public static final String[] CONVERSATION_PROJECTION = {
            ConversationColumns.ID, ConversationColumns.URI, ConversationColumns.SUBJECT,
            ConversationColumns.SNIPPET, ConversationColumns.FROM,
            ConversationColumns.DATE_RECEIVED_MS, ConversationColumns.HAS_ATTACHMENTS,
            ConversationColumns.READ, ConversationColumns.SEEN, ConversationColumns.STARRED,
            ConversationColumns.SENDING_STATE, ConversationColumns.PRIORITY,
            ConversationColumns.FLAGS, ConversationColumns.MEETING_CLASS_TYPE,
            ConversationColumns.MEETING_INFO, ConversationColumns.MESSAGE_URI};

    /** Cursor extra of a conversation list: how many messages the folder holds on the server. */
    public static final String CURSOR_EXTRA_TOTAL_COUNT = "cursor_total_count";

    public static final class ConversationSendingState {
        public static final int OTHER = 0;
        public static final int QUEUED = 1;
        public static final int SENDING = 2;
        public static final int SENT = 3;
        public static final int SEND_ERROR = -1;
    }

    public static final class MessageColumns {
        public static final String ID = "_id";
        public static final String URI = "messageUri";
        public static final String SUBJECT = "subject";
        public static final String FROM = "fromList";
        public static final String TO = "toList";
        public static final String CC = "ccList";
        public static final String BCC = "bccList";
        public static final String REPLY_TO = "replyToList";
        public static final String DATE_RECEIVED_MS = "dateReceivedMs";
        public static final String BODY_HTML = "bodyHtml";
        public static final String BODY_TEXT = "bodyText";
        public static final String HAS_ATTACHMENTS = "hasAttachments";
        public static final String READ = "read";
        public static final String STARRED = "flagged";
        public static final String MEETING_INFO = "meetingInfo";
        public static final String ATTACHMENT_LIST_URI = "attachmentListUri";
        public static final String MAILBOX_ID = "mailboxKey";
    }

    public static final String[] MESSAGE_PROJECTION = {
            MessageColumns.ID, MessageColumns.URI, MessageColumns.SUBJECT, MessageColumns.FROM,
            MessageColumns.TO, MessageColumns.CC, MessageColumns.BCC, MessageColumns.REPLY_TO,
            MessageColumns.DATE_RECEIVED_MS, MessageColumns.BODY_HTML, MessageColumns.BODY_TEXT,
            MessageColumns.HAS_ATTACHMENTS, MessageColumns.READ, MessageColumns.STARRED,
            MessageColumns.MEETING_INFO, MessageColumns.ATTACHMENT_LIST_URI,
            MessageColumns.MAILBOX_ID};

    public static final class AttachmentColumns {
        public static final String ID = "_id";
        public static final String NAME = "_display_name";
        public static final String SIZE = "_size";
        public static final String URI = "uri";
        public static final String CONTENT_TYPE = "contentType";
        public static final String STATE = "state";
        public static final String DESTINATION = "destination";
        public static final String DOWNLOADED_SIZE = "downloadedSize";
        public static final String CONTENT_URI = "contentUri";
        public static final String PREVIEW_INTENT_URI = "previewIntentUri";
        public static final String FLAGS = "flags";
    }

    public static final String[] ATTACHMENT_PROJECTION = {
            AttachmentColumns.ID, AttachmentColumns.NAME, AttachmentColumns.SIZE,
            AttachmentColumns.URI, AttachmentColumns.CONTENT_TYPE, AttachmentColumns.STATE,
            AttachmentColumns.DESTINATION, AttachmentColumns.DOWNLOADED_SIZE,
            AttachmentColumns.CONTENT_URI, AttachmentColumns.PREVIEW_INTENT_URI,
            AttachmentColumns.FLAGS};

    public static final class AttachmentState {
        public static final int NOT_SAVED = 0;
        public static final int FAILED = 1;
        public static final int DOWNLOADING = 2;
        public static final int SAVED = 3;
        public static final int REDOWNLOADING = 4;
        public static final int PAUSED = 5;
    }

    public static final class AttachmentDestination {
        public static final int CACHE = 0;
        public static final int EXTERNAL = 1;
    }

    /** Results of a folder sync, as BmFolderManager.SyncResult. */
    public static final class LastSyncResult {
        public static final int SUCCESS = 0;
        public static final int CONNECTION_ERROR = 1;
        public static final int AUTH_ERROR = 2;
        public static final int SECURITY_ERROR = 3;
        public static final int STORAGE_ERROR = 4;
        public static final int INTERNAL_ERROR = 5;
        public static final int SERVER_ERROR = 6;
    }
}
