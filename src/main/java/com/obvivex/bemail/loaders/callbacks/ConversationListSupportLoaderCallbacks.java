/*
 * Mirrors the framework conversation-list callbacks for the support-library LoaderManager, using
 * ConversationCursorSupportLoader. The caller supplies an Account and list Uri in the args Bundle.
 * When a load finishes, the cursor is kept and this object listens to it. Listener events drive
 * refresh and sync on that cursor and re-send it to Callbacks. onLoadFinished must precede any
 * listener event or reset.
 */
package com.obvivex.bemail.loaders.callbacks;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.obvivex.bemail.loaders.IDs;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.mail.browse.ConversationCursor;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.ui.ConversationCursorSupportLoader;
import com.obvivex.mail.utils.LogUtils;

public final class ConversationListSupportLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<ConversationCursor>, ConversationCursor.ConversationListener {

    /**
     * Callers put the Account and the conversation-list Uri under these keys in the loader args.
     */
    public static final String BUNDLE_ACCOUNT_KEY = "account";
    public static final String BUNDLE_CONVERSATION_LIST_URI_KEY = "convlisturi";
    private Callbacks mCallbacks;
    private static final Log log = LogFactory.getLog(ConversationListSupportLoaderCallbacks.class);

    /**
     * This is the cursor from the most recent load; every listener callback operates on this
     * field.
     */
    private ConversationCursor mConversationListCursor;

    public ConversationListSupportLoaderCallbacks(Callbacks cb) {
        mCallbacks = cb;
    }

    @Override
    public Loader<ConversationCursor> onCreateLoader(int id, Bundle args) {
        // Only IDs.LOADER_CONVERSATION_LIST (20) is handled; any other id gets null.
        if (id != IDs.LOADER_CONVERSATION_LIST) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I cannot create!",
                    id);
            return null;
        }
        Account account = args.getParcelable(BUNDLE_ACCOUNT_KEY);
        Uri folderListUri = args.getParcelable(BUNDLE_CONVERSATION_LIST_URI_KEY);
        // If either argument is missing, no loader is returned.
        if (account == null || folderListUri == null) {
            return null;
        }
        ConversationCursorSupportLoader cl = new ConversationCursorSupportLoader(
                BmApplicationManager.getInstance().getAppContext(), account, folderListUri,
                folderListUri.toString(), false);
        return cl;
    }

    @Override
    public void onLoadFinished(Loader<ConversationCursor> loader, ConversationCursor data) {
        LogUtils.d(log, "bemail_sdk", "IN AAC.ConversationCursor.onLoadFinished, data=%s loader=%s this=%s",
                data, loader, ConversationListSupportLoaderCallbacks.this);
        mConversationListCursor = data;
        // Registering makes this object receive the cursor's refresh and data-change events below.
        mConversationListCursor.addListener(this);
        if (mCallbacks != null) {
            mCallbacks.onLoadFinished(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<ConversationCursor> loader) {
        LogUtils.d(log, "bemail_sdk", "IN AAC.ConversationCursor.onLoaderReset, loader=%s this=%s", loader,
                ConversationListSupportLoaderCallbacks.this);
        // The listener is detached before the caller is told, so this object gets no further
        // cursor events.
        mConversationListCursor.removeListener(this);
        if (mCallbacks != null) {
            mCallbacks.onLoaderReset();
        }
    }

    @Override
    public void onRefreshRequired() {
        // refresh runs only if the cursor says a refresh is pending.
        if (mConversationListCursor.isRefreshRequired()) {
            mConversationListCursor.refresh();
        }
    }

    @Override
    public void onRefreshReady() {
        // sync is called when the cursor reports its refreshed data ready.
        mConversationListCursor.sync();
    }

    @Override
    public void onDataSetChanged() {
        // The stored cursor is re-sent through onLoadFinished so the caller can redraw after
        // changes.
        if (mCallbacks != null) {
            mCallbacks.onLoadFinished(mConversationListCursor);
        }
    }

    public interface Callbacks {
        void onLoadFinished(Cursor data);
        void onLoaderReset();
    }
}
