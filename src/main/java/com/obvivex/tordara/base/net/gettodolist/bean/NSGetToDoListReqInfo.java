package com.obvivex.tordara.base.net.gettodolist.bean;

/**
 * JSON body of the to-do list request: to-dos newer than timestamp.
 */
public class NSGetToDoListReqInfo {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
