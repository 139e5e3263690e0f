package com.obvivex.tordara.base.event.todo;

/**
 * Worktable -> to-do: an app was opened (mark its to-dos read) or the app list changed (recount all).
 */
public class NSWorkbenchToToDoEvent {

    public static final int OPEN_APP = 1;
    public static final int REFRESH_APP_ALL = 2;


    /** OPEN_APP or REFRESH_APP_ALL */
    private int type;
    private String appId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
