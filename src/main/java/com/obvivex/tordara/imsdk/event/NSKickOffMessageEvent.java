package com.obvivex.tordara.imsdk.event;

/**
 * Posted when the server logged this account out because it logged in elsewhere (websocket packet 7).
 */
public class NSKickOffMessageEvent {
    private int reason;

    public NSKickOffMessageEvent(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
