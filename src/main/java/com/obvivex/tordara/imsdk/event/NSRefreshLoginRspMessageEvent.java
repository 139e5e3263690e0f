package com.obvivex.tordara.imsdk.event;

/**
 * Posted when the IM login state changed (result 0 is logged in, -1 no network, else the server code).
 */
public class NSRefreshLoginRspMessageEvent {
    private int result;

    public NSRefreshLoginRspMessageEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
