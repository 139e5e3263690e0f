/*
 * Creates and reports a folder cursor loader for the framework LoaderManager. The args Bundle
 * supplies the folder Uri and an optional update throttle. onCreateLoader builds an
 * ObjectCursorLoader of Folder models with that throttle applied. onLoadFinished and onLoaderReset
 * forward the outcome to a BmFolderManager.LoaderCallbacks. Only IDs.LOADER_FOLDER_CURSOR (10) is
 * accepted.
 */
package com.obvivex.bemail.loaders.callbacks;

import android.app.LoaderManager;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;

import com.obvivex.bemail.loaders.IDs;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.BmFolderManager;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.mail.content.ObjectCursor;
import com.obvivex.mail.content.ObjectCursorLoader;
import com.obvivex.mail.providers.Folder;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.LogUtils;

public class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<ObjectCursor<Folder>> {

    /**
     * Bundle keys: the throttle is a long and optional, while the Uri is required.
     */
    public static final String BUNDLE_FOLDER_UPDATE_THROTTLE = "bundle_folder_update_throttle";
    public static final String BUNDLE_FOLDER_URI = "bundle_folder_uri";
    private final BmFolderManager.LoaderCallbacks loaderCallbacks;

    private static final Log log = LogFactory.getLog(FolderLoaderCallbacks.class);
    /**
     * When no throttle is supplied, 0 is used and updates are not throttled.
     */
    private static final long DEFAULT_UPDATE_THROTTLE = 0;
    @Override
    public Loader<ObjectCursor<Folder>> onCreateLoader(int id, Bundle args) {
        if (id != IDs.LOADER_FOLDER_CURSOR) {
            LogUtils.wtf(log, "bemail_sdk", "Got an id  (%d) that I cannot create!",
                    id);
            return null;
        }
        LogUtils.d(log, "bemail_sdk", "LOADER_FOLDER_CURSOR created");
        Uri folderUri = args.getParcelable(BUNDLE_FOLDER_URI);
        // If the args do not contain the throttle key, the value falls back to
        // DEFAULT_UPDATE_THROTTLE.
        long updateThrottle = args.getLong(BUNDLE_FOLDER_UPDATE_THROTTLE, DEFAULT_UPDATE_THROTTLE);
        // Without a folder Uri there is nothing to query, so no loader is created.
        if (folderUri == null) {
            LogUtils.wtf(log, "bemail_sdk", "onCreateLoader, folder uri is null");
            return null;
        }
        LogUtils.d(log, "bemail_sdk", "onCreateLoader, id=%d, folder uri=%s, throttle=%d",
                id, folderUri.toString(), updateThrottle);
        ObjectCursorLoader<Folder> loader = new ObjectCursorLoader<Folder>(
                BmApplicationManager.getInstance().getAppContext(), folderUri, UIProvider.FOLDERS_PROJECTION,
                Folder.FACTORY);
        // The throttle is applied before the loader is returned, so it governs every content
        // update.
        loader.setUpdateThrottle(updateThrottle);
        return loader;
    }

    public FolderLoaderCallbacks(BmFolderManager.LoaderCallbacks cb) {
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
        // A null cursor is logged but still forwarded, so the receiver must handle null.
        if (data == null) {
            LogUtils.e(log, "bemail_sdk", "onLoadFinished, received null cursor from loader id: %d",
                    loader.getId());
        }
        if (loaderCallbacks != null) {
            loaderCallbacks.onLoadFinished(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<ObjectCursor<Folder>> loader) {
        LogUtils.d(log, "bemail_sdk", "onLoaderReset, loader id: %d", loader.getId());
        // The receiver is told of the reset so it can drop any reference to the old cursor.
        if (loaderCallbacks != null) {
            loaderCallbacks.onLoaderReset();
        }
    }

}
