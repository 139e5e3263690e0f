package com.obvivex.tordara.base.net.gethistorycontents.bean;

/**
 * JSON body of the channel history request: up to size contents of channelid older than
 * timestamp.
 */
public class NSGetHistoryContentsReqInfo {
    private String channelid;
    private long timestamp;
    private int size;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
