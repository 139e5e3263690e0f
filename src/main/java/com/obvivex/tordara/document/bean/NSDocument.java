/*
 * Describes one file entry, adding name, id, size, local path, times, folder and role fields to
 * the shared NSFile flags, and formats its creation time together with its size for display.
 */
package com.obvivex.tordara.document.bean;

import android.graphics.drawable.Drawable;

import com.obvivex.tordara.base.util.NSFileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件信息
 */
public class NSDocument extends NSFile {

    /**
     * 文件名称
     */
    public String documentname = "documentname";
    /**
     * 文件ID
     */
    public String documentid = "documentid";
    /**
     * 文件大小
     */
    public long size;
    /**
     * 文件路径
     */
    public String docLocalPath;
    /**
     * 创建时间
     */
    public long createtime;
    /**
     * 所属文件夹ID
     */
    public String folderid = "";
    /**
     * 创建者
     */
    public String documentcreater = "";
    public String fileid;
    /**
     * 权限
     */
    public int documentrole;
    public int downloadflag;
    public int preview;//是否可以预览

    public Drawable netDrawable;
    public String type = "";

    public String im_file;

    /**
     * Joins the creation time, read as epoch milliseconds and formatted as year-month-day
     * hour:minute in the device time zone, with the size text from NSFileUtils, separated by two
     * spaces.
     */
    public String getCreateTimeAndSizeString() {
        StringBuffer createTimeAndSizeString = new StringBuffer();
        Date createTime = new Date();
        createTime.setTime(createtime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String createTimeStr = formatter.format(createTime);
        createTimeAndSizeString.append(createTimeStr).append("  ");
        // This local size shadows the field, so the field is read as this.size.
        String size = NSFileUtils.FormetFileSize(this.size);
        createTimeAndSizeString.append(size);
        return createTimeAndSizeString.toString();
    }
}
