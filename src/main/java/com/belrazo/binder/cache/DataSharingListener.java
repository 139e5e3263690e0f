/*
 * Callbacks through which a data-sharing client reports connection changes, replies to start,
 * stop, join and leave, and decoded sharing info, caches, blocks and pointer data. Integer results
 * are 0 on success, otherwise a result-code ordinal.
 */
package com.belrazo.binder.cache;

public interface DataSharingListener {

    boolean onStarted(int res);

    boolean onJoined(int res);

    boolean onConnected();

    boolean onDisconnected(int reason);

    boolean onStopped();

    boolean onLeft();

    boolean onSharingInfo(Geometry.PageState dsSharingInfo);

    boolean onCachesCreated(Geometry.CacheEntry[] cacheArray, int cnt);

    boolean onCachesReceived(Geometry.BlockInfo[] blkArray, int cnt);

    boolean onBlocksReceived(Geometry.BlockInfo[] blkArray, int cnt);

    boolean onMouseInfo(Geometry.ViewInfo viewInfo);

    void onProxyAuthFailed();
}
