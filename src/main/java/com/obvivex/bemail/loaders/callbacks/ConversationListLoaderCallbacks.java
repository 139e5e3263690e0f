/*
 * Bridges a conversation-list loader to a caller's Callbacks using the framework LoaderManager.
 * onCreateLoader builds a ConversationCursorLoader from an Account and list Uri passed in the args
 * Bundle. onLoadFinished stores the resulting cursor and registers this object as its listener.
 * The listener methods then refresh and sync that stored cursor, and re-deliver it on data
 * changes. The listener methods all depend on onLoadFinished having run first.
 */
package com.obvivex.bemail.loaders.callbacks;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.obvivex.bemail.loaders.IDs;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.mail.browse.ConversationCursor;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.ui.ConversationCursorLoader;
import com.obvivex.mail.utils.LogUtils;

public final class ConversationListLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<ConversationCursor>, ConversationCursor.ConversationListener {

    /**
     * These are the Bundle keys callers must fill before initialising
     * IDs.LOADER_CONVERSATION_LIST.
     */
    public static final String BUNDLE_ACCOUNT_KEY = "account";
    public static final String BUNDLE_CONVERSATION_LIST_URI_KEY = "convlisturi";
    private Callbacks mCallbacks;
    private static final Log log = LogFactory.getLog(ConversationListLoaderCallbacks.class);

    /**
     * This holds the cursor from the latest onLoadFinished; the listener methods and onLoaderReset
     * act on it.
     */
    private ConversationCursor mConversationListCursor;

    public ConversationListLoaderCallbacks(Callbacks cb) {
        mCallbacks = cb;
    }

    @Override
    public Loader<ConversationCursor> onCreateLoader(int id, Bundle args) {
        if (id != IDs.LOADER_CONVERSATION_LIST) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I cannot create!",
                    id);
            return null;
        }
        // args must be non-null and carry both parcelables; if either is missing, no loader is
        // created.
        Account account = args.getParcelable(BUNDLE_ACCOUNT_KEY);
        Uri folderListUri = args.getParcelable(BUNDLE_CONVERSATION_LIST_URI_KEY);
        if (account == null || folderListUri == null) {
            return null;
        }
        ConversationCursorLoader cl = new ConversationCursorLoader(
                BmApplicationManager.getInstance().getAppContext(), account, folderListUri,
                folderListUri.toString(), false);
        return cl;
    }

    @Override
    public void onLoadFinished(Loader<ConversationCursor> loader, ConversationCursor data) {
        LogUtils.d(log, "bemail_sdk", "IN AAC.ConversationCursor.onLoadFinished, data=%s loader=%s this=%s",
                data, loader, ConversationListLoaderCallbacks.this);
        // The cursor is stored before the listener is added, so refresh, sync and data-change
        // events can reach it.
        mConversationListCursor = data;
        mConversationListCursor.addListener(this);
        if (mCallbacks != null) {
            mCallbacks.onLoadFinished(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<ConversationCursor> loader) {
        LogUtils.d(log, "bemail_sdk", "IN AAC.ConversationCursor.onLoaderReset, loader=%s this=%s", loader,
                ConversationListLoaderCallbacks.this);
        // Unregistering here stops the reset cursor from calling back into this object.
        mConversationListCursor.removeListener(this);
        if (mCallbacks != null) {
            mCallbacks.onLoaderReset();
        }
    }

    @Override
    public void onRefreshRequired() {
        // The refresh starts only when the cursor itself reports it is needed.
        if (mConversationListCursor.isRefreshRequired()) {
            mConversationListCursor.refresh();
        }
    }

    @Override
    public void onRefreshReady() {
        // Once the refreshed data is ready, sync applies it to the cursor.
        mConversationListCursor.sync();
    }

    @Override
    public void onDataSetChanged() {
        // After a data change, the same stored cursor is handed to the caller again instead of a
        // new one.
        if (mCallbacks != null) {
            mCallbacks.onLoadFinished(mConversationListCursor);
        }
    }

    public interface Callbacks {
        void onLoadFinished(Cursor data);
        void onLoaderReset();
    }
}
