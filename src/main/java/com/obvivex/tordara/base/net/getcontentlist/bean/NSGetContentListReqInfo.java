package com.obvivex.tordara.base.net.getcontentlist.bean;

/**
 * JSON body of the channel contents request: contents newer than timestamp.
 */
public class NSGetContentListReqInfo {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
