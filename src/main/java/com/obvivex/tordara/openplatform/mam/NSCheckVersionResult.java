/*
 * Immutable outcome of a version check: a code from NSOpenConstants.Code, a message, and app info
 * that NSOpenPlatform sets only on success.
 */
package com.obvivex.tordara.openplatform.mam;

public class NSCheckVersionResult {
    private int code;
    private String msg;
    private NSAppVersionInfo appInfo;

    public NSCheckVersionResult(int code, String msg, NSAppVersionInfo appInfo) {
        this.code = code;
        this.msg = msg;
        this.appInfo = appInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NSAppVersionInfo getAppInfo() {
        return appInfo;
    }
}
