/*
 * Keeps a websocket session alive from repeated onTimer calls. checkConnectivity reconnects
 * through the owning service when the socket is down, closes it when the device has no network,
 * and otherwise runs checkHeartbeat. Two timestamps, set by onConnected, onReceiveHeartbeat and
 * sendHeratbeat, tell checkHeartbeat whether a reply is pending. A late reply closes the socket,
 * so a later tick logs in again.
 */
package com.obvivex.tordara.imsdk.net.impl;

import com.obvivex.tordara.imsdk.event.NSReceiveHeartBeatEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshLoginRspMessageEvent;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NSConnectivityMng {

    private static final String TAG = "NSConnectivityMng";
    /**
     * Seconds between heartbeats, compared with the whole seconds elapsed since the last send.
     */
    private int mHeartbeatIntervalSeconds = 25;
    /**
     * Seconds to wait for a reply before closing; for example, with a send at 0 ms, a tick at
     * 9,990 ms gives 9 and waits, while one at 10,020 ms gives 10 and closes.
     */
    private int mHeartbeatMaxResponseSeconds = 10;

    private NSIMStoreServiceImpl mImpl;

    /* 记录上次收到最后心跳包时间戳 */
    private long mLastReceiveHeartbeatTimestamp;
    /* 记录上次发送心跳包时间戳 */
    private long mLastSendHeartbeatTimestamp;

    NSConnectivityMng(NSIMStoreServiceImpl impl) {
        mImpl = impl;
    }

    /**
     * Receive is stamped after send, so it is never earlier; no reply counts as pending, and the
     * first heartbeat goes out 25 seconds later.
     */
    void onConnected() {
        mLastSendHeartbeatTimestamp = System.currentTimeMillis();
        mLastReceiveHeartbeatTimestamp = System.currentTimeMillis();
    }

    void onConnectionClosed() {

    }

    void onTimer() {
        checkConnectivity();
    }

    void onReceiveHeartbeat(JSONObject response) {
        // Stamped even for a null response, which clears the pending state that checkHeartbeat
        // looks for.
        mLastReceiveHeartbeatTimestamp = System.currentTimeMillis();

        if (response != null) {
            // Uses the server timestamp, falling back to the local clock when the field is absent.
            long timestamp = NSIMJsonUtil.getLong(response, "timestamp",
                    System.currentTimeMillis());
            EventBus.getDefault().post(new NSReceiveHeartBeatEvent(timestamp));
        }

        NSIMLog.d(TAG, "=========onReceiveHeartbeat: "+response);
    }

    /**
     * 检查当前状态, 如果有网络, 继续. 如果没网络, 断开当前连接, 等待网络重新上来后再连接
     */
    private void checkConnectivity() {

        // 没有登录状态， 什么也不用干，应该由用户主动调用login的时候再连接
        if (mImpl.mImNo == 0) {
            // Returning here leaves the socket as it is; nothing reconnects until a later tick
            // finds these owner flags changed.
            return;
        }

        // 用户被踢下线状态
        if (mImpl.mIsKickoff) {
            return;
        }

        if (mImpl.userCheckFail) {
            return;
        }

        if (NSIMUtil.isNetWorkAvalible(mImpl.mContext)) {

            if (mImpl.mCommService.isWebsocketConnected()) {
                // connected
                checkHeartbeat();
            } else if (mImpl.mCommService.isWebsocketConnecting()) {
                // is connecting ...
                NSIMLog.d(TAG, "is connecting");
            } else {
                // not connected, connect..
                NSIMLog.d(TAG, "not connected, connect..");
                mImpl.login();
            }

        } else {
            // Posts -1 as the login response before closing the socket.
            EventBus.getDefault().post(new NSRefreshLoginRspMessageEvent(-1));
            // net is off, need to disconnect.
            NSIMLog.d(TAG, "=====network not available, logout connection");
            mImpl.mCommService.logout();
        }
    }

    /**
     * A receive time earlier than the send time means a heartbeat is still unanswered, so only the
     * timeout applies; otherwise only the send interval is checked.
     */
    private void checkHeartbeat() {

        // 1, 大于 mHeartbeatIntervalSeconds指定秒数， 发送心跳包
        // 2, 超过 mHeartbeatMaxResponseSeconds指定秒数, 还没收到响应， 认为断开了，做处理

        if (mLastReceiveHeartbeatTimestamp < mLastSendHeartbeatTimestamp) {
            /* 老是收不到心跳回应, 可能是tcp异常断开, 主动断开 */
            if ((System.currentTimeMillis() - mLastSendHeartbeatTimestamp) / 1000 >= mHeartbeatMaxResponseSeconds) {
                NSIMLog.w(TAG, "NOT get heartbeat response, cut connection");
                mImpl.mCommService.logout();
            }
        } else {
            if ((System.currentTimeMillis() - mLastSendHeartbeatTimestamp) / 1000 >= mHeartbeatIntervalSeconds) {
                sendHeratbeat();
            }
        }
    }

    private void sendHeratbeat() {
        mLastSendHeartbeatTimestamp = System.currentTimeMillis();
        mImpl.mCommService.sendHeartbeat();
    }
}
