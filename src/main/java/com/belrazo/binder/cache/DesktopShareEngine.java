/*
 * Runs a screen-sharing session over a DataSharingClient through one shared engine instance, in
 * two directions chosen by the config's connected flag. When the flag is set, ScreenCapture
 * delivers frames and dirty tiles to this engine. The engine splits each tile into grid blocks,
 * digests each block to find its TileCache entry, JPEG-compresses entries that have no data yet,
 * and sends new caches and then blocks. When the flag is clear, the engine receives block lists,
 * keeps them in BlockRegistry, and requests any cache entries it lacks. Once every pending block
 * has data, it decodes the JPEGs into per-monitor pixel buffers and posts the dirty rectangles to
 * the EngineMonitorListener through UiExecutor. Callers obtain the engine with getInstance, set a
 * sink, call join or start, and end with stop or release.
 */
package com.belrazo.binder.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.belrazo.binder.cache.Geometry.BlockInfo;
import com.belrazo.binder.cache.Geometry.CacheEntry;
import com.belrazo.binder.cache.Geometry.CursorInfo;
import com.belrazo.binder.cache.Geometry.MonitorInfo;
import com.belrazo.binder.cache.Geometry.PageState;
import com.belrazo.binder.cache.Geometry.ServerInfo;
import com.belrazo.binder.cache.Geometry.Span;
import com.belrazo.binder.cache.Geometry.Tile;
import com.belrazo.binder.cache.Geometry.ViewInfo;
import com.belrazo.mxtp.MXNetworkProxy;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Most connection callbacks run their state change and sink call inside a Runnable posted to
 * UiExecutor instead of in the calling thread, so each of those Runnables checks again for fields
 * that may have been cleared before it ran.
 */
public class DesktopShareEngine implements ScreenCapture.CaptureListener, DataSharingListener {
    private static final String TAG = "f";

    /**
     * The engine sets these values itself: join sets DS_JONING, start sets DS_STARTING,
     * markStopping sets DS_STOPING, the connection callbacks set JOINED, STARTED or NOT_INIT, and
     * a proxy failure sets PROXY_AUTH_FAILED.
     */
    public enum EngineState {
        DS_NOT_INIT, DS_JOINED, DS_JONING, DS_STARTED, DS_STARTING, DS_STOPING, DS_PROXY_AUTH_FAILED
    }

    /**
     * Only isInitialized and markStopping read this field, and the sharing logic never branches on
     * it.
     */
    private EngineState mState;
    // Setting
    private ServerInfo mDsConfig;
    // The connection
    private DataSharingClient mConnection;
    // The screen capture
    private ScreenCapture mCapturer;
    // local data
    private PageState mSharingInfo;
    /**
     * On the receiving side onCachesCreated fills this cache, and it is looked up by (cacheIndex,
     * blockFlags). On the capture side findByDigest looks entries up by block digest.
     */
    private TileCache mBlockCache;
    /**
     * Holds the blocks of the latest block list until all their cache entries have arrived. A new
     * sharing info clears it, and a finished keyframe resets it.
     */
    private BlockRegistry mPendingRequests;
    // All monitors data
    private int mMonitorCount;
    /**
     * reset allocates 16 slots, and only the first mMonitorCount of them are live. onSharingInfo
     * reuses allocated slots instead of replacing them, and it stops at 16 monitors to match this
     * size.
     */
    private MonitorData[] mMonitors; // One array for all monitors
    // The buffer to read from JPEG data
    private byte[] mBlockBuf;
    /**
     * Holds 16384 ints, which is 128x128 pixels. Decoded blocks larger than that are rejected.
     * compressBlockToJpeg builds its bitmap from the start of this same buffer after computeDigest
     * has been handed it for that block.
     */
    private int[] mPixelBuf;
    /**
     * A 65536-byte work buffer, passed only to computeDigest.
     */
    private byte[] mJpegBuf;

    // The last mouse position
    private ViewInfo mMouseInfo;
    // The last cursor info, sent again by notifyMonitors()
    private CursorInfo mCursorInfo;

    /**
     * The source of pdu ids. It is read only through nextSequence, so 0 is never handed out.
     */
    private int mSequence;

    /**
     * Set while release waits for capture to stop. While it is set, getInstance returns null and
     * onScreenData abandons its loop. onCaptureStopped clears it.
     */
    private boolean mReleasing;

    private static DesktopShareEngine sInstance;
    private EngineMonitorListener mEngineSink;
    /**
     * Stored only when release could not finish at once, and called from onCaptureStopped once the
     * capturer reports that it has stopped.
     */
    private EngineStateListener mCaptureStoppedListener;

    /**
     * releaseSelf clears the sink, so a new engine needs it set again.
     */
    public void setEngineSink(EngineMonitorListener callback) {
        mEngineSink = callback;
    }

    /**
     * Creates the engine lazily. While a release is pending it returns null, so callers must
     * handle a null engine.
     */
    public static DesktopShareEngine getInstance() {
        if (sInstance == null)
            sInstance = new DesktopShareEngine();

        if (sInstance.mReleasing) {
            release(null);
            return null;
        }
        return sInstance;
    }

