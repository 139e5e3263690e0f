package com.tordara.mam;

/**
 * 检查应用升级回调的应用信息
 */
public class TordaRaCheckAppInfo {
    /** 更新标识位 */
    public int updateFlag ;

    /** 最新版本 */
    public String latestVersion ;

    /** 下载链接 */
    public String downloadUrl ;

    /** 更新日志 */
    public String releaseNotes ;

   /** 文件大小 */
   public int fileSize ;


}
