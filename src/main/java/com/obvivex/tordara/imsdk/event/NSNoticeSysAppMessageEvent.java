package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.base.bean.NSSysappType;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.List;

/**
 * System-app messages (type 8) of one kind, handed from the IM stream to the module that owns them.
 */
public class NSNoticeSysAppMessageEvent {
    private NSSysappType type;
    private List<NSIMCommNormalMessage> msgList;
    private boolean online;

    public NSNoticeSysAppMessageEvent(NSSysappType type, List<NSIMCommNormalMessage> msgList, boolean online) {
        this.type = type;
        this.msgList = msgList;
        this.online = online;
    }

    public NSSysappType getType() {
        return type;
    }

    public List<NSIMCommNormalMessage> getMsgList() {
        return msgList;
    }

    public boolean isOnline() {
        return online;
    }
}
