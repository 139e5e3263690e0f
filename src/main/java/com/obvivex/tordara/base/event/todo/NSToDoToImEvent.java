package com.obvivex.tordara.base.event.todo;

import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppMessageInfo;
import java.util.ArrayList;

/**
 * To-do -> IM: newest to-do, unread count, and the same for each stand-alone app, for the conversation list.
 */
public class NSToDoToImEvent {

    private long timestamp;
    private String title;
    /** unread to-dos */
    private int number;
    private ArrayList<NSAloneAppMessageInfo> aloneAppMessageInfos;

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

    public ArrayList<NSAloneAppMessageInfo> getAloneAppMessageInfos() {
        return aloneAppMessageInfos;
    }

    public void setAloneAppMessageInfos(ArrayList<NSAloneAppMessageInfo> aloneAppMessageInfos) {
        this.aloneAppMessageInfos = aloneAppMessageInfos;
    }

}
