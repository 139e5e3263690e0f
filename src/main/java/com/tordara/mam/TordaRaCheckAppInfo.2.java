package com.tordara.mam;

/**
 * Carries the version-check result handed to CheckAppVersionListener.finishCallBack.
 */
public class TordaRaCheckAppInfo {

    /**
     * 最新版本
     */
    public String latestVersion;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * 文件大小
     */
    public int fileSize;

    /**
     * 更新标志
     */
    public int updateFlag;

    /**
     * 更新说明
     */
    public String releaseNotes;
}
