/*
 * Holds the server's app record as fastjson fills it, matching JSON keys to these lowercase field
 * names. NSOpenPlatform copies only the download file ID, release notes, latest version, file size
 * and update flag into NSAppVersionInfo.
 */
package com.obvivex.tordara.openplatform.mam;

import java.io.Serializable;

/**
 * App version 信息类
 */
public class NSCheckAppRspInfo implements Serializable {
    /**
     * 外网区域名称
     */
    public String scheme;
    /**
     * 服务记录的id
     */
    public int servicecode;
    /**
     * 	是否检查 todo 应用
     */
    public boolean isCheckTodo;

    /**
     * 应用ID
     */
    public String appid;
    /**
     * 应用名称
     */
    public String appname;
    /**
     * 应用分类ID
     */
    public String appcategoryid;
    /**
     * 应用分类名字
     */
    public String appcategoryname;
    /**
     * 应用摘要
     */
    public String summary;
    /**
     * 最新版本号
     */
    public String latestversion;
    /**
     * 应用图标URL
     */
    public String artworkurl;
    /**
     * 应用截图URL
     */
    public String[] screenshoturls;
    /**
     * 应用下载文件ID
     */
    public String downloadurl;
    /**
     * 更新说明
     */
    public String releasenotes;
    /**
     * 发布日期
     */
    public long releasedate;

    public int installedcount;

    /**
     * These initial values, 2 here and 1 for installedtosandbox, remain when the response lacks
     * the key.
     */
    public int updateflag = 2;

    public String appactivity;

    public long installedtosandbox = 1;

    public int filesize;

    public NSCheckAppRspInfo() {
    }
}
