package com.obvivex.email.provider;

import android.net.Uri;

import com.obvivex.bmcasdk.BmFolderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells who asked for a folder sync when it ends. Each listener hears once, and is given the
 * very Uri object it registered with.
 */
public final class FolderSyncStatusMonitor {
    private static final FolderSyncStatusMonitor sInstance = new FolderSyncStatusMonitor();

    private final Map<Uri, List<BmFolderManager.SyncStatusListener>> mListeners = new HashMap<>();
    private final Map<Uri, Uri> mKeys = new HashMap<>();

    private FolderSyncStatusMonitor() {
    }

    public static FolderSyncStatusMonitor getInstance() {
        return sInstance;
    }

    public synchronized void addListener(Uri syncUri, BmFolderManager.SyncStatusListener listener) {
        List<BmFolderManager.SyncStatusListener> list = mListeners.get(syncUri);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(syncUri, list);
        }
        list.add(listener);
        mKeys.put(syncUri, syncUri);
    }

    /** Reports the end of the sync started through syncUri; result is a SyncResult value. */
    public void onSyncCompleted(Uri syncUri, int result) {
        List<BmFolderManager.SyncStatusListener> list;
        Uri key;
        synchronized (this) {
            list = mListeners.remove(syncUri);
            key = mKeys.remove(syncUri);
        }
        if (list != null) {
            for (BmFolderManager.SyncStatusListener listener : list) {
                listener.onCompleted(key, result);
            }
        }
    }
}
