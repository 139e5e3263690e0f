package com.obvivex.tordara.base.mvp.bean;

import java.io.Serializable;

/**
 * What an H5 start link carries: its path, token, user and access token, and the device id the H5 login
 * uses as the password.
 */
public class NSH5StartParamInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String urlPath;
    private String token;
    private String userid;
    private String access_token;
    private String deviceid;

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
