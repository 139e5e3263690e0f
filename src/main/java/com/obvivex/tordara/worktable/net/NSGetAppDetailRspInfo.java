/*
 * App detail reply filled by fastjson, with a conversion into the local NSApplication record.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.appmanager.NSApplication;

import java.io.Serializable;

public class NSGetAppDetailRspInfo implements Serializable {

    //应用Id
    public String appid;
    //应用类型ID
    public String appcategoryid;

    /*是否安装到沙盒，
    1:安装
    0:不安装
    */
    public long installedtosandbox = 1;

    //应用名称
    public String appname;
    //文件大小
    public int filesize;
    //应用版本
    public String appversion;
    //应用类型名称
    public String appcategoryname;
    //时间戳
    public long releasedate;
    //应用介绍
    public String summary;
    //发布说明
    public String releasenotes;
    //应用快照
    public String[] screenshoturls;
    //下载地址
	public String downloadurl;
    //图标
	public String artworkurl;
    //已安装数量
	public int installedcount;
    //更新标记
    public int updateflag;

    /**
     * Copies the id, name, size, version, category and URL fields into a new NSApplication and
     * puts installedtosandbox in its first extra long. Summary, notes, screenshots, release date,
     * install count and update flag are not copied. Each call returns a separate instance.
     */
    public NSApplication toLocalApplication() {
        NSApplication application = new NSApplication();
        application.appid = appid;
        application.appname = appname;
        application.filesize = filesize;
        application.appversion = appversion;
        application.appcategoryid = appcategoryid;
        application.appcategoryname = appcategoryname;
        application.downloadurl = downloadurl;
        application.artworkurl = artworkurl;
        application.setExtraLong1(installedtosandbox);
        return application;
    }
}
