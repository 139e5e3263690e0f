package com.obvivex.mail.compose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.MailTo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivex.bmcasdk.R;
import com.obvivex.bmccommon.account.AccountSharedPreferences;
import com.obvivex.email.provider.EmailProvider;
import com.obvivex.email.service.MailSync;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.emailcommon.provider.Mailbox;
import com.obvivex.mail.providers.Conversation;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.ui.AttachFloatingActionMenu;
import com.obvivex.mail.utils.AttachmentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a message: new, to an address, from a mailto: link, a draft edited again, or a reply
 * or forward of a message. Sending queues it in the outbox and starts the send; a draft is kept
 * in the drafts folder. Attachments are copied into the app's cache when picked.
 */
public class ComposeActivity extends Activity implements AttachFloatingActionMenu.OnFloatingButtonClickListener {
    private static final String EXTRA_TO = "to";
    private static final String EXTRA_MAILTO = "mailto";
    private static final String EXTRA_DRAFT_ID = "draftId";
    private static final String EXTRA_SOURCE_ID = "sourceId";
    private static final String EXTRA_ACTION = "action";
    private static final String STATE_ATTACHMENTS = "attachments";

    private static final int ACTION_COMPOSE = 0;
    private static final int ACTION_REPLY = 1;
    private static final int ACTION_REPLY_ALL = 2;
    private static final int ACTION_FORWARD = 3;

    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_FILE = 2;

    private EditText mTo;
    private EditText mCc;
    private EditText mBcc;
    private EditText mSubject;
    private EditText mBody;
    private LinearLayout mAttachmentViews;
    private AttachFloatingActionMenu mAttachMenu;

    private Account mAccount;
    private long mDraftId;
    private long mSourceId;
    private int mAction;
    private final List<EmailContent.Attachment> mAttachments = new ArrayList<>();

    // ---- ways in ----

    public static void compose(Context context, com.obvivex.mail.providers.Account account) {
        context.startActivity(intent(context));
    }

    public static void composeToAddress(Context context, com.obvivex.mail.providers.Account account,
            String toAddress) {
        context.startActivity(intent(context).putExtra(EXTRA_TO, toAddress));
    }

    public static void composeMailto(Context context, com.obvivex.mail.providers.Account account, Uri mailto) {
        context.startActivity(intent(context).putExtra(EXTRA_MAILTO, mailto == null ? null : mailto.toString()));
    }

    public static void editDraftConversation(Context context, com.obvivex.mail.providers.Account account,
            Conversation conversation) {
        context.startActivity(intent(context).putExtra(EXTRA_DRAFT_ID, conversation.id));
    }

    public static void reply(Context context, long messageId, boolean replyAll) {
        context.startActivity(intent(context).putExtra(EXTRA_SOURCE_ID, messageId)
                .putExtra(EXTRA_ACTION, replyAll ? ACTION_REPLY_ALL : ACTION_REPLY));
    }

    public static void forward(Context context, long messageId) {
        context.startActivity(intent(context).putExtra(EXTRA_SOURCE_ID, messageId)
                .putExtra(EXTRA_ACTION, ACTION_FORWARD));
    }

