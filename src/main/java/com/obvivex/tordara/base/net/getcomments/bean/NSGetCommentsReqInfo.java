package com.obvivex.tordara.base.net.getcomments.bean;

/**
 * JSON body of the comments request: up to size comments of contentid older than timestamp.
 */
public class NSGetCommentsReqInfo {
    private String contentid;
    private long timestamp;
    private int size;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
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
