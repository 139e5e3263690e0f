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
    private final Map<Uri, List<Uri>> mKeys = new HashMap<>();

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
            mKeys.put(syncUri, new ArrayList<>());
        }
        list.add(listener);
        mKeys.get(syncUri).add(syncUri);
    }

    /** Reports the end of the sync started through syncUri; result is a SyncResult value. */
    public void onSyncCompleted(Uri syncUri, int result) {
        List<BmFolderManager.SyncStatusListener> list;
        List<Uri> keys;
        synchronized (this) {
            list = mListeners.remove(syncUri);
            keys = mKeys.remove(syncUri);
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onCompleted(keys.get(i), result);
            }
        }
    }
}
