package com.obvivex.tordara.base.event.notice;

/**
 * Notices -> IM: the newest notice and the unread count for the notice row of the conversation list.
 */
public class NSNoticeToImEvent {

    private long timestamp;
    private String title;
    /** unread notices */
    private int number;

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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
