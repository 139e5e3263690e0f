package com.obvivex.tordara.imsdk.listener;

import com.obvivex.tordara.imsdk.store.bean.NSGroupChangedNotify;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import org.json.JSONObject;

/**
 * Events of the IM connection (websocket packets and socket state), as NSWebsocketImpl reports
 * them to the store service.
 */
public interface NSIMCommEventListener {
    void IMComm_onConnecting();

    void IMComm_onConnectResult(boolean ok);

    void IMComm_onConnectionClosed();

    void IMComm_onLoginResult(int result, String msg);

    void IMComm_onKickOff(int reason);

    void IMComm_onNormalMessage(NSIMCommNormalMessage msg);

    void IMComm_onGroupMemberChanged(NSGroupChangedNotify notify);

    void IMComm_onOnlineStatusChanged();

    void IMComm_onMsgReaded(long accountid, long sessionid, long maxmsgid, long timestamp, int isgroup, int primsg);

    void IMComm_onHeartbeat(JSONObject obj);
}
