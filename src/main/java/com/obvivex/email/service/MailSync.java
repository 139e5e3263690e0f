package com.obvivex.email.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;

import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.bmcasdk.R;
import com.obvivex.email.mail.Sender;
import com.obvivex.email.mail.Store;
import com.obvivex.email.provider.EmailProvider;
import com.obvivex.email.provider.FolderSyncStatusMonitor;
import com.obvivex.emailcommon.mail.MeetingInfo;
import com.obvivex.emailcommon.mail.MessagingException;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.emailcommon.provider.Mailbox;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.providers.UIProvider.LastSyncResult;
import com.obvivex.mail.utils.AttachmentUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.activation.DataHandler;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import com.sun.mail.imap.AppendUID;
import com.sun.mail.imap.IMAPFolder;

/**
 * The IMAP and SMTP work of the mail accounts, done in this process on one worker thread:
 * folder lists, folder syncs (newest messages first, up to the folder's visible limit), upload
 * of changes made here (read, star, moves, deletes), sending the outbox and attachment downloads.
 */
public final class MailSync {
    private static final Log log = LogFactory.getLog(MailSync.class);
    private static final String TAG = "bemail_sync";
    private static final int SNIPPET_LENGTH = 200;

    /** Bits of an outgoing message's flags: what it answers. */
    public static final int FLAG_TYPE_REPLY = 1;
    public static final int FLAG_TYPE_FORWARD = 1 << 1;

    private static MailSync sInstance;

