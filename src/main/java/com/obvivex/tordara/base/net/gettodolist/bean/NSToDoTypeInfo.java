package com.obvivex.tordara.base.net.gettodolist.bean;

/**
 * An app that has to-dos, for the to-do type filter.
 */
public class NSToDoTypeInfo {
    private String appId;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
