package com.obvivex.tordara.openplatform.mam;

/**
 * 检查新版本服务器返回的app信息
 */
public class NSAppVersionInfo {

    /** 下载url */
    public String downloadUrl;

    /** 更新说明 */
    public String releaseNotes;

    /** 最新版本号 */
    public String latestVersion;

    /** 文件大小 */
    public int fileSize;

    /** 升级标记 */
    public int updateFlag;
}
