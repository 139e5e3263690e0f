/*
 * Provides the support-library version of the folder loader callbacks. It creates an
 * ObjectCursorSupportLoader of Folder models from the folder Uri and the optional update throttle
 * in the args Bundle. Results and resets are relayed to a BmFolderManager.LoaderCallbacks, which
 * may be null. Both onCreateLoader and onLoadFinished reject ids other than
 * IDs.LOADER_FOLDER_CURSOR (10).
 */
package com.obvivex.bemail.loaders.callbacks;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.obvivex.bemail.loaders.IDs;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.BmFolderManager;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.mail.content.ObjectCursor;
import com.obvivex.mail.content.ObjectCursorSupportLoader;
import com.obvivex.mail.providers.Folder;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.LogUtils;

public class FolderSupportLoaderCallbacks implements LoaderManager.LoaderCallbacks<ObjectCursor<Folder>> {

    /**
     * The caller fills these keys in the args passed to initLoader or restartLoader.
     */
    public static final String BUNDLE_FOLDER_UPDATE_THROTTLE = "bundle_folder_update_throttle";
    public static final String BUNDLE_FOLDER_URI = "bundle_folder_uri";
    private final BmFolderManager.LoaderCallbacks loaderCallbacks;

    private static final Log log = LogFactory.getLog(FolderSupportLoaderCallbacks.class);
    /**
     * 0 means no throttle, and it applies when the throttle key is missing.
     */
    private static final long DEFAULT_UPDATE_THROTTLE = 0;
    @Override
    public Loader<ObjectCursor<Folder>> onCreateLoader(int id, Bundle args) {
        // Any id other than the folder loader's id gets no loader.
        if (id != IDs.LOADER_FOLDER_CURSOR) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I cannot create!",
                    id);
            return null;
        }
        LogUtils.d(log, "bemail_sdk", "LOADER_FOLDER_CURSOR created");
        Uri folderUri = args.getParcelable(BUNDLE_FOLDER_URI);
        // getLong returns the default here when the key is absent, e.g. args with only a Uri yield
        // a throttle of 0.
        long updateThrottle = args.getLong(BUNDLE_FOLDER_UPDATE_THROTTLE, DEFAULT_UPDATE_THROTTLE);
        // The Uri is the only required argument; if it is missing, null is returned.
        if (folderUri == null) {
            LogUtils.wtf(log, "bemail_sdk", "onCreateLoader, folder uri is null");
            return null;
        }
        LogUtils.d(log, "bemail_sdk", "onCreateLoader, id=%d, folder uri=%s, throttle=%d",
                id, folderUri.toString(), updateThrottle);
        ObjectCursorSupportLoader<Folder> loader = new ObjectCursorSupportLoader<Folder>(
                BmApplicationManager.getInstance().getAppContext(), folderUri, UIProvider.FOLDERS_PROJECTION,
                Folder.FACTORY);
        // The throttle is set on the loader before the LoaderManager starts it.
        loader.setUpdateThrottle(updateThrottle);
        return loader;
    }

    public FolderSupportLoaderCallbacks(BmFolderManager.LoaderCallbacks cb) {
        loaderCallbacks = cb;
    }

    @Override
    public void onLoadFinished(Loader<ObjectCursor<Folder>> loader,
                               ObjectCursor<Folder> data) {
        if (loader.getId() != IDs.LOADER_FOLDER_CURSOR) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I don't know!",
                    loader.getId());
            return;
        }
        // The null case is only logged; the receiver still gets the null cursor.
        if (data == null) {
            LogUtils.e(log, "bemail_sdk", "onLoadFinished, received null cursor from loader id: %d",
                    loader.getId());
        }
        // Results are forwarded only when a receiver was supplied; otherwise they are dropped.
        if (loaderCallbacks != null) {
            loaderCallbacks.onLoadFinished(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<ObjectCursor<Folder>> loader) {
        LogUtils.d(log, "bemail_sdk", "onLoaderReset, loader id: %d", loader.getId());
        // The reset is passed on so the receiver stops using the cursor it was given.
        if (loaderCallbacks != null) {
            loaderCallbacks.onLoaderReset();
        }
    }

}
