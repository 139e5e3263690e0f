package com.obvivex.mail.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.bmcasdk.R;
import com.obvivex.email.provider.EmailProvider;
import com.obvivex.emailcommon.mail.MeetingInfo;
import com.obvivex.emailcommon.mail.PackedString;
import com.obvivex.mail.browse.AttachmentLoader;
import com.obvivex.mail.browse.FileListItemView;
import com.obvivex.mail.compose.ComposeActivity;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.Conversation;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.Utils;

/**
 * Shows one message: its header, meeting details, text and attachments, with reply, reply all,
 * forward, star and delete. Opening it marks it read.
 */
public class ConversationViewActivity extends Activity implements ControllableActivity,
        LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ATTACHMENTS = 1;

    private Account mAccount;
    private Conversation mConversation;
    private boolean mStarred;
    private LinearLayout mAttachmentViews;
    private TextView mStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_view_activity);
        mAccount = getIntent().getParcelableExtra(Utils.EXTRA_ACCOUNT);
        mConversation = getIntent().getParcelableExtra(Utils.EXTRA_CONVERSATION);
        if (mConversation == null) {
            finish();
            return;
        }
        mAttachmentViews = findViewById(R.id.conversation_attachments);
        mStar = findViewById(R.id.conversation_star);
        findViewById(R.id.conversation_back).setOnClickListener(v -> finish());
        findViewById(R.id.conversation_reply).setOnClickListener(v ->
                ComposeActivity.reply(this, mConversation.id, false));
        findViewById(R.id.conversation_reply_all).setOnClickListener(v ->
                ComposeActivity.reply(this, mConversation.id, true));
        findViewById(R.id.conversation_forward).setOnClickListener(v ->
                ComposeActivity.forward(this, mConversation.id));
        mStar.setOnClickListener(v -> {
            mStarred = !mStarred;
            update(UIProvider.ConversationColumns.STARRED, mStarred);
            showStar();
        });
        findViewById(R.id.conversation_delete).setOnClickListener(v -> {
            runInBackground(() -> getContentResolver().delete(mConversation.uri, null, null));
            finish();
        });
        mStarred = mConversation.flagged;
        showStar();
        loadMessage();
        getLoaderManager().initLoader(LOADER_ATTACHMENTS, null, this);
        if (!mConversation.read) {
            ContentValues values = new ContentValues(2);
            values.put(UIProvider.ConversationColumns.READ, true);
            values.put(UIProvider.ConversationColumns.SEEN, true);
            runInBackground(() -> getContentResolver().update(mConversation.uri, values, null, null));
        }
    }

    @Override
    public Account getAccount() {
        return mAccount;
    }

    private void showStar() {
        mStar.setText(mStarred ? R.string.conversation_unstar : R.string.conversation_star);
    }

    private void update(String column, boolean value) {
        final ContentValues values = new ContentValues(1);
        values.put(column, value);
        runInBackground(() -> getContentResolver().update(mConversation.uri, values, null, null));
    }

    private static void runInBackground(Runnable r) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadMessage() {
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor c = getContentResolver().query(mConversation.messageUri, UIProvider.MESSAGE_PROJECTION,
                        null, null, null);
                if (c != null) {
                    c.moveToFirst();
                }
                return c;
            }

            @Override
            protected void onPostExecute(Cursor c) {
                if (c == null) {
                    return;
                }
                try {
                    if (!isFinishing() && c.getCount() > 0) {
                        showMessage(c);
                    }
                } finally {
                    c.close();
                }
            }
        }.execute();
    }

    private static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private void showMessage(Cursor c) {
        String subject = string(c, UIProvider.MessageColumns.SUBJECT);
        ((TextView) findViewById(R.id.conversation_subject))
                .setText(TextUtils.isEmpty(subject) ? getString(R.string.no_subject) : subject);
        ((TextView) findViewById(R.id.conversation_from)).setText(string(c, UIProvider.MessageColumns.FROM));
        ((TextView) findViewById(R.id.conversation_to)).setText(getString(R.string.conversation_to,
                TextUtils.isEmpty(string(c, UIProvider.MessageColumns.TO)) ? ""
                        : string(c, UIProvider.MessageColumns.TO)));
        String cc = string(c, UIProvider.MessageColumns.CC);
        TextView ccView = findViewById(R.id.conversation_cc);
        ccView.setVisibility(TextUtils.isEmpty(cc) ? View.GONE : View.VISIBLE);
        ccView.setText(getString(R.string.conversation_cc, cc));
        long date = c.getLong(c.getColumnIndex(UIProvider.MessageColumns.DATE_RECEIVED_MS));
        ((TextView) findViewById(R.id.conversation_date)).setText(DateUtils.formatDateTime(this, date,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR));
        String html = string(c, UIProvider.MessageColumns.BODY_HTML);
        String text = string(c, UIProvider.MessageColumns.BODY_TEXT);
        ((TextView) findViewById(R.id.conversation_body)).setText(html != null ? Html.fromHtml(html)
                : text != null ? text : getString(R.string.no_body));

        String meetingInfo = string(c, UIProvider.MessageColumns.MEETING_INFO);
        View meeting = findViewById(R.id.conversation_meeting);
        meeting.setVisibility(meetingInfo == null ? View.GONE : View.VISIBLE);
        if (meetingInfo != null) {
            PackedString info = new PackedString(meetingInfo);
            ((TextView) findViewById(R.id.conversation_meeting_title)).setText(info.get(MeetingInfo.MEETING_TITLE));
            ((TextView) findViewById(R.id.conversation_meeting_when))
                    .setText(MeetingInfo.getWhen(meetingInfo, true, this));
            String location = info.get(MeetingInfo.MEETING_LOCATION);
            ((TextView) findViewById(R.id.conversation_meeting_location))
                    .setText(location == null ? "" : location);
        }
    }

    // ---- attachments ----

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AttachmentLoader(this, EmailProvider.uiUri("uiattachments", mConversation.id));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        AttachmentLoader.AttachmentCursor c = (AttachmentLoader.AttachmentCursor) data;
        // rows are kept by position, so a running download keeps its view and handler
        for (int i = 0; c != null && c.moveToPosition(i); i++) {
            FileListItemView view;
            if (i < mAttachmentViews.getChildCount()) {
                view = (FileListItemView) mAttachmentViews.getChildAt(i);
            } else {
                view = FileListItemView.inflate(this, mAttachmentViews, getFragmentManager());
                mAttachmentViews.addView(view);
            }
            view.bind(c.get(), mAccount);
        }
        int count = c == null ? 0 : c.getCount();
        if (mAttachmentViews.getChildCount() > count) {
            mAttachmentViews.removeViews(count, mAttachmentViews.getChildCount() - count);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
