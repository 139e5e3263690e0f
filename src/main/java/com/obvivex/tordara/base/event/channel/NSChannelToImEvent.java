package com.obvivex.tordara.base.event.channel;

/**
 * Channels -> IM: the newest channel content, shown in the channel row of the conversation list.
 */
public class NSChannelToImEvent {

    private long timestamp;
    private String title;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
