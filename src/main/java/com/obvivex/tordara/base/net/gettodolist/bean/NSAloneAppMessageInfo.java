package com.obvivex.tordara.base.net.gettodolist.bean;

import java.io.Serializable;

/**
 * Summary of one app's to-dos for the message list: latest title and time, unread count.
 */
public class NSAloneAppMessageInfo implements Serializable {
    private NSAloneAppInfo nsAloneAppInfo;
    private String title;
    private long timestamp;
    private int number;

    public NSAloneAppInfo getNsAloneAppInfo() {
        return nsAloneAppInfo;
    }

    public void setNsAloneAppInfo(NSAloneAppInfo nsAloneAppInfo) {
        this.nsAloneAppInfo = nsAloneAppInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
