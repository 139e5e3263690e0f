/*
 * Speaks a session protocol over a WebSocket. Each outgoing call builds a protobuf SessionMessage
 * with a data type, a fresh random token and the session id, then hands it to sendRequest, which
 * queues the send on the Reactor event queue. connect likewise defers socket creation to the
 * Reactor, and the socket reports back through onOpen, onClose and onData with this object as
 * handler. Incoming bytes are parsed and dispatched by data type: start, stop, join and leave
 * replies each get a handler, while other successful messages may carry sharing info, manifests,
 * snapshots and pointer info, all forwarded to the listener.
 */
package com.belrazo.binder.cache;

import android.graphics.Rect;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.belrazo.binder.cache.CacheMessages.BlockList;
import com.belrazo.binder.cache.CacheMessages.CacheData;
import com.belrazo.binder.cache.CacheMessages.CacheSnapshot;
import com.belrazo.binder.cache.CacheMessages.CacheType;
import com.belrazo.binder.cache.CacheMessages.Chunk;
import com.belrazo.binder.cache.CacheMessages.DataType;
import com.belrazo.binder.cache.CacheMessages.Extent;
import com.belrazo.binder.cache.CacheMessages.Manifest;
import com.belrazo.binder.cache.CacheMessages.ResultCode;
import com.belrazo.binder.cache.CacheMessages.SessionMessage;
import com.belrazo.binder.net.BaseEvent;
import com.belrazo.binder.net.Reactor;
import com.belrazo.binder.net.WebSocketClient;
import com.belrazo.mxtp.MXNetworkProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class DataSharingClient extends StreamHandler {
    private static String TAG = "g";

    /**
     * Created on the Reactor thread by initSocket and set to null by close2 and onClose; while it
     * is null, every send is logged and dropped.
     */
    private WebSocketClient clientSocket;

    /**
     * Set by connect before socket creation is queued; supplies the server address and the header
     * values used when connecting.
     */
    private Geometry.ServerInfo connectionParams;
    private DataSharingListener listener = null;
    /**
     * Session id stored after a start or join request is queued. Stop, leave and requestCaches
     * return early while it is null, whereas sendSharingInfo, createCaches and createBlocks pass
     * it to setDsid as it stands.
     */
    private String dsId;

    public void setListener(DataSharingListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener first so no later callback reaches it, then clears the socket's own
     * listener and releases the reference, so later requests are logged and dropped until connect
     * runs again.
     */
    public void close2() {
        this.listener = null;
        if (clientSocket != null) {
            clientSocket.clearListener();
        }
        clientSocket = null;
    }

    /**
     * Only records the parameters and queues socket creation; it returns true before any
     * connection attempt, so the outcome arrives later through onOpen or onClose.
     */
    public boolean connect(Geometry.ServerInfo connectionParams, MXNetworkProxy _proxy) {
        this.connectionParams = connectionParams;
        BaseEvent e = new BaseEvent("initClientSocket") {
            @Override
            public void run() {
                initSocket();
            }
        };
        Reactor.getInstance().postEvent(e);
        return true;
    }

    /**
     * Returns false for a null id or when no socket exists yet; in those cases nothing is sent and
     * dsId keeps its old value. True means the request was queued, not accepted: the server's
     * answer arrives through handleStartedResp.
     */
    public boolean startDataSharing(String dsId) {
        Log.w(TAG, "DSStart dsId=" + dsId);
        if (dsId == null)
            return false;

        final SessionMessage.Builder builder = SessionMessage.newBuilder();
        builder.setDataType(DataType.DS_DATA_START);
        builder.setDsid(dsId);
        builder.setToken(UUID.randomUUID().toString());
        final SessionMessage request = builder.buildChecked();

        Log.w(TAG, "DSStart request=" + request.toByteString());
        if (clientSocket != null) {
            sendRequest(request);
            this.dsId = dsId;
            return true;
        }

        return false;
    }

    /**
     * A null dsId counts as already stopped and returns true without sending anything; dsId itself
     * is not cleared here, even after a successful stop.
     */
    public boolean stopDataSharing() {
        Log.w(TAG, "DSStop mDsId=" + this.dsId);

        if (this.dsId == null) {
            return true;
        }

        final SessionMessage.Builder builder = SessionMessage.newBuilder();
        builder.setDataType(DataType.DS_DATA_STOP);
        builder.setDsid(this.dsId);
        builder.setToken(UUID.randomUUID().toString());
        final SessionMessage request = builder.buildChecked();

        Log.w(TAG, "DSStop request=" + request.toByteString());
        if (clientSocket != null) {
            sendRequest(request);
            return true;
        }
        return false;
    }

    /**
     * Returns true in every case; the request is queued and dsId updated only when a socket
     * exists, so the result does not show whether anything was sent.
     */
    public boolean joinDataSharing(String dsId) {
        Log.w(TAG, "DSTpJoin dsId=" + dsId);

        final SessionMessage.Builder builder = SessionMessage.newBuilder();
        builder.setDataType(DataType.DS_DATA_JOIN);
        builder.setDsid(dsId);
        builder.setToken(UUID.randomUUID().toString());
        final SessionMessage request = builder.buildChecked();

        Log.w(TAG, "DSTpJoin request=" + request.toByteString());
        if (clientSocket != null) {
            sendRequest(request);
            this.dsId = dsId;
        }
        return true;
    }

    /**
     * Returns true both when there is no session id and when there is no socket; only when both
     * are present is a leave request queued. dsId is left unchanged.
     */
    public boolean leaveDataSharing() {
        Log.w(TAG, "DSTpLeave mDsId=" + this.dsId);

        if (this.dsId == null) {
            return true;
        }

        final SessionMessage.Builder builder = SessionMessage.newBuilder();
        builder.setDataType(DataType.DS_DATA_LEAVE);
        builder.setDsid(this.dsId);
        builder.setToken(UUID.randomUUID().toString());
        final SessionMessage request = builder.buildChecked();

        Log.w(TAG, "DSTpLeave request=" + request.toByteString());
        if (clientSocket != null) {
            sendRequest(request);
        }
        return true;
    }

    /**
     * Sends the first count entries of blocks as snapshots, storing each BlockInfo field in a
     * snapshot field with a different name: blkIndex in totalBytes, blockPduId in usedBytes, pos
     * in hits, cacheIndex in misses, blockFlags in evictions and blockCount in freeBytes.
     * createBlocks uses the same mapping. count must not exceed blocks.length, and each entry
     * needs a non-null rcBlock.
     */
    public boolean requestCaches(Geometry.BlockInfo[] blocks, int count) {
        Log.w(TAG, "DSTpRequestCaches blkCnt=" + count + " mDsId=" + this.dsId);

        if (this.dsId == null) {
            return false;
        }

        SessionMessage.Builder builder = SessionMessage.newBuilder();
        builder.setDataType(DataType.DS_DATA_GET_CACHES);
        builder.setToken(UUID.randomUUID().toString());
        builder.setDsid(this.dsId);

        for (int i = 0; i < count; i++) {
            final CacheSnapshot.Builder snapshotBuilder = CacheSnapshot.newBuilder();
            snapshotBuilder.setTotalBytes(blocks[i].blkIndex);
            snapshotBuilder.setUsedBytes(blocks[i].blockPduId);
            snapshotBuilder.setHits(blocks[i].pos);
            snapshotBuilder.setMisses(blocks[i].cacheIndex);
            snapshotBuilder.setEvictions(blocks[i].blockFlags);
            snapshotBuilder.setFreeBytes(blocks[i].blockCount);
            final Extent.Builder extentBuilder = Extent.newBuilder();
            Rect rect = blocks[i].rcBlock;
            // Corner form becomes origin plus size: a rect from (10,20) to (110,70) gives origin
            // 10,20, width 100 and height 50, the same result toProtoRect produces.
            extentBuilder.setOriginX(rect.left);
            extentBuilder.setOriginY(rect.top);
            extentBuilder.setWidth(rect.right - rect.left);
            extentBuilder.setHeight(rect.bottom - rect.top);
            snapshotBuilder.setRegion(extentBuilder);
            builder.addSnapshots(snapshotBuilder.buildChecked());
        }

        sendRequest(builder.buildChecked());
        return true;
    }

    /**
     * Packs the page state into a BlockList: zoom goes to id, the visible flag becomes version 1
     * or 0, bounds become the extent, and each of the first monitors.count monitors becomes one
     * CacheData block. dsSharingInfo must be non-null, because it is logged first.
     */
    public boolean sendSharingInfo(Geometry.PageState dsSharingInfo) {
        Log.w(TAG, "DSSendSharingInfo dsSharingInfo=" + dsSharingInfo.toString() + " mDsId=" + this.dsId);

        SessionMessage.Builder builder = SessionMessage.newBuilder();
        builder.setDataType(DataType.DS_DATA_CREATE_SHARINGINFO);
        builder.setToken(UUID.randomUUID().toString());
        builder.setDsid(this.dsId);

        BlockList.Builder blkBuilder = BlockList.newBuilder();
        blkBuilder.setId(dsSharingInfo.zoom);
        blkBuilder.setVersion(dsSharingInfo.visible ? 1L : 0L);
        blkBuilder.setExtent(toProtoRect(dsSharingInfo.bounds));
        for (int i = 0; i < dsSharingInfo.monitors.count; ++i) {
            blkBuilder.addBlocks(toProtoMouseInfo(dsSharingInfo.monitors.items[i]));
        }

        builder.setBlockList(blkBuilder.buildChecked());
        sendRequest(builder.buildChecked());
        return true;
    }

    /**
     * Maps one monitor onto CacheData fields: index to count, scale to sequence, monitorId to id,
     * deviceName to name, and the monitor rectangle to extent.
     */
    private CacheMessages.CacheData toProtoMouseInfo(Geometry.MonitorInfo monitorInfo) {
        final CacheData.Builder builder = CacheData.newBuilder();
        builder.setCount(monitorInfo.index);
        builder.setSequence(monitorInfo.scale);
        builder.setId(monitorInfo.monitorId);
        builder.setName(monitorInfo.deviceName);
        builder.setExtent(toProtoRect(monitorInfo.rcMonitor));
        return builder.buildChecked();
    }

    /**
     * Converts corner form to origin plus size; width() and height() are right minus left and
     * bottom minus top, so an inverted rect yields negative sizes.
     */
    private CacheMessages.Extent toProtoRect(Rect rect) {
        final Extent.Builder builder = Extent.newBuilder();
        builder.setOriginX(rect.left);
        builder.setOriginY(rect.top);
        builder.setWidth(rect.width());
        builder.setHeight(rect.height());
        return builder.buildChecked();
    }

    /**
     * Each entry becomes one manifest holding a single chunk: index becomes version, pduId becomes
     * timestamp, dataSize1 becomes the chunk offset, and a copy of header becomes the chunk data.
     */
    public boolean createCaches(ArrayList<Geometry.CacheEntry> cacheData) {
        SessionMessage.Builder builder = SessionMessage.newBuilder();
        builder.setDataType(DataType.DS_DATA_CREATE_CACHES);
        builder.setToken(UUID.randomUUID().toString());
        builder.setDsid(this.dsId);

        for (Geometry.CacheEntry entry : cacheData) {
            final Manifest.Builder mnfBuilder = Manifest.newBuilder();
            mnfBuilder.setVersion(entry.index);
            mnfBuilder.setTimestamp(entry.pduId);

            final Chunk.Builder chunkBuilder = Chunk.newBuilder();
            // forNumber returns null for a number with no matching enum constant. The raw value is
            // then logged and the chunk keeps its default type, instead of the whole message
            // failing.
            CacheType type = CacheType.forNumber(entry.type1);
            if (type != null) {
                chunkBuilder.setType(type);
            } else {
                Log.e(TAG, "DsCacheType = " + entry.type1);
            }

            chunkBuilder.setOffset(entry.dataSize1);
            chunkBuilder.setData(ByteString.copyFrom(entry.header));
            mnfBuilder.addChunks(chunkBuilder.buildChecked());
            builder.addManifests(mnfBuilder.buildChecked());
        }

        sendRequest(builder.buildChecked());
        return true;
    }

    /**
     * Uses the same snapshot field mapping as requestCaches, but covers the whole list and takes
     * the region from toProtoRect.
     */
    public boolean createBlocks(ArrayList<Geometry.BlockInfo> newBlocks) {
        SessionMessage.Builder builder = SessionMessage.newBuilder();
        builder.setDataType(DataType.DS_DATA_CREATE_BLOCKS);
        builder.setToken(UUID.randomUUID().toString());
        builder.setDsid(this.dsId);
        for (Geometry.BlockInfo block : newBlocks) {
            final CacheSnapshot.Builder snapshotBuilder = CacheSnapshot.newBuilder();
            snapshotBuilder.setTotalBytes(block.blkIndex);
            snapshotBuilder.setUsedBytes(block.blockPduId);
            snapshotBuilder.setMisses(block.cacheIndex);
            snapshotBuilder.setEvictions(block.blockFlags);
            snapshotBuilder.setFreeBytes(block.blockCount);
            snapshotBuilder.setHits(block.pos);
            snapshotBuilder.setRegion(toProtoRect(block.rcBlock));
            builder.addSnapshots(snapshotBuilder.buildChecked());
        }
        sendRequest(builder.buildChecked());
        return true;
    }

    /**
     * Runs on the Reactor thread. A socket is created and connected only when none exists, so
     * repeated connect calls do not open a second one while the first is held. Passing this as
     * handler routes the socket callbacks back to this class.
     */
    private boolean initSocket() {
        Log.w(TAG, "initClientSocket");
        if (clientSocket == null) {
            clientSocket = new WebSocketClient();
            clientSocket.connect(connectionParams.serverAddr, this, buildHeaders());
        }
        return true;
    }

    /**
     * The socket is read once, before the event is queued, so the event uses the socket that was
     * current at call time even if close2 or onClose clears the field before it runs.
     * Serialization to bytes happens inside the event.
     */
    private void sendRequest(final SessionMessage request) {
        final WebSocketClient socket = clientSocket;
        if (socket == null) {
            Log.e(TAG, "mDSClientSocket is null");
            return;
        }
        BaseEvent event = new BaseEvent("initClientSocket") {
            @Override
            public void run() {
                if (socket != null) {
                    socket.send(request.toByteArray());
                }
            }
        };
        Reactor.getInstance().postEvent(event);
    }

    /**
     * Cookie and Authorization come from connectionParams, so this runs only after connect has
     * stored them.
     */
    protected HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Belrazo-DS:Android");
        headers.put("Cookie", connectionParams.rosterId);
        headers.put("Authorization", connectionParams.token);
        return headers;
    }

    @Override
    public void onOpen(EventType reason, final StreamHandler user) {
        Log.w(TAG, "onConnect reason=" + reason);
        if (this.listener != null) {
            listener.onConnected();
        }
    }

    /**
     * The listener receives the ordinal of the reason enum. The socket is then dropped, so the
     * next connect makes initSocket create a new one.
     */
    @Override
    public void onClose(EventType reason, final StreamHandler user) {
        Log.w(TAG, "onDisconnect reason=" + reason);
        if (this.listener != null) {
            listener.onDisconnected(reason.ordinal());
        }
        clientSocket = null;
    }

    /**
     * Bytes that do not parse as a SessionMessage are printed and discarded; nothing reaches the
     * listener for them.
     */
    @Override
    public void onData(byte[] data, final StreamHandler user) {
        try {
            SessionMessage response = SessionMessage.parseFrom(data);
            dispatchResponse(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four session-control types go to their handlers whatever their result code. Any other
     * type is processed only on DS_CODE_SUCCESS and is otherwise only logged.
     */
    private void dispatchResponse(SessionMessage response) {
        switch (response.getDataType()) {
            case DS_DATA_START:
                handleStartedResp(response);
                break;
            case DS_DATA_STOP:
                handleStopResp(response);
                break;
            case DS_DATA_JOIN:
                handleJoinedResp(response);
                break;
            case DS_DATA_LEAVE:
                handleLeftResp(response);
                break;
            default:
                if (response.getCode() != ResultCode.DS_CODE_SUCCESS) {
                    Log.e(TAG, "handleDataResponse error, type=" + response.getDataType()
                            + " code=" + response.getCode());
                } else {
                    handleSharingData(response);
                }
                break;
        }
    }

    /**
     * Reports 0 on success and otherwise the ordinal of the result code.
     */
    private void handleStartedResp(SessionMessage response) {
        Log.d(TAG, "onStartedResp code=" + response.getCode());
        if (response.getCode() == ResultCode.DS_CODE_SUCCESS)
            listener.onStarted(0);
        else
            listener.onStarted(response.getCode().ordinal());
    }

    /**
     * A null listener makes this a no-op; the result code is logged but not passed on.
     */
    private void handleStopResp(SessionMessage response) {
        Log.d(TAG, "onStopResp code=" + response.getCode());
        if (this.listener == null) {
            return;
        }
        listener.onStopped();
    }

    /**
     * Reports 0 on success and otherwise the ordinal of the result code, the same scheme
     * handleStartedResp uses.
     */
    private void handleJoinedResp(SessionMessage response) {
        Log.w(TAG, "onJoinedResp code=" + response.getCode());
        if (response.getCode() == ResultCode.DS_CODE_SUCCESS)
            listener.onJoined(0);
        else
            listener.onJoined(response.getCode().ordinal());
    }

    /**
     * The result code is only logged; onLeft is called whatever the outcome.
     */
    private void handleLeftResp(SessionMessage response) {
        Log.w(TAG, "onLeftResp code=" + response.getCode());
        listener.onLeft();
    }

    /**
     * One message can carry several payloads, and each one present is handled in a fixed order:
     * sharing info, then caches, then blocks, then pointer info.
     */
    private void handleSharingData(SessionMessage response) {
        if (response.hasBlockList()) {
            handleSharingInfo(response);
        }

        if (response.getManifestsCount() > 0) {
            handleCaches(response);
        }

        if (response.getSnapshotsCount() > 0) {
            handleBlocks(response);
        }

        if (response.hasBlockInfo()) {
            handleMouseInfo(response);
        }
    }

    private void handleSharingInfo(SessionMessage response) {
        Log.w(TAG, "onSharingInfo");
        BlockList sharingInfo = response.getBlockList();
        Geometry.PageState dsSharingInfo = new Geometry.PageState();
        dsSharingInfo.update(sharingInfo);
        if (listener != null) {
            this.listener.onSharingInfo(dsSharingInfo);
        }
    }

    /**
     * Each manifest becomes a CacheEntry, and the array length always equals the count passed
     * alongside it.
     */
    private void handleCaches(SessionMessage response) {
        int count = response.getManifestsCount();
        if (count <= 0 || this.listener == null)
            return;
        Geometry.CacheEntry[] cacheArray = new Geometry.CacheEntry[count];
        for (int i = 0; i < count; i++) {
            cacheArray[i] = new Geometry.CacheEntry(response.getManifests(i));
        }
        this.listener.onCachesCreated(cacheArray, count);
    }

    /**
     * Snapshots become BlockInfo objects. The message's data type picks the callback: a reply to
     * DS_DATA_GET_CACHES goes to onCachesReceived, and any other type goes to onBlocksReceived.
     */
    private void handleBlocks(SessionMessage response) {
        int count = response.getSnapshotsCount();
        if (count <= 0 || this.listener == null)
            return;
        Geometry.BlockInfo[] blkArray = new Geometry.BlockInfo[count];
        for (int i = 0; i < count; i++) {
            blkArray[i] = new Geometry.BlockInfo(response.getSnapshots(i));
        }
        if (response.getDataType() == DataType.DS_DATA_GET_CACHES) {
            this.listener.onCachesReceived(blkArray, count);
        } else {
            this.listener.onBlocksReceived(blkArray, count);
        }
    }

    /**
     * Converts the message's block info into a ViewInfo and passes it on only when a listener is
     * set.
     */
    private void handleMouseInfo(SessionMessage response) {
        Log.w(TAG, "onMouseInfo");
        CacheMessages.BlockInfo mouseInfo = response.getBlockInfo();
        Geometry.ViewInfo viewInfo = new Geometry.ViewInfo(mouseInfo);
        if (listener != null) {
            listener.onMouseInfo(viewInfo);
        }
    }

    /**
     * A timeout from the socket is reported to the listener as onProxyAuthFailed.
     */
    @Override
    public void onTimeout(final StreamHandler s) {
        Log.w(TAG, "onProxyAuthFailed");
        if (this.listener != null) {
            listener.onProxyAuthFailed();
        }
    }
}
