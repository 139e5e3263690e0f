package com.obvivex.mail.browse;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.mail.providers.Conversation;
import com.obvivex.mail.providers.UIProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A folder's conversation list. Changes to the rows are written through it to the provider;
 * when the provider reports new data, the listeners are told a refresh is required, refresh()
 * queries again in the background, and sync() swaps the new rows in.
 */
public class ConversationCursor extends AbstractCursor {
    /** Told about the refresh cycle of the list. */
    public interface ConversationListener {
        void onRefreshRequired();

        void onRefreshReady();

        void onDataSetChanged();
    }

    /** One change to one conversation. */
    public static final class ConversationOperation {
        public static final int DELETE = 0;
        public static final int UPDATE = 2;

        final int mType;
        final Conversation mConversation;
        final ContentValues mValues;

        ConversationOperation(int type, Conversation conversation, ContentValues values) {
            mType = type;
            mConversation = conversation;
            mValues = values;
        }
    }

    private final Context mContext;
    private final Uri mUri;
    private Cursor mUnderlying;
    private Cursor mRequeryCursor;
    private boolean mRefreshRequired;
    private boolean mRefreshInProgress;
    private final List<ConversationListener> mListeners = new ArrayList<>();

    private final ContentObserver mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            mRefreshRequired = true;
            for (ConversationListener listener : new ArrayList<>(mListeners)) {
                listener.onRefreshRequired();
            }
        }
    };

    public ConversationCursor(Context context, Uri uri, Cursor cursor) {
        mContext = context.getApplicationContext();
        mUri = uri;
        mUnderlying = cursor;
        mUnderlying.registerContentObserver(mObserver);
    }

    /** How many conversations the folder has, loaded or not. */
    public int getTotalCount() {
        Bundle extras = mUnderlying.getExtras();
        int total = extras == null ? 0 : extras.getInt(UIProvider.CURSOR_EXTRA_TOTAL_COUNT, 0);
        return Math.max(total, getCount());
    }

    public void addListener(ConversationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ConversationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isRefreshRequired() {
        return mRefreshRequired;
    }

    /** Queries the list again in the background; listeners hear onRefreshReady when it is in. */
    public void refresh() {
        if (mRefreshInProgress || isClosed()) {
            return;
        }
        mRefreshInProgress = true;
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor c = mContext.getContentResolver().query(mUri, UIProvider.CONVERSATION_PROJECTION,
                        null, null, null);
                if (c != null) {
                    c.getCount();
                }
                return c;
            }

            @Override
            protected void onPostExecute(Cursor c) {
                mRefreshInProgress = false;
                if (c == null || isClosed()) {
                    if (c != null) {
                        c.close();
                    }
                    return;
                }
                if (mRequeryCursor != null) {
                    mRequeryCursor.close();
                }
                mRequeryCursor = c;
                for (ConversationListener listener : new ArrayList<>(mListeners)) {
                    listener.onRefreshReady();
                }
            }
        }.execute();
    }

    /** Swaps in the rows of the last refresh. */
    public void sync() {
        if (mRequeryCursor == null) {
            return;
        }
        mUnderlying.unregisterContentObserver(mObserver);
        mUnderlying.close();
        mUnderlying = mRequeryCursor;
        mRequeryCursor = null;
        mUnderlying.registerContentObserver(mObserver);
        mRefreshRequired = false;
        mPos = -1;
        for (ConversationListener listener : new ArrayList<>(mListeners)) {
            listener.onDataSetChanged();
        }
    }

    public ConversationOperation getOperationForConversation(Conversation conversation, int type,
            ContentValues values) {
        return new ConversationOperation(type, conversation, values);
    }

    /** Writes the changes to the provider. */
    public void updateBulkValues(Collection<ConversationOperation> operations) {
        ContentResolver resolver = mContext.getContentResolver();
        for (ConversationOperation op : operations) {
            if (op.mType == ConversationOperation.DELETE) {
                resolver.delete(op.mConversation.uri, null, null);
            } else {
                resolver.update(op.mConversation.uri, op.mValues, null, null);
            }
        }
    }

    public void delete(Collection<Conversation> conversations) {
        List<ConversationOperation> ops = new ArrayList<>();
        for (Conversation conv : conversations) {
            ops.add(new ConversationOperation(ConversationOperation.DELETE, conv, null));
        }
        updateBulkValues(ops);
    }

    /** Puts outbox messages back into the drafts folder, to be edited again. */
    public void moveOutboxMessageToDrafts(Collection<Conversation> conversations) {
        ContentValues values = new ContentValues(1);
        values.put("folderType", UIProvider.FolderType.DRAFT);
        updateAll(conversations, values);
    }

    public void updateInt(Collection<Conversation> conversations, String column, int value) {
        ContentValues values = new ContentValues(1);
        values.put(column, value);
        updateAll(conversations, values);
    }

    private void updateAll(Collection<Conversation> conversations, ContentValues values) {
        List<ConversationOperation> ops = new ArrayList<>();
        for (Conversation conv : conversations) {
            ops.add(new ConversationOperation(ConversationOperation.UPDATE, conv, values));
        }
        updateBulkValues(ops);
    }

    /** Marks every message of the listed folder seen (done in the background). */
    public void markAllSeen() {
        final String mailboxId = mUri.getLastPathSegment();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ContentValues cv = new ContentValues(1);
            cv.put("flagSeen", 1);
            mContext.getContentResolver().update(EmailContent.Message.CONTENT_URI, cv,
                    "mailboxKey=? AND flagSeen=0", new String[]{mailboxId});
        });
    }

    // ---- the rows, from the underlying cursor ----

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        return mUnderlying.moveToPosition(newPosition);
    }

    @Override
    public int getCount() {
        return mUnderlying.getCount();
    }

    @Override
    public String[] getColumnNames() {
        return mUnderlying.getColumnNames();
    }

    @Override
    public String getString(int column) {
        return mUnderlying.getString(column);
    }

    @Override
    public short getShort(int column) {
        return mUnderlying.getShort(column);
    }

    @Override
    public int getInt(int column) {
        return mUnderlying.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return mUnderlying.getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return mUnderlying.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return mUnderlying.getDouble(column);
    }

    @Override
    public byte[] getBlob(int column) {
        return mUnderlying.getBlob(column);
    }

    @Override
    public int getType(int column) {
        return mUnderlying.getType(column);
    }

    @Override
    public boolean isNull(int column) {
        return mUnderlying.isNull(column);
    }

    @Override
    public Bundle getExtras() {
        return mUnderlying.getExtras();
    }

    @Override
    public void close() {
        super.close();
        mUnderlying.unregisterContentObserver(mObserver);
        mUnderlying.close();
        if (mRequeryCursor != null) {
            mRequeryCursor.close();
            mRequeryCursor = null;
        }
    }
}
