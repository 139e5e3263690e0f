/*
 * Represents one app shown as a row in the worktable recycler view, with app fields plus view
 * type, item id and download progress state. It is Serializable. It can be turned into an
 * NSApplication record with the same field mapping as NSApplicationInfo, including
 * installedtosandbox in the extra long slot.
 */
package com.obvivex.tordara.worktable.appmanage;

import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.worktable.recyclerview.NSWorktableBaseRecyclerItem;

import java.io.Serializable;

/**
 * 桌面应用项
 */
public class NSDeskApp implements NSWorktableBaseRecyclerItem, Serializable {
    /**
     * appid and appname start with fixed text rather than null until they are assigned.
     */
    public String appid = "id";
    public String appname = "应用名称";
    public long filesize;
    public String downloadurl;
    public String artworkurl;
    public String appversion;
    public String appcategoryid;
    public String appcategoryname;
    public int apptype;
    public int updateflag;

    public int viewType;
    /**
     * Stored as an int and widened to long by getItemId.
     */
    public int itemId;
    public long currentSize;
    /**
     * Defaults to 1, as in NSApplicationInfo, and is written to the local record by
     * toLocalApplication.
     */
    public long installedtosandbox = 1;
    public int toDoNumber;
    public int installflag;

    public NSDeskApp() {

    }

    public NSApplication toLocalApplication() {
        NSApplication nsApplication = new NSApplication();
        nsApplication.appid = appid;
        nsApplication.appname = appname;
        nsApplication.filesize = filesize;
        nsApplication.appversion = appversion;
        nsApplication.apptype = apptype;
        nsApplication.appcategoryid = appcategoryid;
        nsApplication.appcategoryname = appcategoryname;
        nsApplication.downloadurl = downloadurl;
        nsApplication.artworkurl = artworkurl;
        nsApplication.setExtraLong1(installedtosandbox);
        return nsApplication;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    /**
     * Unlike NSApplicationInfo, this always appends the separator and the formatted size, even
     * when filesize is 0.
     */
    public String getTypeAndSize() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(appcategoryname);
        stringBuffer.append(" | ");
        stringBuffer.append(NSFileUtils.FormetFileSize(filesize));
        return stringBuffer.toString();
    }

    public String getSizeInfo() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(NSFileUtils.FormetFileSize(filesize));

        return stringBuffer.toString();
    }

}
