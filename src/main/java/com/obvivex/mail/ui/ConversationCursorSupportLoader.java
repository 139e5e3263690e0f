package com.obvivex.mail.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import com.obvivex.mail.browse.ConversationCursor;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.UIProvider;

/**
 * Support-library twin of ConversationCursorLoader: loads a folder's conversation list as a
 * ConversationCursor, which then keeps itself current.
 */
public class ConversationCursorSupportLoader extends AsyncTaskLoader<ConversationCursor> {
    private final Account mAccount;
    private final Uri mUri;
    private final String mName;
    private ConversationCursor mCursor;

    public ConversationCursorSupportLoader(Context context, Account account, Uri uri, String name,
            boolean ignoreInitialConversationLimit) {
        super(context);
        mAccount = account;
        mUri = uri;
        mName = name;
    }

    @Override
    public ConversationCursor loadInBackground() {
        Cursor c = getContext().getContentResolver().query(mUri, UIProvider.CONVERSATION_PROJECTION,
                null, null, null);
        if (c == null) {
            return null;
        }
        c.getCount();
        return new ConversationCursor(getContext(), mUri, c);
    }

    @Override
    public void deliverResult(ConversationCursor cursor) {
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        ConversationCursor old = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        if (old != null && old != cursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(ConversationCursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }

    @Override
    public String toString() {
        return "[ConversationCursorSupportLoader " + mName + " " + mAccount + "]";
    }
}
