package com.obvivex.tordara.base.event.moments;

/**
 * Moments -> IM: the newest circle message for the moments row of the conversation list.
 */
public class NSMomentsToImEvent {

    private long timestamp;
    private String content;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
