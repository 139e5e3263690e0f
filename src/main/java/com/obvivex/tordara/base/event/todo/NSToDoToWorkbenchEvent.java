package com.obvivex.tordara.base.event.todo;

/**
 * To-do -> worktable: the unread to-do count of one app, shown as its badge.
 */
public class NSToDoToWorkbenchEvent {

    private String appId;
    /** unread to-dos */
    private int number;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