    /**
     * Returns true when there is no instance or the teardown completed. Returns false when a
     * release is already pending, without replacing its callback, or when stop could not finish
     * synchronously. In that last case mReleasing stays true, the callback is kept, and
     * onCaptureStopped later invokes it and calls release again.
     */
    public static boolean release(EngineStateListener callback) {
        if (sInstance != null) {
            if (sInstance.mReleasing)
                return false;
            sInstance.mReleasing = true;
            if (!sInstance.releaseSelf()) {
                sInstance.mCaptureStoppedListener = callback;
                return false;
            }
            sInstance.mReleasing = false;
            sInstance = null;
        }
        return true;
    }

    /**
     * Private, so the only way to create an engine is getInstance, and each engine starts from
     * reset's fresh buffers and state.
     */
    private DesktopShareEngine() {
        Log.d(TAG, "DSEngineController");
        reset();
    }

    /**
     * Tears nothing down until stop succeeds, so a capturer that is still running keeps the
     * connection and caches alive until the deferred release.
     */
    private boolean releaseSelf() {
        Log.w(TAG, "releaseMe start");
        if (!stop()) {
            Log.w(TAG, "releaseMe need wait to stop DS");
            return false;
        }

        ScreenCapture.release();
        mEngineSink = null;
        releaseConnection();
        mBlockCache = null;
        mPendingRequests = null;
        mMonitors = null;
        mDsConfig = null;
        return true;
    }

    /**
     * Clearing the listener before close keeps any callback raised during or after the close from
     * reaching this engine.
     */
    private void releaseConnection() {
        if (mConnection != null) {
            mConnection.setListener(null);
            mConnection.close();
            mConnection = null;
        }
    }

    /**
     * Called only from the constructor. Because the buffers it allocates are reused for every
     * block, decoding and compression must not overlap.
     */
    private void reset() {
        mMonitorCount = 0;
        mMonitors = new MonitorData[16];
        mBlockCache = new TileCache();
        mPendingRequests = new BlockRegistry();
        mBlockBuf = new byte[16384];
        mPixelBuf = new int[16384];
        mJpegBuf = new byte[256 * 256];
        mMouseInfo = new ViewInfo();
        mCursorInfo = null;
        mReleasing = false;
        mSequence = 0;
        mState = EngineState.DS_NOT_INIT;
    }

    public boolean isInitialized() {
        return mState != EngineState.DS_NOT_INIT;
    }

    /**
     * Sets NOT_INIT first. Without a config there is nothing to stop, so it returns true. With the
     * connected flag set, the result is stopCapture's, which is false while the capturer cannot
     * stop yet. Otherwise it leaves the session.
     */
    public boolean stop() {
        Log.w(TAG, "stopDesktopShare ");
        mState = EngineState.DS_NOT_INIT;
        if (mDsConfig == null)
            return true;
        if (mDsConfig.connected) {
            markStopping();
            return stopCapture();
        } else
            return leave();
    }

    /**
     * Tells the server to stop sharing only once, guarded by the STOPING state.
     */
    private void markStopping() {
        Log.w(TAG, "stopDS mState=" + mState);
        if (mState == EngineState.DS_STOPING)
            return;
        if (mConnection != null)
            mConnection.stopDataSharing();
        mState = EngineState.DS_STOPING;
    }

    // Sends every monitor snapshot and the last cursor to the sink again
    public void notifyMonitors() {
        // For un-initial state, just return
        if (mSharingInfo == null || mMonitors == null)
            return;

        // Walks only monitors that both the sharing info and the array can hold. It sends each
        // snapshot only on the side where the config's connected flag is clear, and it re-sends
        // the cached cursor once per monitor.
        for (int i = 0; i < mSharingInfo.monitors.count && i < mMonitors.length; i++) {
            MonitorData monData = mMonitors[i];
            // Check monitor data
            if (monData != null && mEngineSink != null && !mDsConfig.connected) {
                mEngineSink.onMonitorSnapshot(monData.screenInfo, monData.getPixels());
                mEngineSink.onCursorChanged(mCursorInfo);
            }
        }
    }

    /**
     * Reuses one connection across calls and only starts connecting here. The actual join request
     * is sent from onConnected, which picks joinDataSharing because the connected flag is clear.
     * Always returns true.
     */
    public boolean join(ServerInfo config, MXNetworkProxy networkProxy) {
        Log.d(TAG, "JoinDS dsConfig=" + config.toString());
        mDsConfig = config;
        // Create new connection if it's not exist.
        if (mConnection == null) {
            mConnection = new DataSharingClient();
            mConnection.setListener(this);
        }
        if (mConnection != null) {
            mConnection.connect(config, networkProxy);
        }
        mState = EngineState.DS_JONING;
        return true;
    }

    /**
     * Like join, but it also creates the capturer on the first start, with this engine as its
     * listener. onConnected then sends startDataSharing when the connected flag is set.
     */
    public boolean start(ServerInfo config, MXNetworkProxy networkProxy) {
        Log.d(TAG, "StartDS dsConfig=" + config.toString());
        mDsConfig = config;
        // Create new connection if it's not exist.
        if (mConnection == null) {
            mConnection = new DataSharingClient();
            mConnection.setListener(this);
        }
        if (mConnection != null) {
            mConnection.connect(config, networkProxy);
        }

        // Create the screen capture on first start only
        if (mCapturer == null) {
            mCapturer = ScreenCapture.getInstance(this);
        }

        mState = EngineState.DS_STARTING;
        return true;
    }

