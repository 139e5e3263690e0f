package com.obvivex.tordara.base.event.notice;

/**
 * Notices -> H5 pages: the newest notice and the unread count, passed on as a biz_notice event.
 */
public class NSNoticeToWebviewEvent {

    private long timestamp;
    private String title;
    private String noticeId;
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

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
