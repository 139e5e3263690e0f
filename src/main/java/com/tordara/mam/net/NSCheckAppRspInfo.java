package com.tordara.mam.net;

import java.io.Serializable;

/**
 * 检查app升级的请求rsp的应用信息
 */
public class NSCheckAppRspInfo implements Serializable {
    /**
     * 应用分类ID
     */
    public String appcategoryid;
    /**
     * 应用id
     */
    public String appid;
    /**
     * latestversion
     */
    public String latestversion;
    /**
     * 更新标识，默认为2
     * 更新标志（1：升级；2：非升级）
     */
    public int updateflag = 2;
    /**
     * 图标地址
     */
    public String artworkurl;


    /**
     * 应用分类名称
     */
    public String appcategoryname;
    /**
     * 应用名称
     */
    public String appname;

    /**
     * 服务端分配唯一编码
     */
    public int servicecode;

    /**
     * 安装到设备的次数
     */
    public int installedcount;
    /**
     * 更新日志
     */
    public String releasenotes;

    /**
     * 屏幕截图
     */
    public String[] screenshoturls;
    /**
     * 发布日期
     */
    public long releasedate;

    /**
     * 应用描述
     */
    public String summary;
    /**
     * 下载地址
     */
    public String downloadurl;
    /**
     * 文件的大小
     */
    public int filesize;

    /**
     * 是否需要安装到沙箱，默认为1
     */
    public long installedtosandbox = 1;

    /**
     * 应用安卓的activity
     */
    public String appactivity;

    /**
     * 根据该字段判断todo接口是否调用
     */
    public boolean isCheckTodo;


    /**
     * 应用安卓的新版本scheme
     */
    public String scheme;
}
