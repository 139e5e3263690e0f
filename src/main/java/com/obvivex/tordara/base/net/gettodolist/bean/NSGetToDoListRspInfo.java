/*
 * Carries the decoded to-do list reply, namely the to-do entries, a list of NSAloneAppInfo items
 * and a timestamp, through plain getters and setters; being Serializable, it can be passed or
 * stored as one object.
 */
package com.obvivex.tordara.base.net.gettodolist.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NSGetToDoListRspInfo implements Serializable {
    /**
     * Same value as in NSToDoInfo.
     */
    public static final long serialVersionUID = 536871008L;
    private ArrayList<NSAloneAppInfo> aloneapps;
    private List<NSToDoInfo> todoinfos;
    private long timestamp;

    public List<NSToDoInfo> getTodoinfos() {
        return todoinfos;
    }

    public void setTodoinfos(List<NSToDoInfo> todoinfos) {
        this.todoinfos = todoinfos;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<NSAloneAppInfo> getAloneapps() {
        return aloneapps;
    }

    public void setAloneapps(ArrayList<NSAloneAppInfo> aloneapps) {
        this.aloneapps = aloneapps;
    }
}