    private static Intent intent(Context context) {
        Intent intent = new Intent(context, ComposeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    // ---- the screen ----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_activity);
        mTo = findViewById(R.id.compose_to);
        mCc = findViewById(R.id.compose_cc);
        mBcc = findViewById(R.id.compose_bcc);
        mSubject = findViewById(R.id.compose_subject);
        mBody = findViewById(R.id.compose_body);
        mAttachmentViews = findViewById(R.id.compose_attachments);
        mAttachMenu = findViewById(R.id.compose_attach_menu);
        mAttachMenu.setFloatingButtonClickListener(this);
        findViewById(R.id.compose_back).setOnClickListener(v -> finish());
        findViewById(R.id.compose_send).setOnClickListener(v -> save(true));
        findViewById(R.id.compose_save_draft).setOnClickListener(v -> save(false));

        String address = AccountSharedPreferences.getEmailAddress();
        mAccount = address == null ? null : Account.restoreAccountWithAddress(this, address);
        if (mAccount == null) {
            Toast.makeText(this, R.string.compose_no_account, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        mDraftId = intent.getLongExtra(EXTRA_DRAFT_ID, 0);
        mSourceId = intent.getLongExtra(EXTRA_SOURCE_ID, 0);
        mAction = intent.getIntExtra(EXTRA_ACTION, ACTION_COMPOSE);
        if (mDraftId > 0) {
            loadDraft(mDraftId);
        } else if (mSourceId > 0) {
            loadSource(mSourceId);
        } else {
            mTo.setText(intent.getStringExtra(EXTRA_TO));
            String mailto = intent.getStringExtra(EXTRA_MAILTO);
            if (mailto != null && MailTo.isMailTo(mailto)) {
                MailTo m = MailTo.parse(mailto);
                mTo.setText(m.getTo());
                mCc.setText(m.getCc());
                mSubject.setText(m.getSubject());
                mBody.setText(m.getBody());
            }
            mBody.append(signature());
        }
        if (savedInstanceState != null) {
            // the screen made again: the attachments as they were picked, not those loaded again
            mAttachments.clear();
            for (ContentValues v : savedInstanceState.<ContentValues>getParcelableArrayList(STATE_ATTACHMENTS)) {
                EmailContent.Attachment att = new EmailContent.Attachment();
                att.mFileName = v.getAsString("fileName");
                att.mMimeType = v.getAsString("mimeType");
                att.mSize = v.getAsLong("size");
                att.mCachedFile = v.getAsString("cachedFile");
                att.mContentUri = v.getAsString("contentUri");
                att.mLocation = v.getAsString("location");
                mAttachments.add(att);
            }
        }
        refreshAttachmentViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<ContentValues> attachments = new ArrayList<>();
        for (EmailContent.Attachment att : mAttachments) {
            attachments.add(att.toContentValues());
        }
        outState.putParcelableArrayList(STATE_ATTACHMENTS, attachments);
    }

    private String signature() {
        String signature = mAccount.getSignature();
        if (signature == null) {
            signature = getString(R.string.email_signature_default);
        }
        return TextUtils.isEmpty(signature) ? "" : "\n\n-- \n" + signature;
    }

    private void loadDraft(long draftId) {
        EmailContent.Message draft = EmailContent.Message.restoreMessageWithId(this, draftId);
        if (draft == null) {
            return;
        }
        mSourceId = draft.mSourceKey;
        mTo.setText(draft.mTo);
        mCc.setText(draft.mCc);
        mBcc.setText(draft.mBcc);
        mSubject.setText(draft.mSubject);
        EmailContent.Body body = EmailContent.Body.restoreBodyWithMessageId(this, draftId);
        mBody.setText(body == null ? null : body.mTextContent);
        if ((draft.mFlags & MailSync.FLAG_TYPE_REPLY) != 0) {
            mAction = ACTION_REPLY;
        } else if ((draft.mFlags & MailSync.FLAG_TYPE_FORWARD) != 0) {
            mAction = ACTION_FORWARD;
        }
        mAttachments.addAll(attachmentsOf(draftId));
    }

    private void loadSource(long sourceId) {
        EmailContent.Message source = EmailContent.Message.restoreMessageWithId(this, sourceId);
        if (source == null) {
            return;
        }
        EmailContent.Body body = EmailContent.Body.restoreBodyWithMessageId(this, sourceId);
        String text = body == null ? "" : body.mTextContent != null ? body.mTextContent
                : body.mHtmlContent != null ? Html.fromHtml(body.mHtmlContent).toString() : "";
        String subject = source.mSubject == null ? "" : source.mSubject;
        String date = DateUtils.formatDateTime(this, source.mTimeStamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
        if (mAction == ACTION_FORWARD) {
            mSubject.setText(subject.regionMatches(true, 0, "Fwd:", 0, 4) ? subject : "Fwd: " + subject);
            mBody.setText(signature() + "\n\n" + getString(R.string.compose_forwarded_header, source.mFrom,
                    date, subject, source.mTo) + "\n\n" + text);
            for (EmailContent.Attachment att : attachmentsOf(sourceId)) {
                // a forwarded attachment not downloaded yet is taken from the original on send
                att.mId = EmailContent.NOT_SAVED;
                mAttachments.add(att);
            }
        } else {
            mSubject.setText(subject.regionMatches(true, 0, "Re:", 0, 3) ? subject : "Re: " + subject);
            mTo.setText(source.mReplyTo != null ? source.mReplyTo : source.mFrom);
            if (mAction == ACTION_REPLY_ALL) {
                mCc.setText(withoutSelf(join(source.mTo, source.mCc)));
            }
            StringBuilder quoted = new StringBuilder();
            for (String line : text.split("\n", -1)) {
                quoted.append("> ").append(line).append('\n');
            }
            mBody.setText(signature() + "\n\n" + getString(R.string.compose_reply_header, date, source.mFrom)
                    + "\n" + quoted);
        }
        mBody.setSelection(0);
    }

    private static String join(String a, String b) {
        return TextUtils.isEmpty(a) ? b : TextUtils.isEmpty(b) ? a : a + ", " + b;
    }

    /** The address list without this account's own address. */
    private String withoutSelf(String addresses) {
        if (addresses == null) {
            return null;
        }
        List<String> kept = new ArrayList<>();
        for (android.text.util.Rfc822Token token : android.text.util.Rfc822Tokenizer.tokenize(addresses)) {
            if (!mAccount.mEmailAddress.equalsIgnoreCase(token.getAddress())) {
                kept.add(token.toString());
            }
        }
        return TextUtils.join(", ", kept);
    }

    private List<EmailContent.Attachment> attachmentsOf(long messageId) {
        List<EmailContent.Attachment> list = new ArrayList<>();
        Cursor c = getContentResolver().query(EmailContent.Attachment.CONTENT_URI, null, "messageKey=?",
                new String[]{String.valueOf(messageId)}, null);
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

    private void refreshAttachmentViews() {
        mAttachmentViews.removeAllViews();
        for (final EmailContent.Attachment att : mAttachments) {
            View row = getLayoutInflater().inflate(R.layout.compose_attachment_item, mAttachmentViews, false);
            ((TextView) row.findViewById(R.id.compose_attachment_name)).setText(att.mFileName);
            ((TextView) row.findViewById(R.id.compose_attachment_size))
                    .setText(AttachmentUtils.convertToHumanReadableSize(this, att.mSize));
            row.findViewById(R.id.compose_attachment_remove).setOnClickListener(v -> {
                mAttachments.remove(att);
                refreshAttachmentViews();
            });
            mAttachmentViews.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mAttachMenu.updateAttachmentCount(mAttachments.size());
    }

    // ---- attachments ----

    @Override
    public void onFloatingButtonClick(int viewId) {
        if (viewId == R.id.floating_image_button) {
            pick("image/*", REQUEST_IMAGE);
        } else if (viewId == R.id.floating_local_file_button) {
            pick("*/*", REQUEST_FILE);
        } else if (viewId == R.id.floating_app_file_button) {
            pickAppFile();
        }
    }

    private void pick(String type, int request) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, request);
        } else {
            Toast.makeText(this, R.string.no_application_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Offers the files the app itself keeps (its documents and downloads). */
    private void pickAppFile() {
        final List<File> files = new ArrayList<>();
        listFiles(getExternalFilesDir(null), files, 3);
        listFiles(new File(getFilesDir(), "documents"), files, 3);
        if (files.isEmpty()) {
            Toast.makeText(this, R.string.compose_no_app_files, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.compose_app_files)
                .setItems(names, (dialog, which) -> addAttachment(Uri.fromFile(files.get(which))))
                .show();
    }

    private static void listFiles(File dir, List<File> out, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || depth == 0) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                listFiles(f, out, depth - 1);
            } else {
                out.add(f);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null
                && (requestCode == REQUEST_IMAGE || requestCode == REQUEST_FILE)) {
            addAttachment(data.getData());
        }
    }

    /** Copies the picked content into the cache, since the grant to read it ends with this screen. */
    @SuppressLint("StaticFieldLeak")
    private void addAttachment(final Uri uri) {
        new AsyncTask<Void, Void, EmailContent.Attachment>() {
            @Override
            protected EmailContent.Attachment doInBackground(Void... params) {
                String name = uri.getLastPathSegment();
                Cursor c = "content".equals(uri.getScheme())
                        ? getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)
                        : null;
                if (c != null) {
                    try {
                        if (c.moveToFirst() && c.getString(0) != null) {
                            name = c.getString(0);
                        }
                    } finally {
                        c.close();
                    }
                }
                File dir = new File(getCacheDir(), "compose");
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + "_" + name);
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        return null;
                    }
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    file.delete();
                    return null;
                }
                EmailContent.Attachment att = new EmailContent.Attachment();
                att.mFileName = name;
                String type = getContentResolver().getType(uri);
                if (type == null) {
                    String ext = AttachmentUtils.getFilenameExtension(name);
                    type = ext == null ? null
                            : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
                }
                att.mMimeType = type == null ? "application/octet-stream" : type;
                att.mSize = file.length();
                att.mCachedFile = file.getAbsolutePath();
                att.mContentUri = Uri.fromFile(file).toString();
                return att;
            }

            @Override
            protected void onPostExecute(EmailContent.Attachment att) {
                if (att == null) {
                    Toast.makeText(ComposeActivity.this, R.string.compose_attach_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                mAttachments.add(att);
                refreshAttachmentViews();
            }
        }.execute();
    }

    // ---- saving and sending ----

    /** Stores the message in the outbox (send) or the drafts; the old draft is replaced. */
    private void save(boolean send) {
        String to = mTo.getText().toString().trim();
        String cc = mCc.getText().toString().trim();
        String bcc = mBcc.getText().toString().trim();
        if (send && to.isEmpty() && cc.isEmpty() && bcc.isEmpty()) {
            Toast.makeText(this, R.string.compose_no_recipients, Toast.LENGTH_SHORT).show();
            return;
        }
        Mailbox mailbox = Mailbox.restoreMailboxOfType(this, mAccount.mId,
                send ? Mailbox.TYPE_OUTBOX : Mailbox.TYPE_DRAFTS);
        if (mailbox == null) {
            Toast.makeText(this, R.string.compose_no_account, Toast.LENGTH_LONG).show();
            return;
        }
        if (mDraftId > 0) {
            getContentResolver().delete(Uri.withAppendedPath(EmailContent.Message.CONTENT_URI,
                    String.valueOf(mDraftId)), null, null);
        }
        String text = mBody.getText().toString();
        EmailContent.Message msg = new EmailContent.Message();
        msg.mAccountKey = mAccount.mId;
        msg.mMailboxKey = mailbox.mId;
        msg.mServerMailboxKey = mailbox.mId;
        msg.mFrom = mAccount.mEmailAddress;
        msg.mTo = to.isEmpty() ? null : to;
        msg.mCc = cc.isEmpty() ? null : cc;
        msg.mBcc = bcc.isEmpty() ? null : bcc;
        msg.mSubject = mSubject.getText().toString();
        msg.mTimeStamp = System.currentTimeMillis();
        msg.mFlagRead = true;
        msg.mFlagSeen = true;
        msg.mFlagLoaded = true;
        msg.mFlagAttachment = !mAttachments.isEmpty();
        String snippet = text.replaceAll("\\s+", " ").trim();
        msg.mSnippet = snippet.length() > 200 ? snippet.substring(0, 200) : snippet;
        msg.mSendingState = send ? UIProvider.ConversationSendingState.QUEUED
                : UIProvider.ConversationSendingState.OTHER;
        msg.mSourceKey = mSourceId;
        msg.mFlags = mAction == ACTION_FORWARD ? MailSync.FLAG_TYPE_FORWARD
                : mAction == ACTION_REPLY || mAction == ACTION_REPLY_ALL ? MailSync.FLAG_TYPE_REPLY : 0;
        msg.save(this);
        EmailContent.Body body = new EmailContent.Body();
        body.mMessageKey = msg.mId;
        body.mTextContent = text;
        body.save(this);
        for (EmailContent.Attachment att : mAttachments) {
            EmailContent.Attachment copy = new EmailContent.Attachment();
            copy.mFileName = att.mFileName;
            copy.mMimeType = att.mMimeType;
            copy.mSize = att.mSize;
            copy.mCachedFile = att.mCachedFile;
            copy.mContentUri = att.mContentUri;
            copy.mLocation = att.mLocation;
            copy.mMessageKey = msg.mId;
            copy.mAccountKey = mAccount.mId;
            copy.mUiState = att.mCachedFile != null ? UIProvider.AttachmentState.SAVED
                    : UIProvider.AttachmentState.NOT_SAVED;
            copy.mUiDestination = UIProvider.AttachmentDestination.EXTERNAL;
            copy.save(this);
        }
        getContentResolver().notifyChange(EmailProvider.UI_NOTIFY_URI, null);
        if (send) {
            MailSync.get(this).requestSendOutbox(mAccount.mId);
        }
        Toast.makeText(this, send ? R.string.compose_sending : R.string.compose_draft_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
