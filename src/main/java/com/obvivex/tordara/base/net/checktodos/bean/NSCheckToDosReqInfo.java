package com.obvivex.tordara.base.net.checktodos.bean;

/**
 * JSON body of the mark-to-dos-read request: every item up to timestamp, of one app when
 * appid is set.
 */
public class NSCheckToDosReqInfo {
    private String appid;
    private long timestamp;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
