package com.obvivex.tordara.imsdk.event;

/**
 * Posted on every heartbeat reply; carries the server time of the reply.
 */
public class NSReceiveHeartBeatEvent {
    private long timestamp;

    public NSReceiveHeartBeatEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
