package com.obvivex.tordara.imsdk.event;

import com.obvivex.tordara.imsdk.store.bean.NSSecretMsgTipsInfo;

/**
 * Sticky: the newest unread secret message state, for the secret-chat dot on the conversation list.
 */
public class NSRefreshNewSecretMessageTipsEvent {
    private NSSecretMsgTipsInfo secretMsgTipsInfo;

    public NSRefreshNewSecretMessageTipsEvent(NSSecretMsgTipsInfo secretMsgTipsInfo) {
        this.secretMsgTipsInfo = secretMsgTipsInfo;
    }

    public NSSecretMsgTipsInfo getSecretMsgTipsInfo() {
        return secretMsgTipsInfo;
    }
}
