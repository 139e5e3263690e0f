package com.obvivex.tordara.imsdk.listener;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.List;

/**
 * Store-level IM events that NSNotifierManager fans out to the app side.
 */
public interface NSIMStoreListener {
    void IMStore_onConnecting();

    void IMStore_onConnectResult(boolean success);

    void IMStore_onConnectionClosed();

    void IMStore_onLoginResult(int status, String desc);

    void IMStore_onKickoff(int reason);

    void IMStore_onNewMsg(NSIMCommNormalMessage msg);

    void IMStore_onMsgSent(NSIMCommNormalMessage msg, int status, String desc);

    void IMStore_onOnlineStatusChanged();

    void IMStore_onMsgReadedChanged(long accountid, long sessionid, long maxmsgid, long timestamp, int isgroup, int primsg);

    void IMStore_onGroupChanged(long groupId);

    void IMStore_onGetOfflineMsgs(List<NSIMCommNormalMessage> normalMessages, List<Long> updatedsessionList,
                                  List<Long> readedsessionList, List<Long> anonymousSessionList,
                                  List<Long> delSessionList, List<Long> untopSessionList,
                                  List<Long> donotDisturbSessionList, List<Long> topSessionList,
                                  List<Long> delSecretSessionList);

    void IMStore_toastMsg(String desc);
}
