/*
 * Describes one folder whose id defaults to the root id, and formats its creation time for
 * display.
 */
package com.obvivex.tordara.document.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件夹信息
 */
public class NSFolder extends NSFile {
    /**
     * Root marker; a new NSFolder refers to the root until folderid is set.
     */
    public static String ROOT_FOLDER_ID = "-1";

    /**
     * 文件夹ID
     */
    public String folderid = ROOT_FOLDER_ID;
    /**
     * 文件夹名称
     */
    public String foldername = "";
    /**
     * 创建时间
     */
    public long createtime;
    /**
     * 权限
     */
    public int folderrole;
    /**
     * 文件夹所属类型
     */
    public int foldertype;

    public String getCreateTimeString() {
        Date createTime = new Date();
        createTime.setTime(createtime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(createTime);
    }
}
