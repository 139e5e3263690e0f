package com.tordara.mam.net;

import java.io.Serializable;

/**
 * 描述:检查应用版本响应信息
 */

public class NSCheckAppRspInfo implements Serializable {
    /**
     * 服务结果码（0：成功；1:失败）
     */
    public int servicecode;

    /**
     * 更新标志（1：升级；2：非升级）
     */
    public int updateflag = 2;

    /**
     * 应用ID-数据类型:STRING
     */
    public String appid;

    /**
     * 应用名称-数据类型:STRING
     */
    public String appname;

    /**
     * 应用scheme-数据类型:STRING
     */
    public String scheme;

    /**
     * 应用activity-数据类型:STRING
     */
    public String appactivity;

    /**
     * 个人/企业分类ID-数据类型:STRING
     */
    public String appcategoryid;

    /**
     * 图标存储标识符-数据类型:STRING
     */
    public String artworkurl;

    /**
     * 最新版本-数据类型:STRING
     */
    public String latestversion;

    /**
     * 下载地址-数据类型:STRING
     */
    public String downloadurl;

    /**
     * 屏幕截屏存储标识符-数据类型:STRING
     */
    public String[] screenshoturls;

    /**
     * 1：在线是否装 0：安装在沙盒
     */
    public long installedtosandbox = 1;

    /**
     * 已安装的数量/已更新量-数据类型:Integer
     */
    public int installedcount;

    /**
     * 详细摘要-数据类型:STRING
     */
    public String summary;

    /**
     * 更新说明-数据类型:STRING
     */
    public String releasenotes;

    /**
     * 文件大小-数据类型:Integer
     */
    public int filesize;

    /**
     * 应用分类(个人/企业)-数据类型:STRING
     */
    public String appcategoryname;

    /**
     * 发布日期
     */
    public long releasedate;

    /**
     * 是否待办
     */
    public boolean isCheckTodo;
}
