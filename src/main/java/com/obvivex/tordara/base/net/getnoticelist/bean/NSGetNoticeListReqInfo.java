package com.obvivex.tordara.base.net.getnoticelist.bean;

/**
 * JSON body of the notice list request: notices newer than timestamp.
 */
public class NSGetNoticeListReqInfo {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
