package com.obvivex.tordara.base.net.gettodolist.bean;

import java.io.Serializable;

/**
 * An app whose to-dos are shown on their own rather than in the common list.
 */
public class NSAloneAppInfo implements Serializable {
    private String appid;
    private String appname;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}
