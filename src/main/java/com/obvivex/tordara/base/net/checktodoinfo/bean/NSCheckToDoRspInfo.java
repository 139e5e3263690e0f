/*
 * Serializable bean holding the server's answer to the to-do app update check. It is plain state
 * filled from the response, with getters and setters and no validation or defaults of its own.
 */
package com.obvivex.tordara.base.net.checktodoinfo.bean;

import java.io.Serializable;

/**
 * 检查待办应用更新的应答消息
 */
public class NSCheckToDoRspInfo implements Serializable {

    private String appversion; //	应用商店最新版本号，若未发布应用不返回版本号或返回空字符串
    private String downloadurl; // 		安装包下载地址，若未发布应用不返回下载地址或返回空字符串
    private String releasenotes; //		更新内容描述，若未发布应用不返回更新描述或返回空字符串
    /**
     * When the field is missing from the response, this int stays 0, which is neither of the two
     * values described.
     */
    private int updateflag;    //	1-可选更新，2-强制更新，可选更新可终端选择不更新应用，强制更新不更新不可使用应用
    /**
     * Kept as text, so a value such as "12.50" reaches the caller exactly as sent and is not
     * rounded.
     */
    private String filesize; //	文件大小，单位为MB，2位小数
    /**
     * Stored as a String even though its values are digits, so compare it with "1" or "2", not
     * with 1 or 2.
     */
    private String scheme; //	通过NS传递待办信息类型，1：URL，2：图文
    /**
     * Holds pattern text only; it must be compiled, for example with java.util.regex.Pattern,
     * before it can be matched against a URL.
     */
    private String appentryreg; //	H5应用的正则表达式，用于匹配跳转URL是否需要打开H5应用

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getReleasenotes() {
        return releasenotes;
    }

    public void setReleasenotes(String releasenotes) {
        this.releasenotes = releasenotes;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getAppentryreg() {
        return appentryreg;
    }

    public void setAppentryreg(String appentryreg) {
        this.appentryreg = appentryreg;
    }
}
