/*
 * Holds the check-app reply, filled by fastjson from keys that match the field names.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.bean.NSAppParam;

import java.io.Serializable;

public class NSCheckAppRspInfo implements Serializable {

    public String appid;
    public String appname;
    public int filesize;
    public String latestversion;
    public String appcategoryid;
    public String appcategoryname;
    public long releasedate;
    public String summary;
    public String releasenotes;
    public String[] screenshoturls;
    public String artworkurl;
    public String downloadurl;
    public int installedcount;
    public String appactivity;
    public NSAppParam appparam;
    public String scheme;
    /**
     * Keeps this initial 2 when the reply has no updateflag, because fastjson only sets keys that
     * are present.
     */
    public int updateflag = 2;
    public int servicecode;
    public boolean isCheckTodo;
    /**
     * Stays 1, the sandbox value, when the reply omits the key.
     */
    public long installedtosandbox = 1;// 1 is sandbox
}
