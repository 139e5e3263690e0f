/*
 * Request body holding one timestamp, which stays 0 unless setTimestamp is called.
 */
package com.obvivex.tordara.moments.network.bean;

public class NSCircleMessageReqInfo {
    private long timestamp = 0;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
