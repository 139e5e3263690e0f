package com.obvivex.tordara.base.event.todo;

import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppInfo;

/**
 * Asks the to-do module to refresh: from the server (NETWORK_TYPE) or from the local database (LOCAL_TYPE), for all apps, one app id, or one stand-alone app.
 */
public class NSImToToDoEvent {

    public static int LOCAL_TYPE = 1;
    public static int NETWORK_TYPE = 0;


    /** NETWORK_TYPE unless set, like the other ImTo events */
    private int type = NETWORK_TYPE;
    private String appId;
    private NSAloneAppInfo aloneAppInfo;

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

    public NSAloneAppInfo getAloneAppInfo() {
        return aloneAppInfo;
    }

    public void setAloneAppInfo(NSAloneAppInfo aloneAppInfo) {
        this.aloneAppInfo = aloneAppInfo;
    }

}
