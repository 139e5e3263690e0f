package com.obvivex.tordara.base.net.agendamessages.bean;

/**
 * JSON body of the agenda messages request: up to size messages older than timestamp (0 for
 * the newest).
 */
public class NSAgendaMessagesReqInfo {
    private long timestamp;
    private int size;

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
