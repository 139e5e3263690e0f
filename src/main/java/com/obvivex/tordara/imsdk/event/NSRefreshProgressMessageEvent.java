package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

/**
 * Upload or download progress of a chat message changed.
 */
public class NSRefreshProgressMessageEvent {
    private NSIMCommNormalMessage messageInfo;

    public NSRefreshProgressMessageEvent(NSIMCommNormalMessage messageInfo) {
        this.messageInfo = messageInfo;
    }

    public NSIMCommNormalMessage getMessageInfo() {
        return messageInfo;
    }
}