    private boolean leave() {
        Log.w(TAG, "Leave DS ");
        if (mConnection != null)
            return mConnection.leaveDataSharing();
        return true;
    }

    /**
     * Returns false when nothing is configured. Otherwise the start or join request is posted, and
     * the posted code checks the connection and config again because stop or release may have
     * cleared them by then.
     */
    @Override
    public boolean onConnected() {
        Log.w(TAG, "OnOpened");

        if (mConnection != null && mDsConfig != null) {
            UiExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mConnection != null && mDsConfig != null) {
                        if (mDsConfig.connected)
                            mConnection.startDataSharing(mDsConfig.dsId);
                        else
                            mConnection.joinDataSharing(mDsConfig.dsId);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Any disconnect, whatever the error code, drops the engine to NOT_INIT and reports onClosed.
     */
    @Override
    public boolean onDisconnected(final int errCode) {
        Log.w(TAG, "OnClosed errCode=" + errCode);
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mState = EngineState.DS_NOT_INIT;
                if (mEngineSink != null) {
                    mEngineSink.onClosed();
                }
            }
        });
        return true;
    }

    /**
     * An errCode above 0 is a failure, and 0 or below counts as success. When no sink is set
     * nothing is posted, so the state stays DS_STARTING.
     */
    @Override
    public boolean onStarted(final int errCode) {
        Log.w(TAG, "OnDSTpStart errCode=" + errCode);
        if (mEngineSink != null) {
            if (errCode > 0) {
                UiExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mState = EngineState.DS_NOT_INIT;
                        if (mEngineSink != null) {
                            mEngineSink.onClosed();
                        }
                    }
                });
            } else { // Succeeded.
                UiExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mState = EngineState.DS_STARTED;
                        if (mEngineSink != null) {
                            mEngineSink.onStarted();
                        }
                    }
                });
            }
        }
        return true;
    }

    @Override
    public boolean onStopped() {
        Log.w(TAG, "OnDSTpStop");
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mState = EngineState.DS_NOT_INIT;
                if (mEngineSink != null) {
                    mEngineSink.onStopped();
                }
            }
        });
        return true;
    }

    /**
     * Unlike onStarted, this posts even without a sink, so the state always follows the join
     * result. A successful join is reported through the same onStarted sink call.
     */
    @Override
    public boolean onJoined(final int errCode) {
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "OnDSTpJoin errCode=" + errCode + " mEngineSink=" + mEngineSink);
                if (errCode > 0) {
                    mState = EngineState.DS_NOT_INIT;
                    if (mEngineSink != null) {
                        mEngineSink.onClosed();
                    }
                } else {
                    mState = EngineState.DS_JOINED;
                    if (mEngineSink != null) {
                        mEngineSink.onStarted();
                    }
                }
            }
        });
        return true;
    }

    /**
     * Only the state changes here, and no sink method is called on leave.
     */
    @Override
    public boolean onLeft() {
        Log.w(TAG, "OnDSTpLeave");
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mState = EngineState.DS_NOT_INIT;
            }
        });
        return true;
    }

    /**
     * Called both from the connection and from onFrameReady on the capture side. It posts removal
     * of the old monitors, drops pending blocks that refer to the old layout, and then refills the
     * monitor slots.
     */
    @Override
    public boolean onSharingInfo(PageState sharingInfo) {
        Log.w(TAG, "OnDSTpSharingInfo dsSharingInfo=" + sharingInfo);
        // Remove all exist monitors
        removeAllMonitors();
        // Clear the last pending request
        mPendingRequests.clear();
        // Keep the new sharing info
        mSharingInfo = sharingInfo;
        // For 3 monitors, slots 0 to 2 are filled or updated, mMonitorCount ends at 3, and each
        // snapshot is posted only when the connected flag is clear.
        for (int i = 0; i < sharingInfo.monitors.count && i < mMonitors.length; i++) {
            MonitorData monData = mMonitors[i];
            Log.e(TAG, "OnDSTpSharingInfo i=" + i + " monInfo=" + sharingInfo.monitors.items[i].toString());
            if (monData == null) {
                mMonitors[i] = new MonitorData(sharingInfo.monitors.items[i]);
            } else {
                mMonitors[i].setScreenInfo(sharingInfo.monitors.items[i]);
            }
            // removeAllMonitors zeroed mMonitorCount, and the count rises in step with i, so this
            // slot is the one just filled.
            final MonitorData newest = mMonitors[mMonitorCount];
            if (mEngineSink != null && !mDsConfig.connected) {
                UiExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEngineSink != null)
                            mEngineSink.onMonitorSnapshot(newest.screenInfo, newest.getPixels());
                    }
                });
            }
            mMonitorCount++;
            if (mMonitorCount >= 16)
                break;
        }
        return true;
    }

    /**
     * count must not exceed cache.length. Entries are added as given, with no check for
     * duplicates.
     */
    @Override
    public boolean onCachesCreated(CacheEntry[] cache, int count) {
        for (int i = 0; i < count; i++) {
            mBlockCache.put(cache[i]);
        }
        return true;
    }

    // Client side
    @Override
    public boolean onBlocksReceived(BlockInfo[] blocks, int count) {
        // Every block is recorded as pending, and each missing (cacheIndex, blockFlags) pair is
        // requested once. For example, blocks (5,1), (5,1) and (7,1) with neither entry cached
        // send one request for 2 entries. If nothing is missing, the keyframe is applied at once.
        BlockInfo missedBlks[] = new BlockInfo[count];
        int missedCount = 0;
        for (int i = 0; i < count; i++) {
            BlockInfo curBlk = blocks[i];
            // The registry must hold every block of the list, cached or not, because
            // updatePendingKeyframe walks the registry, not this array.
            mPendingRequests.updateBlock(curBlk);
            // Try get from local cache
            CacheEntry curCache = mBlockCache.get(curBlk.cacheIndex, curBlk.blockFlags);
            // We don't have this cache, record and request from server side
            if (curCache == null) {
                boolean bDuplicate = false;
                for (int k = 0; k < missedCount; k++) {
                    if (missedBlks[k].blockFlags == curBlk.blockFlags && missedBlks[k].cacheIndex == curBlk.cacheIndex) {
                        bDuplicate = true;
                        break;
                    }
                }
                if (!bDuplicate) {
                    missedBlks[missedCount++] = curBlk;
                }
            }
        }

        // With entries missing but no connection, control reaches the else branch, where
        // updatePendingKeyframe finds the gap and returns false without drawing.
        if (missedCount > 0 && mConnection != null) {
            Log.w(TAG, "OnDSTpBlocks miss blocks=" + missedCount);
            if (!mConnection.requestCaches(missedBlks, missedCount)) {
                Log.e(TAG, "OnDSTpBlocks failed to request missed blocks");
            }
        } else {
            // If all cache block included, means the keyframe ready to update.
            updatePendingKeyframe();
        }

        removeUnusedBlocks();

        return true;
    }

    /**
     * Calls refresh for each cache index still referenced by a pending block. Which entries are
     * dropped is decided inside TileCache.
     */
    private void removeUnusedBlocks() {
        /* Remove caches not used */
        if (mPendingRequests != null && mBlockCache != null) {
            for (int i = 0; i < mPendingRequests.size(); i++) {
                final BlockInfo block = mPendingRequests.getBlock(i);
                mBlockCache.refresh(block.cacheIndex);
            }
        }
    }

    // Check all blocks and cache included a keyframe, UI synchronized
    private boolean updatePendingKeyframe() {
        // Update if all cached ready
        for (int i = 0; i < mPendingRequests.size(); i++) {
            // The first pass is a gate: nothing is drawn until every pending block can be served
            // from the cache. If it fails, the registry is kept so that a later onCachesReceived
            // can retry.
            BlockInfo block = mPendingRequests.getBlock(i);
            if (block == null)
                continue;
            // Lookup in cache
            CacheEntry cur = mBlockCache.get(block.cacheIndex, block.blockFlags);
            // Note: for empty cache, the returned value is null, shows no need
            // to update UI.
            if (cur == null && (block.cacheIndex != 0 || block.blockFlags != 0)) {
                Log.e(TAG, "AttendeeCheckPendingKeyframe have pending request, block=" + block.toString());
                return false;
            }
        }

        // Ready to update rectangle
        Rect finalRect = new Rect(0, 0, 0, 0); // All changed tiles
        // Skips empty blocks. blockCount is passed to findMonitor as the monitor id.
        for (int i = 0; i < mPendingRequests.size(); i++) {
            BlockInfo block = mPendingRequests.getBlock(i);
            if (block.blockCount == 0 || block.blockFlags == 0)
                continue;
            if (block.cacheIndex == 0)
                continue;
            MonitorData curMonitor = findMonitor(block.blockCount);
            if (curMonitor == null) {
                Log.w(TAG, "Not this monitor");
                continue;
            }
            // Basic update (JPEG Tile)
            // Lookup in cache
            CacheEntry curCache = mBlockCache.get(block.cacheIndex, block.blockFlags);
            if (curCache != null) {
                updateMonitorData(curCache, curMonitor, block.rcBlock);
            }
            // Find the min rectangle
            Rect blockRect = new Rect(block.rcBlock);
            // Converting to screen coordinates lets blocks from different monitors merge into one
            // rectangle.
            curMonitor.offsetToScreen(blockRect);

            if (blockRect.left == 0 && blockRect.right == 0 && blockRect.top == 0 && blockRect.bottom == 0)
                Log.w(TAG, "Empty update block RECT");
            // The first block replaces the zero rect. If that block was skipped, Rect.union on the
            // still-empty rect simply takes the next block's bounds.
            if (i == 0)
                finalRect = blockRect;
            else
                finalRect.union(blockRect);
        }

        // The list is cleared even when no monitor is drawn, so each block list is applied at most
        // once.
        mPendingRequests.reset(); // clear pending list

        // A zero width or height means nothing visible changed. That still counts as success,
        // since the pending list is already consumed.
        if (finalRect.right - finalRect.left == 0 || finalRect.bottom - finalRect.top == 0) {
            Log.w(TAG, "update Rect is zero");
            return true;
        }

        // Update screens
        for (int i = 0; i < mMonitorCount; i++) {
            // For example, finalRect (1900,0,2000,100) with monitors at (0,0,1920,1080) and
            // (1920,0,3840,1080) gives pieces (1900,0,1920,100) and (1920,0,2000,100). Each piece
            // is shifted back to its monitor's local coordinates.
            Rect rcInter = new Rect(finalRect);
            if (!rcInter.intersect(mMonitors[i].screenInfo.rcMonitor))
                continue;
            mMonitors[i].offsetToLocal(rcInter);

            final MonitorData monitor = mMonitors[i];
            final Rect clipped = rcInter;
            Log.d(TAG, "AttendeeCheckPendingKeyframe ready to update UI");
            UiExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mEngineSink != null)
                        mEngineSink.onMonitorUpdated(monitor.screenInfo, clipped, monitor.getPixels());
                    else
                        Log.e(TAG, "mEngineSink is NULL, fail to update UI");
                }
            });
        }
        return true;
    }

    /**
     * A linear scan over the live slots only. It returns null when no monitor has that id, and the
     * callers skip the block or tile.
     */
    private MonitorData findMonitor(int id) {
        for (int i = 0; i < mMonitorCount; i++) {
            if (mMonitors[i].screenInfo.monitorId == id) {
                return mMonitors[i];
            }
        }
        return null;
    }

    /**
     * Posts one removal per live monitor and zeroes the count. The slot objects remain and are
     * reused by onSharingInfo.
     */
    private void removeAllMonitors() {
        for (int i = 0; i < mMonitorCount; i++) {
            MonitorData monData = mMonitors[i];
            final MonitorInfo info = new MonitorInfo(monData.screenInfo);
            if (mEngineSink != null) {
                UiExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEngineSink != null) {
                            mEngineSink.onMonitorRemoved(info);
                        }
                    }
                });
            }
        }
        mMonitorCount = 0;
    }

    // If curCache is a JPEG cache, copy its data to the monitor data
    private boolean updateMonitorData(CacheEntry curCache, MonitorData pMonData, Rect rcBlock) {
        // Only entries with type1 10, the value onScreenData writes after compressing, are
        // decoded. Any other type returns false and leaves the monitor unchanged.
        int[] pBmpBuf = null;

        if (curCache.type1 == 10) {
            // 1. Read to jpeg buffer(mBlockBuf)
            if (!ensureBlockBuf(curCache.dataSize1)) {
                Log.e(TAG, "Invalid cache data size=" + curCache.dataSize1);
                return false;
            }
            // Copies the entry's first chunk only, and the decode then reads dataSize1 bytes of
            // it.
            curCache.source.getChunks(0).getData().copyTo(mBlockBuf, 0);
            // 2. Decode jpeg to bitmap
            Bitmap bitmap = BitmapFactory.decodeByteArray(mBlockBuf, 0, curCache.dataSize1);
            if (bitmap == null) {
                Log.e(TAG, "Failed to decode JPEG data");
                return false;
            }
            // The multiply is done in long so huge dimensions cannot wrap. A 128x128 block (16384
            // pixels) fits, and 129x128 (16512) is rejected.
            if ((long) bitmap.getWidth() * bitmap.getHeight() > mPixelBuf.length) {
                Log.e(TAG, "JPEG block too large");
                bitmap.recycle();
                return false;
            }
            // 3. Copy bitmap to buffer
            bitmap.getPixels(mPixelBuf, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            pBmpBuf = mPixelBuf;
            bitmap.recycle();
        } else {
            Log.w(TAG, "The data isn't JPEG");
        }

        // Update to Monitor data buffer
        if (pBmpBuf == null || pMonData == null) {
            Log.e(TAG, "pBmpBuf is null or pMonitorData is null");
            return false;
        }

        if (!pMonData.copyRegion(pBmpBuf, rcBlock)) {
            Log.e(TAG, "Update Mointor Dta Failed");
            return false;
        }
        return true;
    }

    /**
     * Rejects negative sizes and only ever grows the buffer. A size of 20000 replaces the
     * 16384-byte buffer with a new one, and the old contents are not kept.
     */
    private boolean ensureBlockBuf(int size) {
        if (size < 0)
            return false;
        if (size > mBlockBuf.length)
            mBlockBuf = new byte[size];
        return true;
    }

    @Override
    public boolean onCachesReceived(BlockInfo[] blocks, int count) {
        // onMouseInfo requests cursor images as one block with pos 0, so a single reply of that
        // shape is taken as the cursor and does not trigger a keyframe check.
        if (count == 1 && blocks[0].pos == 0) {
            Log.w(TAG, "Mouse cache come back");
            sendCursorFromCache();
            return true;
        }
        /* Basic sequence cache updated */
        updatePendingKeyframe();
        return true;
    }

    @Override
    public boolean onMouseInfo(final ViewInfo info) {
        // pageIndex 0 with top 0 hides the cursor. mCursorInfo is cleared only when a sink exists.
        if (info.pageIndex == 0 && info.top == 0) {
            if (mEngineSink != null) {
                mCursorInfo = null;
                UiExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEngineSink != null) {
                            mEngineSink.onCursorChanged(null);
                        }
                    }
                });
            }
            return true;
        }

        // A new non-zero top means a new cursor image. mMouseInfo is stored before the request so
        // that the reply handler, sendCursorFromCache, reads the matching index and flags.
        if (mMouseInfo.top != info.top && info.top != 0) {
            mMouseInfo = info;

            // Show the cursor by cache
            if (!sendCursorFromCache()) {
                BlockInfo[] block = { new BlockInfo() };
                block[0].blkIndex = 0;
                block[0].blockPduId = 0;
                block[0].pos = 0;
                int x2 = info.origin.x + info.extent.x;
                int y2 = info.origin.y + info.extent.y;
                // For example, origin (10,20) with extent (32,32) gives the rect (10,20,42,52).
                // The cache is keyed by left as the index and top as the flags, as in
                // sendCursorFromCache.
                Rect rect = new Rect(info.origin.x, info.origin.y, x2, y2);
                block[0].rcBlock = rect;
                block[0].blockFlags = info.top;
                block[0].cacheIndex = info.left;
                if (mConnection != null) {
                    Log.w(TAG, "OnDSTpMouseInfo reqyest cursor");
                    mConnection.requestCaches(block, 1);
                }
                // Returns false when the image had to be requested, and the cursor is shown later
                // from onCachesReceived.
                return false;
            }

            return true;
        }
        // With the same top, only the position and type change, so the CursorInfo is sent without
        // image fields.
        mMouseInfo = info;
        // Prepare and notify view
        final CursorInfo cursor = new CursorInfo();
        cursor.type = mMouseInfo.pageIndex;
        cursor.location = mMouseInfo.origin;
        mCursorInfo = cursor;
        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mEngineSink != null)
                    mEngineSink.onCursorChanged(cursor);
            }
        });

        return true;
    }

    // Return NO for download, YES for successfully send.
    boolean sendCursorFromCache() {
        // Get cache to update
        CacheEntry curCache = mBlockCache.get(mMouseInfo.left, mMouseInfo.top);
        // Uses the same (left, top) key as the request built in onMouseInfo.
        if (curCache != null) {
            if (!ensureBlockBuf(curCache.dataSize1)) {
                Log.e(TAG, "Invalid cursor data size=" + curCache.dataSize1);
                return false;
            }
            final CursorInfo cursor = new CursorInfo();
            cursor.type = mMouseInfo.pageIndex;
            cursor.location = mMouseInfo.origin; // pos

            // size
            cursor.image.size = mMouseInfo.extent;
            // Anchor point
            cursor.image.offset = mMouseInfo.anchor;
            cursor.image.width = curCache.type1;
            cursor.image.height = curCache.dataSize1;
            curCache.source.getChunks(0).getData().copyTo(mBlockBuf, 0);
            // mBlockBuf is reused by later decodes, so the sink gets a clone. The clone has the
            // buffer's full length, which can be more than dataSize1.
            cursor.image.pixels = mBlockBuf.clone();
            // Without a sink the cursor is neither buffered nor sent, yet the method still returns
            // true.
            if (mEngineSink != null) {
                // Buffer the info
                mCursorInfo = cursor;
                UiExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEngineSink != null)
                            mEngineSink.onCursorChanged(cursor);
                    }
                });
            }
            return true;
        }
        Log.e(TAG, "AttendeeCheckPendingMouseInfo not found");
        return false;
    }

    /**
     * Before start has created a capturer, startCapture returns false, so the view is ignored
     * until then.
     */
    public void onViewChanged(View view) {
        Log.w(TAG, "onViewChanged sharedView=" + view);
        if (mCapturer != null)
            mCapturer.setSharedView(view);
        else
            startCapture(view);
    }

    public boolean startCapture(View view) {
        Log.w(TAG, "startCapture");
        if (mCapturer == null)
            return false;
        return mCapturer.startCapture(view);
    }

    /**
     * Returns false while the capturer cannot stop yet. In that case the capturer and its listener
     * are kept so that onCaptureStopped can finish the release.
     */
    public boolean stopCapture() {
        Log.w(TAG, "stopCapture");
        if (mCapturer != null) {
            if (!mCapturer.stopCapture())
                return false;
            mCapturer.setListener(null);
            mCapturer = null;
        }
        return true;
    }

    /**
     * Completes a deferred release. The stored callback runs first, then release(null) runs
     * releaseSelf again, and if that still cannot stop the engine returns to the releasing state.
     */
    @Override
    public void onCaptureStopped() {
        Log.w(TAG, "onDSCaptureStopped");

        UiExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mReleasing = false;
                if (mCaptureStoppedListener != null) {
                    mCaptureStoppedListener.onStopped();
                }
                release(null);
            }
        });
    }

    /**
     * Applies the captured layout locally first, so the monitors exist before tiles arrive, then
     * sends it to the other participants. The connection field is read once so a concurrent clear
     * cannot slip in between the check and the call.
     */
    @Override
    public void onFrameReady(PageState sharingInfo) {
        Log.w(TAG, "onDSKeSharingInfo sharingInfo=" + sharingInfo.toString());
        onSharingInfo(sharingInfo); // Store data
        // Send to sharing participants
        DataSharingClient connection = mConnection;
        if (connection != null)
            connection.sendSharingInfo(sharingInfo);
    }

    /**
     * Has no effect before start has created the capturer.
     */
    public void setExcludedViews(List<String> views) {
        if (mCapturer != null)
            mCapturer.setExcludedClassNames(views);
    }

    /**
     * The fields are copied to locals so that a release clearing them mid-loop cannot cause a
     * failure partway through the tile.
     */
    @Override
    public void onScreenData(Tile tile) {
        Log.w(TAG, "onDSKeScreenData");
        TileCache mCache = mBlockCache;
        BlockRegistry mBlockPool = mPendingRequests;
        DataSharingClient mConnection = this.mConnection;
        if (mCache == null || mBlockPool == null || mConnection == null)
            return;
        // tile.index is used as the monitor id. The monitor's pixels are updated before any
        // digest, because the blocks are read from them.
        MonitorData curMonitor = findMonitor(tile.index);
        if (curMonitor == null)
            return;
        // Update this pixels
        if (!curMonitor.updatePixels(tile)) {
            Log.e(TAG, "onDSKeScreenData update screen data failed!");
            return;
        }

        int iBlockWidth = curMonitor.screenInfo.rcMonitor.width();
        int iBlockHeight = curMonitor.screenInfo.rcMonitor.height();
        Rect curBlockRect;
        ArrayList<CacheEntry> updatedCaches = new ArrayList<>();
        ArrayList<BlockInfo> updatedBlocks = new ArrayList<>();

        // Calculate MD5 for every N pixels by N * N
        Rect alignedRect = new Rect(tile.srcRect);
        // Snaps srcRect outward to whole blocks and clamps it to the width and height of
        // tile.dirtyRect.
        alignToGrid(tile.dirtyRect, mSharingInfo.position, alignedRect);
        // position.start is the block width and position.end is the block height. With 64x64
        // blocks, srcRect (70,10,130,50) becomes (64,0,192,64) before clamping.
        for (int iCurHeight = alignedRect.top; iCurHeight < alignedRect.bottom; iCurHeight += mSharingInfo.position.end) {
            for (int iCurWidth = alignedRect.left; iCurWidth < alignedRect.right; iCurWidth += mSharingInfo.position.start) {
                if (mReleasing) {
                    Log.w(TAG, "onDSKeScreenData engine is releasing, quit");
                    return;
                }
                // Split image into MD5 blocks, and compute the digest
                curBlockRect = createBlockRect(iBlockWidth, iBlockHeight, iCurHeight, iCurWidth);
                byte[] md5Result = mCache.computeDigest(curMonitor, curBlockRect, mJpegBuf, mPixelBuf);

                CacheEntry foundCache = mCache.findByDigest(md5Result);
                if (foundCache == null) {
                    Log.e(TAG, " onDSKeScreenData Can't find cache for MD5=" + md5Result
                            + " blockRect=" + curBlockRect.toString());
                    // One missing digest abandons the whole tile, and entries and blocks collected
                    // for earlier cells are dropped without being sent.
                    return;
                }
                // Compute the block index
                int iBlockIndex = computeBlockId(curMonitor.screenInfo.monitorId, curBlockRect, mSharingInfo.position);
                // A pduId of 0 marks an entry that has no data yet, which is reliable because
                // nextSequence never returns 0. If compression fails, the entry is still queued
                // with pduId 0.
                if (foundCache.pduId == 0) {
                    byte[] result = compressBlockToJpeg(curMonitor, curBlockRect, iBlockIndex);
                    if (result != null) {
                        foundCache.type1 = 10;
                        foundCache.pduId = nextSequence();
                        foundCache.dataSize1 = result.length;
                        foundCache.header = result;
                    }
                    updatedCaches.add(foundCache);
                }

                // Only blocks the registry does not already match to this entry's pduId get a
                // fresh pdu id and are sent, so unchanged cells cost no traffic.
                if (!mBlockPool.isBlockMatch(iBlockIndex, foundCache.pduId)) {
                    // Pdu ID increase
                    int iPduId = nextSequence();
                    BlockInfo newBlock = mBlockPool.putBlock(curMonitor.screenInfo.monitorId,
                            iPduId, iBlockIndex, curBlockRect, foundCache.index, foundCache.pduId);
                    if (newBlock == null) {
                        return;
                    }
                    updatedBlocks.add(newBlock);
                }
            }
        }

        if (mReleasing)
            return;
        // Caches are sent before the blocks that reference them.
        if (updatedCaches.size() > 0) {
            // Create caches
            mConnection.createCaches(updatedCaches);
        }

        removeUnusedBlocks();

        if (updatedBlocks.size() > 0) {
            // Create blocks
            mConnection.createBlocks(updatedBlocks);
        }
    }

    /**
     * For a monitor 1000 wide with 64-pixel blocks, x 960 gives right 1024, which is clamped to
     * 1000.
     */
    private Rect createBlockRect(int iBlockWidth, int iBlockHeight, int iStartPixelY, int iStartPixelX) {
        Rect curBlockRect = new Rect();
        curBlockRect.left = iStartPixelX;
        curBlockRect.top = iStartPixelY;
        curBlockRect.right = curBlockRect.left + (int) mSharingInfo.position.start;
        curBlockRect.bottom = curBlockRect.top + (int) mSharingInfo.position.end;
        // Clamp right and bottom to the monitor size
        if (curBlockRect.right > iBlockWidth)
            curBlockRect.right = iBlockWidth;
        if (curBlockRect.bottom > iBlockHeight)
            curBlockRect.bottom = iBlockHeight;
        return curBlockRect;
    }

    /**
     * After Integer.MAX_VALUE the counter wraps to negative values. Only 0 is skipped.
     */
    private int nextSequence() {
        // Never hand out 0
        mSequence++;
        if (mSequence == 0)
            mSequence = 1;
        return mSequence;
    }

    /**
     * Computes (column+1) + 100*(row+1) + 10000*monitorId. Monitor 2, top 128, left 192 with 64x64
     * blocks gives 4 + 300 + 20000 = 20304. Ids stay distinct only up to 99 columns and 99 rows
     * per monitor.
     */
    int computeBlockId(int iMonitorId, Rect curBlockRect,
            Span mSpan) {
        int iCurHHeight = curBlockRect.top / (int) mSpan.end + 1;
        int iCurHWidth = curBlockRect.left / (int)mSpan.start + 1;
        return iCurHWidth + 100 * iCurHHeight + 10000 * iMonitorId;
    }

    /**
     * Builds an ARGB bitmap from the first width*height ints of mPixelBuf and encodes it as JPEG
     * at quality 75. Empty rects return null.
     */
    private byte[] compressBlockToJpeg(MonitorData curMonitor,
            Rect curBlockRect, int iBlockIndex) {
        if (curBlockRect.width() <= 0 || curBlockRect.height() <= 0)
            return null;
        // Convert block data to jpeg
        // Note: Especially the rows!!!
        Bitmap bmp = Bitmap.createBitmap(mPixelBuf,
                curBlockRect.width(), curBlockRect.height(), Bitmap.Config.ARGB_8888);
        if (bmp == null) {
            Log.e(TAG, "CompressBlockDataToJpeg fail to create Bitmap by buffer");
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
        // Compress to JPEG stream
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        bmp.recycle();
        return baos.toByteArray();
    }

    // Aligns alignedRect to the block grid and clamps it to screenSize
    boolean alignToGrid(Rect screenSize, Span span, Rect alignedRect) {
        // Snapping always adds one block past the right and bottom edges, even when they are
        // already aligned: right 128 with a span of 64 becomes 192, then the clamp applies. A span
        // of zero or less skips snapping, and the method always returns true.
        if (span.start > 0 && span.end > 0) {
            int iStartIndexX = (int) (alignedRect.left / span.start);
            int iEndIndexX = (int) (alignedRect.right / span.start) + 1;
            alignedRect.left = (int) (iStartIndexX * span.start);
            alignedRect.right = (int) (iEndIndexX * span.start);
            int iStartIndexY = (int) (alignedRect.top / span.end);
            int iEndIndexY = (int) (alignedRect.bottom / span.end) + 1;
            alignedRect.top = (int) (iStartIndexY * span.end);
            alignedRect.bottom = (int) (iEndIndexY * span.end);
        }

        int width = screenSize.width();
        int height = screenSize.height();
        // Clamp right and bottom to the screen size
        if (alignedRect.right > width)
            alignedRect.right = width;
        if (alignedRect.bottom > height)
            alignedRect.bottom = height;
        return true;
    }

    /**
     * Runs in the caller's thread, not through UiExecutor. Dropping the connection makes the next
     * join or start create a new one.
     */
    @Override
    public void onProxyAuthFailed() {
        releaseConnection();
        mState = EngineState.DS_PROXY_AUTH_FAILED;
        if (mEngineSink != null) {
            mEngineSink.onProxyAuthFailed();
        }
    }

    // Callbacks on UI
    public interface EngineMonitorListener {
        /**
         * The engine calls every method except onProxyAuthFailed from Runnables posted to
         * UiExecutor.
         */
        void onMonitorRemoved(MonitorInfo info);

        /**
         * rcDirty is in the monitor's local coordinates, and pCanvas is that monitor's whole pixel
         * array from getPixels.
         */
        void onMonitorUpdated(MonitorInfo info, Rect rcDirty, int[] pCanvas);

        /**
         * Called only when the config's connected flag is clear.
         */
        void onMonitorSnapshot(MonitorInfo info, int[] pixels);

        void onClosed();

        void onStarted();

        void onStopped();

        void onCursorChanged(CursorInfo info);

        void onProxyAuthFailed();
    }

    public interface EngineStateListener {
        /**
         * Called once a release that waited on the capturer has been able to proceed.
         */
        void onStopped();
    }
}
