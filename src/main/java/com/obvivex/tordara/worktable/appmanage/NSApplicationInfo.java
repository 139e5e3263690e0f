/*
 * Describes one app for the worktable lists and detail screens, and converts to and from the
 * locally kept NSApplication record. The display helpers build short text from the size, the
 * install count and the category name, with the size formatted by NSFileUtils.FormetFileSize.
 * loadFromLocalApp and toLocalApplication copy the same shared fields. installedtosandbox travels
 * in the local record's extra long slot.
 */
package com.obvivex.tordara.worktable.appmanage;

import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.util.NSFileUtils;

/**
 * 应用信息
 */

public class NSApplicationInfo extends NSBaseBundleInfo {

    public String appid;
    public String appname;
    public String appnamepy;
    public long filesize;

    public long releasedate;

    public int updateflag;
    public String releasenotes;
    public String summary;
    public int apptype;
    public String appversion;
    public String appcategoryname;
    public String appcategoryid;
    public String downloadurl;
    public String artworkurl;
    public String[] screenshoturls;

    public int installedcount;
    /**
     * Defaults to 1 and moves to and from NSApplication through setExtraLong1 and getExtraLong1.
     */
    public long installedtosandbox = 1;

    /**
     * Set true only by loadFromLocalApp.
     */
    public boolean isLocalApp;

    public NSApplicationInfo() {

    }

    /**
     * The size part is skipped when filesize is 0 or negative, so filesize 0 with installedcount 5
     * gives 安装人数:5. A positive size puts the formatted size and a bar in front of the count.
     */
    public String getSizeAndInstallCount() {
        StringBuffer stringBuffer = new StringBuffer();
        if (filesize > 0) {
            stringBuffer.append("大小: ");
            stringBuffer.append(NSFileUtils.FormetFileSize(filesize));
            stringBuffer.append(" |");
        }
        stringBuffer.append("安装人数:");
        stringBuffer.append(installedcount);
        return stringBuffer.toString();
    }

    /**
     * The separator and size follow the category name only when filesize is positive, so a zero
     * size yields just the name.
     */
    public String getTypeAndSize() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(appcategoryname);
        if (filesize > 0) {
            stringBuffer.append(" | ");
            stringBuffer.append(NSFileUtils.FormetFileSize(filesize));
        }
        return stringBuffer.toString();
    }

    public String getSizeInfo() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(NSFileUtils.FormetFileSize(filesize));

        return stringBuffer.toString();
    }

    /**
     * appversion is not read here, so it stays null on the result, while toLocalApplication does
     * copy it.
     */
    public static NSApplicationInfo loadFromLocalApp(NSApplication nsApplication) {
        NSApplicationInfo nsApplicationInfo = new NSApplicationInfo();
        nsApplicationInfo.appid = nsApplication.appid;
        nsApplicationInfo.appname = nsApplication.appname;
        nsApplicationInfo.filesize = nsApplication.filesize;
        nsApplicationInfo.apptype = nsApplication.apptype;
        nsApplicationInfo.appcategoryid = nsApplication.appcategoryid;
        nsApplicationInfo.appcategoryname = nsApplication.appcategoryname;
        nsApplicationInfo.downloadurl = nsApplication.downloadurl;
        nsApplicationInfo.artworkurl = nsApplication.artworkurl;
        nsApplicationInfo.isLocalApp = true;
        nsApplicationInfo.installedtosandbox = nsApplication.getExtraLong1();
        return nsApplicationInfo;
    }

    public NSApplication toLocalApplication() {
        NSApplication nsApplication = new NSApplication();
        nsApplication.appid = appid;
        nsApplication.appname = appname;
        nsApplication.filesize = filesize;
        nsApplication.apptype = apptype;
        nsApplication.appversion = appversion;
        nsApplication.appcategoryid = appcategoryid;
        nsApplication.appcategoryname = appcategoryname;
        nsApplication.downloadurl = downloadurl;
        nsApplication.artworkurl = artworkurl;
        nsApplication.setExtraLong1(installedtosandbox);
        return nsApplication;
    }


}