    private final Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "MailSync");
        t.setDaemon(true);
        return t;
    });

    private MailSync(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The sync of the application; another application object (as each test has) gets its own. */
    public static synchronized MailSync get(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new MailSync(app);
        }
        return sInstance;
    }

    // ---- requests from the provider and the screens (run on the worker thread) ----

    /** Syncs a folder (after raising its visible limit for load-more) and reports on syncUri. */
    public void requestSync(final long mailboxId, final Uri syncUri, final boolean loadMore) {
        mExecutor.execute(() -> {
            if (loadMore) {
                Mailbox mailbox = Mailbox.restoreMailboxWithId(mContext, mailboxId);
                if (mailbox != null) {
                    ContentValues cv = new ContentValues(1);
                    cv.put("visibleLimit", mailbox.mVisibleLimit + Mailbox.VISIBLE_LIMIT_INCREMENT);
                    mailbox.update(mContext, cv);
                }
            }
            int result = syncMailbox(mailboxId);
            FolderSyncStatusMonitor.getInstance().onSyncCompleted(syncUri, result);
        });
    }

    public void requestUpsync(final long accountId) {
        mExecutor.execute(() -> upsync(accountId));
    }

    public void requestSendOutbox(final long accountId) {
        mExecutor.execute(() -> sendOutbox(accountId));
    }

    public void requestLoadAttachment(final long attachmentId) {
        mExecutor.execute(() -> loadAttachment(attachmentId));
    }

    // ---- the work itself (callable from any worker thread, e.g. the sync adapter; one runs at a time) ----

    /** Uploads changes, sends the outbox and syncs the inbox of an account. */
    public int syncAccount(long accountId) {
        upsync(accountId);
        sendOutbox(accountId);
        Mailbox inbox = Mailbox.restoreMailboxOfType(mContext, accountId, Mailbox.TYPE_INBOX);
        return inbox == null ? LastSyncResult.INTERNAL_ERROR : syncMailbox(inbox.mId);
    }

    /** Syncs one folder with the server; sends it when it is the outbox. Returns a LastSyncResult. */
    public synchronized int syncMailbox(long mailboxId) {
        Mailbox mailbox = Mailbox.restoreMailboxWithId(mContext, mailboxId);
        if (mailbox == null) {
            return LastSyncResult.INTERNAL_ERROR;
        }
        if (mailbox.mType == Mailbox.TYPE_OUTBOX) {
            return sendOutbox(mailbox.mAccountKey);
        }
        if (mailbox.mServerId == null) {
            return LastSyncResult.SUCCESS;
        }
        Account account = Account.restoreAccountWithId(mContext, mailbox.mAccountKey);
        if (account == null) {
            return LastSyncResult.INTERNAL_ERROR;
        }
        upsync(account.mId);
        int result;
        javax.mail.Store store = null;
        try {
            store = Store.getInstance(account, mContext).connect();
            IMAPFolder folder = (IMAPFolder) store.getFolder(mailbox.mServerId);
            folder.open(Folder.READ_ONLY);
            try {
                syncFolder(account, mailbox, folder);
            } finally {
                folder.close(false);
            }
            result = LastSyncResult.SUCCESS;
        } catch (MessagingException e) {
            result = toResult(e);
        } catch (javax.mail.MessagingException | IOException e) {
            log.warn(TAG, "sync of " + mailbox.mServerId + " failed: " + e);
            result = LastSyncResult.SERVER_ERROR;
        } finally {
            closeQuietly(store);
        }
        ContentValues cv = new ContentValues(1);
        cv.put("uiLastSyncResult", result);
        mailbox.update(mContext, cv);
        setAccountSyncStatus(account, result);
        notifyUi();
        return result;
    }

    private static int toResult(MessagingException e) {
        switch (e.getExceptionType()) {
            case MessagingException.AUTHENTICATION_FAILED:
                return LastSyncResult.AUTH_ERROR;
            case MessagingException.CONNECTION_ERROR:
            case MessagingException.IOERROR:
                return LastSyncResult.CONNECTION_ERROR;
            default:
                return LastSyncResult.SERVER_ERROR;
        }
    }

    /** A refused sign-in marks the account as needing its password again; success clears it. */
    private void setAccountSyncStatus(Account account, int result) {
        int status = result == LastSyncResult.AUTH_ERROR ? LastSyncResult.AUTH_ERROR : 0;
        if (account.mUiSyncStatus != status
                && (result == LastSyncResult.SUCCESS || result == LastSyncResult.AUTH_ERROR)) {
            ContentValues cv = new ContentValues(1);
            cv.put("uiSyncStatus", status);
            account.update(mContext, cv);
            account.mUiSyncStatus = status;
        }
    }

    private void syncFolder(Account account, Mailbox mailbox, IMAPFolder folder)
            throws javax.mail.MessagingException, IOException {
        String uidValidity = String.valueOf(folder.getUIDValidity());
        if (mailbox.mSyncKey != null && !mailbox.mSyncKey.equals(uidValidity)) {
            // the server renumbered the folder: what we hold no longer matches its UIDs
            deleteLocal("serverMailboxKey=? AND syncServerId IS NOT NULL",
                    new String[]{String.valueOf(mailbox.mId)});
        }
        javax.mail.Message[] all = folder.getMessages();
        FetchProfile uidProfile = new FetchProfile();
        uidProfile.add(UIDFolder.FetchProfileItem.UID);
        folder.fetch(all, uidProfile);
        Set<String> serverUids = new HashSet<>();
        for (javax.mail.Message m : all) {
            serverUids.add(String.valueOf(folder.getUID(m)));
        }

        // local copies: uid -> {id, dirty}
        Map<String, long[]> local = new HashMap<>();
        Cursor c = mContext.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                new String[]{"_id", "syncServerId", "dirty"},
                "serverMailboxKey=? AND syncServerId IS NOT NULL", new String[]{String.valueOf(mailbox.mId)}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    local.put(c.getString(1), new long[]{c.getLong(0), c.getLong(2)});
                }
            } finally {
                c.close();
            }
        }
        for (Map.Entry<String, long[]> e : local.entrySet()) {
            if (!serverUids.contains(e.getKey()) && e.getValue()[1] == 0) {
                mContext.getContentResolver().delete(
                        ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, e.getValue()[0]), null, null);
            }
        }

        int count = all.length;
        int window = Math.min(count, Math.max(mailbox.mVisibleLimit, Mailbox.VISIBLE_LIMIT_DEFAULT));
        javax.mail.Message[] newest = new javax.mail.Message[window];
        System.arraycopy(all, count - window, newest, 0, window);
        FetchProfile profile = new FetchProfile();
        profile.add(FetchProfile.Item.ENVELOPE);
        profile.add(FetchProfile.Item.FLAGS);
        profile.add(FetchProfile.Item.CONTENT_INFO);
        folder.fetch(newest, profile);
        for (javax.mail.Message m : newest) {
            String uid = String.valueOf(folder.getUID(m));
            long[] existing = local.get(uid);
            if (existing == null) {
                insertMessage(account, mailbox, uid, (MimeMessage) m);
            } else if (existing[1] == 0) {
                Flags flags = m.getFlags();
                ContentValues cv = new ContentValues(3);
                cv.put("flagRead", flags.contains(Flags.Flag.SEEN));
                cv.put("flagFavorite", flags.contains(Flags.Flag.FLAGGED));
                mContext.getContentResolver().update(
                        ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, existing[0]), cv, null, null);
            }
        }
        ContentValues cv = new ContentValues(2);
        cv.put("totalCount", count);
        cv.put("syncKey", uidValidity);
        mailbox.update(mContext, cv);
    }

    /** What a message's MIME parts hold. */
    private static final class Parts {
        String text;
        String html;
        String calendar;
        final List<EmailContent.Attachment> attachments = new ArrayList<>();
    }

    private void insertMessage(Account account, Mailbox mailbox, String uid, MimeMessage m)
            throws javax.mail.MessagingException, IOException {
        EmailContent.Message msg = new EmailContent.Message();
        msg.mServerId = uid;
        msg.mMailboxKey = mailbox.mId;
        msg.mServerMailboxKey = mailbox.mId;
        msg.mAccountKey = account.mId;
        msg.mSubject = m.getSubject();
        msg.mFrom = addresses(m.getFrom());
        msg.mTo = addresses(m.getRecipients(javax.mail.Message.RecipientType.TO));
        msg.mCc = addresses(m.getRecipients(javax.mail.Message.RecipientType.CC));
        msg.mReplyTo = addresses(m.getReplyTo());
        Date date = m.getReceivedDate() != null ? m.getReceivedDate() : m.getSentDate();
        msg.mTimeStamp = date != null ? date.getTime() : System.currentTimeMillis();
        Flags flags = m.getFlags();
        msg.mFlagRead = flags.contains(Flags.Flag.SEEN);
        msg.mFlagSeen = msg.mFlagRead;
        msg.mFlagFavorite = flags.contains(Flags.Flag.FLAGGED);
        if (flags.contains(Flags.Flag.ANSWERED)) {
            msg.mFlags |= EmailContent.Message.FLAG_REPLIED;
        }
        msg.mMessageId = m.getMessageID();
        msg.mImportance = importance(m);

        Parts parts = new Parts();
        walk(m, "", parts);
        msg.mFlagAttachment = !parts.attachments.isEmpty();
        msg.mFlagLoaded = true;
        String text = parts.text != null ? parts.text
                : parts.html != null ? Html.fromHtml(parts.html).toString() : "";
        String snippet = text.replaceAll("\\s+", " ").trim();
        msg.mSnippet = snippet.length() > SNIPPET_LENGTH ? snippet.substring(0, SNIPPET_LENGTH) : snippet;
        if (parts.calendar != null) {
            msg.mMeetingInfo = MeetingInfo.fromCalendar(parts.calendar);
            msg.mMeetingClassType = MeetingInfo.getClassType(msg.mMeetingInfo);
        }
        msg.save(mContext);

        EmailContent.Body body = new EmailContent.Body();
        body.mMessageKey = msg.mId;
        body.mTextContent = parts.text;
        body.mHtmlContent = parts.html;
        body.save(mContext);
        for (EmailContent.Attachment att : parts.attachments) {
            att.mMessageKey = msg.mId;
            att.mAccountKey = account.mId;
            att.save(mContext);
        }
    }

    private static int importance(MimeMessage m) throws javax.mail.MessagingException {
        String importance = m.getHeader("Importance", null);
        String priority = m.getHeader("X-Priority", null);
        if ("high".equalsIgnoreCase(importance) || (priority != null && priority.trim().startsWith("1"))) {
            return 2;
        }
        if ("low".equalsIgnoreCase(importance) || (priority != null && priority.trim().startsWith("5"))) {
            return 0;
        }
        return 1;
    }

    private static String addresses(javax.mail.Address[] list) {
        return list == null || list.length == 0 ? null : InternetAddress.toString(list);
    }

    /** Walks the parts; each leaf is named by its IMAP part number ("1", "2.1", ...). */
    private static void walk(Part part, String path, Parts out) throws javax.mail.MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) part.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                walk(mp.getBodyPart(i), path.isEmpty() ? String.valueOf(i + 1) : path + "." + (i + 1), out);
            }
            return;
        }
        String fileName = part.getFileName();
        boolean attachment = Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || fileName != null;
        if (part.isMimeType("text/calendar") && out.calendar == null) {
            out.calendar = readText(part);
            if (!attachment) {
                return;
            }
        } else if (!attachment && part.isMimeType("text/plain") && out.text == null) {
            out.text = readText(part);
            return;
        } else if (!attachment && part.isMimeType("text/html") && out.html == null) {
            out.html = readText(part);
            return;
        }
        EmailContent.Attachment att = new EmailContent.Attachment();
        att.mFileName = fileName != null ? MimeUtility.decodeText(fileName) : "attachment";
        String type = part.getContentType();
        att.mMimeType = type == null ? "application/octet-stream" : type.split(";")[0].trim().toLowerCase();
        att.mSize = Math.max(part.getSize(), 0);
        att.mLocation = path.isEmpty() ? "1" : path;
        if (part instanceof MimeBodyPart) {
            att.mContentId = ((MimeBodyPart) part).getContentID();
        }
        att.mUiState = UIProvider.AttachmentState.NOT_SAVED;
        out.attachments.add(att);
    }

    private static String readText(Part part) throws javax.mail.MessagingException, IOException {
        Object content = part.getContent();
        if (content instanceof String) {
            return (String) content;
        }
        if (content instanceof InputStream) {
            return new String(readAll((InputStream) content), "UTF-8");
        }
        return null;
    }

    /** The part of a message with the given IMAP part number. */
    private static Part findPart(javax.mail.Message m, String location)
            throws javax.mail.MessagingException, IOException {
        Part part = m;
        for (String index : location.split("\\.")) {
            if (!part.isMimeType("multipart/*")) {
                break;
            }
            part = ((Multipart) part.getContent()).getBodyPart(Integer.parseInt(index) - 1);
        }
        return part;
    }

    // ---- changes made on the device ----

    /** Uploads read/star/replied changes, moves and deletes of messages kept on the server. */
    public synchronized void upsync(long accountId) {
        Account account = Account.restoreAccountWithId(mContext, accountId);
        if (account == null) {
            return;
        }
        List<EmailContent.Message> dirty = new ArrayList<>();
        List<Boolean> deleted = new ArrayList<>();
        Cursor c = mContext.getContentResolver().query(EmailContent.Message.CONTENT_URI, null,
                "accountKey=? AND dirty=1 AND syncServerId IS NOT NULL",
                new String[]{String.valueOf(accountId)}, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                EmailContent.Message msg = new EmailContent.Message();
                msg.restore(c);
                dirty.add(msg);
                deleted.add(c.getInt(c.getColumnIndex("deleted")) != 0);
            }
        } finally {
            c.close();
        }
        if (dirty.isEmpty()) {
            return;
        }
        javax.mail.Store store = null;
        try {
            store = Store.getInstance(account, mContext).connect();
            Map<Long, IMAPFolder> open = new HashMap<>();
            for (int i = 0; i < dirty.size(); i++) {
                upsyncMessage(store, open, dirty.get(i), deleted.get(i));
            }
            for (IMAPFolder folder : open.values()) {
                // expunge what was moved away or deleted
                folder.close(true);
            }
        } catch (MessagingException | javax.mail.MessagingException e) {
            log.warn(TAG, "upload of changes failed, kept for the next sync: " + e);
        } finally {
            closeQuietly(store);
        }
        notifyUi();
    }

    private void upsyncMessage(javax.mail.Store store, Map<Long, IMAPFolder> open,
            EmailContent.Message msg, boolean deleted) throws javax.mail.MessagingException {
        Mailbox source = Mailbox.restoreMailboxWithId(mContext, msg.mServerMailboxKey);
        Uri row = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, msg.mId);
        if (source == null || source.mServerId == null) {
            ContentValues cv = new ContentValues(1);
            cv.put("dirty", 0);
            mContext.getContentResolver().update(row, cv, null, null);
            return;
        }
        IMAPFolder folder = open.get(source.mId);
        if (folder == null) {
            folder = (IMAPFolder) store.getFolder(source.mServerId);
            folder.open(Folder.READ_WRITE);
            open.put(source.mId, folder);
        }
        javax.mail.Message m = folder.getMessageByUID(Long.parseLong(msg.mServerId));
        ContentValues cv = new ContentValues();
        cv.put("dirty", 0);
        if (deleted) {
            if (m != null) {
                m.setFlag(Flags.Flag.DELETED, true);
            }
            mContext.getContentResolver().delete(row, null, null);
            return;
        }
        if (msg.mMailboxKey != msg.mServerMailboxKey) {
            Mailbox target = Mailbox.restoreMailboxWithId(mContext, msg.mMailboxKey);
            String newUid = null;
            if (m != null && target != null && target.mServerId != null) {
                AppendUID[] uids = folder.copyUIDMessages(new javax.mail.Message[]{m},
                        store.getFolder(target.mServerId));
                if (uids != null && uids.length == 1 && uids[0] != null) {
                    newUid = String.valueOf(uids[0].uid);
                }
            }
            if (m != null) {
                m.setFlag(Flags.Flag.DELETED, true);
            }
            if (target != null && target.mServerId != null && newUid == null) {
                // the copy's UID is unknown: the target folder's sync brings it back
                mContext.getContentResolver().delete(row, null, null);
                return;
            }
            cv.put("syncServerId", newUid);
            cv.put("serverMailboxKey", msg.mMailboxKey);
        } else if (m != null) {
            m.setFlag(Flags.Flag.SEEN, msg.mFlagRead);
            m.setFlag(Flags.Flag.FLAGGED, msg.mFlagFavorite);
            if ((msg.mFlags & EmailContent.Message.FLAG_REPLIED) != 0) {
                m.setFlag(Flags.Flag.ANSWERED, true);
            }
            // a mark changed again, or a move or delete made meanwhile, stays dirty for the next upload
            mContext.getContentResolver().update(EmailContent.Message.CONTENT_URI, cv,
                    "_id=? AND flagRead=? AND flagFavorite=? AND mailboxKey=? AND deleted=0",
                    new String[]{String.valueOf(msg.mId), msg.mFlagRead ? "1" : "0", msg.mFlagFavorite ? "1" : "0",
                            String.valueOf(msg.mMailboxKey)});
            return;
        }
        mContext.getContentResolver().update(row, cv, null, null);
    }

    // ---- sending ----

    /** Sends every queued message of the outbox; sent ones move to the sent folder. */
    public synchronized int sendOutbox(long accountId) {
        Account account = Account.restoreAccountWithId(mContext, accountId);
        Mailbox outbox = Mailbox.restoreMailboxOfType(mContext, accountId, Mailbox.TYPE_OUTBOX);
        Mailbox sent = Mailbox.restoreMailboxOfType(mContext, accountId, Mailbox.TYPE_SENT);
        if (account == null || outbox == null) {
            return LastSyncResult.INTERNAL_ERROR;
        }
        List<EmailContent.Message> queued = new ArrayList<>();
        Cursor c = mContext.getContentResolver().query(EmailContent.Message.CONTENT_URI, null,
                "mailboxKey=? AND sendingState=?",
                new String[]{String.valueOf(outbox.mId), String.valueOf(UIProvider.ConversationSendingState.QUEUED)},
                null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    EmailContent.Message msg = new EmailContent.Message();
                    msg.restore(c);
                    queued.add(msg);
                }
            } finally {
                c.close();
            }
        }
        if (queued.isEmpty()) {
            return LastSyncResult.SUCCESS;
        }
        int result = LastSyncResult.SUCCESS;
        Sender sender = Sender.getInstance(mContext, account);
        try {
            for (EmailContent.Message msg : queued) {
                setSendingState(msg.mId, UIProvider.ConversationSendingState.SENDING);
                try {
                    sender.sendMessage(buildMimeMessage(sender, account, msg));
                    ContentValues cv = new ContentValues();
                    cv.put("sendingState", UIProvider.ConversationSendingState.SENT);
                    cv.put("flagRead", true);
                    cv.put("timeStamp", System.currentTimeMillis());
                    if (sent != null) {
                        cv.put("mailboxKey", sent.mId);
                        cv.put("serverMailboxKey", sent.mId);
                    }
                    mContext.getContentResolver().update(
                            ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, msg.mId), cv, null, null);
                    markSource(msg);
                } catch (MessagingException e) {
                    log.warn(TAG, "sending failed: " + e);
                    setSendingState(msg.mId, UIProvider.ConversationSendingState.SEND_ERROR);
                    result = toResult(e);
                } catch (javax.mail.MessagingException | IOException e) {
                    log.warn(TAG, "message could not be built: " + e);
                    setSendingState(msg.mId, UIProvider.ConversationSendingState.SEND_ERROR);
                    result = LastSyncResult.INTERNAL_ERROR;
                }
            }
        } finally {
            sender.close();
        }
        notifyUi();
        return result;
    }

    private void setSendingState(long messageId, int state) {
        ContentValues cv = new ContentValues(1);
        cv.put("sendingState", state);
        mContext.getContentResolver().update(
                ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), cv, null, null);
        notifyUi();
    }

    /** Marks the message a sent reply or forward answered. */
    private void markSource(EmailContent.Message msg) {
        if (msg.mSourceKey <= 0 || (msg.mFlags & (FLAG_TYPE_REPLY | FLAG_TYPE_FORWARD)) == 0) {
            return;
        }
        EmailContent.Message source = EmailContent.Message.restoreMessageWithId(mContext, msg.mSourceKey);
        if (source == null) {
            return;
        }
        ContentValues cv = new ContentValues(2);
        cv.put("flags", source.mFlags | ((msg.mFlags & FLAG_TYPE_REPLY) != 0
                ? EmailContent.Message.FLAG_REPLIED : EmailContent.Message.FLAG_FORWARDED));
        if (source.mServerId != null) {
            cv.put("dirty", 1);
        }
        mContext.getContentResolver().update(source.getUri(), cv, null, null);
    }

    private MimeMessage buildMimeMessage(Sender sender, Account account, EmailContent.Message msg)
            throws javax.mail.MessagingException, IOException {
        MimeMessage mm = new MimeMessage(sender.getSession());
        mm.setFrom(new InternetAddress(account.mEmailAddress, account.mSenderName, "UTF-8"));
        if (msg.mTo != null) {
            mm.setRecipients(javax.mail.Message.RecipientType.TO, InternetAddress.parse(msg.mTo));
        }
        if (msg.mCc != null) {
            mm.setRecipients(javax.mail.Message.RecipientType.CC, InternetAddress.parse(msg.mCc));
        }
        if (msg.mBcc != null) {
            mm.setRecipients(javax.mail.Message.RecipientType.BCC, InternetAddress.parse(msg.mBcc));
        }
        mm.setSubject(msg.mSubject, "UTF-8");
        mm.setSentDate(new Date());
        EmailContent.Message source = msg.mSourceKey > 0
                ? EmailContent.Message.restoreMessageWithId(mContext, msg.mSourceKey) : null;
        if (source != null && source.mMessageId != null && (msg.mFlags & FLAG_TYPE_REPLY) != 0) {
            mm.setHeader("In-Reply-To", source.mMessageId);
            mm.setHeader("References", source.mMessageId);
        }
        EmailContent.Body body = EmailContent.Body.restoreBodyWithMessageId(mContext, msg.mId);
        String text = body == null || body.mTextContent == null ? "" : body.mTextContent;
        List<EmailContent.Attachment> atts = attachmentsOf(msg.mId);
        if (atts.isEmpty()) {
            mm.setText(text, "UTF-8");
            return mm;
        }
        MimeMultipart mixed = new MimeMultipart("mixed");
        MimeBodyPart textPart = new MimeBodyPart();
        textPart.setText(text, "UTF-8");
        mixed.addBodyPart(textPart);
        for (EmailContent.Attachment att : atts) {
            MimeBodyPart part = new MimeBodyPart();
            part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachmentBytes(account, source, att),
                    att.mMimeType == null ? "application/octet-stream" : att.mMimeType)));
            part.setFileName(MimeUtility.encodeText(att.mFileName, "UTF-8", null));
            part.setDisposition(Part.ATTACHMENT);
            mixed.addBodyPart(part);
        }
        mm.setContent(mixed);
        return mm;
    }

    private List<EmailContent.Attachment> attachmentsOf(long messageId) {
        List<EmailContent.Attachment> list = new ArrayList<>();
        Cursor c = mContext.getContentResolver().query(EmailContent.Attachment.CONTENT_URI, null,
                "messageKey=?", new String[]{String.valueOf(messageId)}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    EmailContent.Attachment att = new EmailContent.Attachment();
                    att.restore(c);
                    list.add(att);
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    /**
     * The content of an outgoing attachment: its file or content URI, or, for a forwarded one not
     * downloaded yet, the part of the original message on the server.
     */
    private byte[] attachmentBytes(Account account, EmailContent.Message source, EmailContent.Attachment att)
            throws IOException, javax.mail.MessagingException {
        if (att.mCachedFile != null && new File(att.mCachedFile).exists()) {
            try (InputStream in = new java.io.FileInputStream(att.mCachedFile)) {
                return readAll(in);
            }
        }
        if (att.mContentUri != null) {
            try (InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(att.mContentUri))) {
                if (in != null) {
                    return readAll(in);
                }
            }
        }
        if (source != null && source.mServerId != null && att.mLocation != null) {
            Mailbox mailbox = Mailbox.restoreMailboxWithId(mContext, source.mServerMailboxKey);
            javax.mail.Store store = null;
            try {
                store = Store.getInstance(account, mContext).connect();
                IMAPFolder folder = (IMAPFolder) store.getFolder(mailbox.mServerId);
                folder.open(Folder.READ_ONLY);
                try {
                    javax.mail.Message m = folder.getMessageByUID(Long.parseLong(source.mServerId));
                    if (m == null) {
                        throw new IOException("message is gone from the server");
                    }
                    try (InputStream in = findPart(m, att.mLocation).getInputStream()) {
                        return readAll(in);
                    }
                } finally {
                    folder.close(false);
                }
            } catch (MessagingException e) {
                throw new IOException(e);
            } finally {
                closeQuietly(store);
            }
        }
        throw new IOException("attachment " + att.mFileName + " has no content");
    }

    // ---- attachments ----

    /** Downloads an attachment into the cache; its row then names the file and its real size. */
    public void loadAttachment(long attachmentId) {
        EmailContent.Attachment att = EmailContent.Attachment.restoreAttachmentWithId(mContext, attachmentId);
        if (att == null) {
            return;
        }
        EmailContent.Message msg = EmailContent.Message.restoreMessageWithId(mContext, att.mMessageKey);
        Account account = msg == null ? null : Account.restoreAccountWithId(mContext, msg.mAccountKey);
        Mailbox mailbox = msg == null ? null : Mailbox.restoreMailboxWithId(mContext, msg.mServerMailboxKey);
        ContentValues cv = new ContentValues();
        File file = AttachmentUtils.getCacheAttachmentFile(mContext, att.mAccountKey, attachmentId);
        javax.mail.Store store = null;
        try {
            if (account == null || mailbox == null || mailbox.mServerId == null || msg.mServerId == null
                    || att.mLocation == null) {
                throw new IOException("attachment is not on the server");
            }
            store = Store.getInstance(account, mContext).connect();
            IMAPFolder folder = (IMAPFolder) store.getFolder(mailbox.mServerId);
            folder.open(Folder.READ_ONLY);
            try {
                javax.mail.Message m = folder.getMessageByUID(Long.parseLong(msg.mServerId));
                if (m == null) {
                    throw new IOException("message is gone from the server");
                }
                file.getParentFile().mkdirs();
                try (InputStream in = findPart(m, att.mLocation).getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            } finally {
                folder.close(false);
            }
            cv.put("uiState", UIProvider.AttachmentState.SAVED);
            cv.put("uiDestination", UIProvider.AttachmentDestination.CACHE);
            cv.put("cachedFile", file.getAbsolutePath());
            cv.put("contentUri", EmailContent.CONTENT_URI + "/attachment/cachedFile/" + attachmentId);
            cv.put("size", file.length());
            cv.put("uiDownloadedSize", file.length());
        } catch (MessagingException | javax.mail.MessagingException | IOException e) {
            log.warn(TAG, "attachment download failed: " + e);
            file.delete();
            cv.put("uiState", UIProvider.AttachmentState.FAILED);
        } finally {
            closeQuietly(store);
        }
        mContext.getContentResolver().update(att.getUri(), cv, null, null);
        notifyUi();
    }

    // ---- folders ----

    /** Reads the account's folders from the server and adds the device-only ones it lacks. */
    public boolean updateFolderList(long accountId) {
        Account account = Account.restoreAccountWithId(mContext, accountId);
        if (account == null) {
            return false;
        }
        javax.mail.Store store = null;
        try {
            store = Store.getInstance(account, mContext).connect();
            Set<String> seen = new HashSet<>();
            for (Folder f : store.getDefaultFolder().list("*")) {
                if ((f.getType() & Folder.HOLDS_MESSAGES) == 0) {
                    continue;
                }
                String name = f.getFullName();
                seen.add(name);
                int type = folderType(f);
                ensureMailbox(accountId, name, type == Mailbox.TYPE_INBOX
                        ? mContext.getString(R.string.mailbox_name_inbox) : f.getName(), type);
            }
            // folders gone from the server go with their messages
            Cursor c = mContext.getContentResolver().query(Mailbox.CONTENT_URI, new String[]{"_id", "serverId"},
                    "accountKey=? AND serverId IS NOT NULL", new String[]{String.valueOf(accountId)}, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        if (!seen.contains(c.getString(1))) {
                            deleteLocal("mailboxKey=?", new String[]{String.valueOf(c.getLong(0))});
                            mContext.getContentResolver().delete(
                                    ContentUris.withAppendedId(Mailbox.CONTENT_URI, c.getLong(0)), null, null);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        } catch (MessagingException | javax.mail.MessagingException e) {
            log.warn(TAG, "folder list update failed: " + e);
            return false;
        } finally {
            closeQuietly(store);
        }
        ensureLocalMailbox(accountId, Mailbox.TYPE_DRAFTS, R.string.mailbox_name_drafts);
        ensureLocalMailbox(accountId, Mailbox.TYPE_OUTBOX, R.string.mailbox_name_outbox);
        ensureLocalMailbox(accountId, Mailbox.TYPE_SENT, R.string.mailbox_name_sent);
        ensureLocalMailbox(accountId, Mailbox.TYPE_TRASH, R.string.mailbox_name_trash);
        notifyUi();
        return true;
    }

    private static int folderType(Folder f) throws javax.mail.MessagingException {
        if ("INBOX".equalsIgnoreCase(f.getFullName())) {
            return Mailbox.TYPE_INBOX;
        }
        if (f instanceof IMAPFolder) {
            for (String attr : ((IMAPFolder) f).getAttributes()) {
                if ("\\Sent".equalsIgnoreCase(attr)) return Mailbox.TYPE_SENT;
                if ("\\Drafts".equalsIgnoreCase(attr)) return Mailbox.TYPE_DRAFTS;
                if ("\\Trash".equalsIgnoreCase(attr)) return Mailbox.TYPE_TRASH;
                if ("\\Junk".equalsIgnoreCase(attr)) return Mailbox.TYPE_JUNK;
            }
        }
        String name = f.getName().toLowerCase();
        if (name.equals("sent") || name.equals("sent items") || name.equals("sent messages")) {
            return Mailbox.TYPE_SENT;
        }
        if (name.equals("drafts")) {
            return Mailbox.TYPE_DRAFTS;
        }
        if (name.equals("trash") || name.equals("deleted items") || name.equals("deleted messages")) {
            return Mailbox.TYPE_TRASH;
        }
        if (name.equals("junk") || name.equals("spam")) {
            return Mailbox.TYPE_JUNK;
        }
        return Mailbox.TYPE_MAIL;
    }

    private void ensureMailbox(long accountId, String serverId, String displayName, int type) {
        Cursor c = mContext.getContentResolver().query(Mailbox.CONTENT_URI, EmailContent.ID_PROJECTION,
                "accountKey=? AND serverId=?", new String[]{String.valueOf(accountId), serverId}, null);
        try {
            if (c != null && c.moveToFirst()) {
                return;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Mailbox mailbox = new Mailbox();
        mailbox.mAccountKey = accountId;
        mailbox.mServerId = serverId;
        mailbox.mDisplayName = displayName;
        mailbox.mType = type;
        mailbox.save(mContext);
    }

    private void ensureLocalMailbox(long accountId, int type, int nameRes) {
        if (Mailbox.restoreMailboxOfType(mContext, accountId, type) != null) {
            return;
        }
        Mailbox mailbox = new Mailbox();
        mailbox.mAccountKey = accountId;
        mailbox.mDisplayName = mContext.getString(nameRes);
        mailbox.mType = type;
        mailbox.save(mContext);
    }

    private void deleteLocal(String selection, String[] args) {
        Cursor c = mContext.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                EmailContent.ID_PROJECTION, selection, args, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                mContext.getContentResolver().delete(
                        ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, c.getLong(0)), null, null);
            }
        } finally {
            c.close();
        }
    }

    private void notifyUi() {
        mContext.getContentResolver().notifyChange(EmailProvider.UI_NOTIFY_URI, null);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void closeQuietly(javax.mail.Store store) {
        if (store != null) {
            try {
                store.close();
            } catch (javax.mail.MessagingException e) {
                // nothing left to do with it
            }
        }
    }
}
