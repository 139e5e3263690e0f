package com.obvivex.tordara.base.net.checktodoinfo.bean;

/**
 * JSON body of the mark-one-to-do-read request.
 */
public class NSCheckToDoReqInfo {
    private String appid;
    private String todoid;
    private String appversion;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTodoid() {
        return todoid;
    }

    public void setTodoid(String todoid) {
        this.todoid = todoid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
