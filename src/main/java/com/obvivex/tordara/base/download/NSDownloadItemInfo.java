/*
 * Holds what is known about one download: source URL, save location, file and app identifiers,
 * byte counts and twenty spare slots for extra data. The two- and three-argument constructors
 * derive the URL and id from a file id through NSDownloadManager.getDownloadUrl. The long
 * constructor sets every field from its arguments except appname, installTip and nsApplication.
 * Progress is not stored; it is computed on each call from downloadedSize and totalSize.
 */
package com.obvivex.tordara.base.download;

import android.text.TextUtils;
import android.util.Base64;

import com.obvivex.tordara.base.appmanager.NSApplication;

import java.io.Serializable;
import java.text.DecimalFormat;

public class NSDownloadItemInfo implements Serializable {

    /**
     * Fixes the serialized form's identity; changing this number makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 536871009L;

    /**
     * id用文件服务器url和保存路径经过base64转换产生
     */
    public String id;
    public String url; // 下载地址
    public String fileName; // 文件名
    public String saveUrl;  // 文件保存路径
    public String appid; //appid
    public int apptype;
    /**
     * Written only by the long constructor and by setTotalSize, which keeps the first positive
     * value.
     */
    private long totalSize; // 总大小
    public long downloadedSize; //已下载大小
    public String appversion;
    public String param;
    public String appname; // 应用名称

    public String installTip;
    public String saveFileFullPath; //文件保存完整路径（带文件名）

    /**
     * No constructor or setter here assigns it; it is reachable only as a public field.
     */
    public NSApplication nsApplication;

    //文件下载类型
    public int downloadType;
    public String fileId;

    // 备用字段
    private String extraString1;
    private String extraString2;
    private String extraString3;
    private String extraString4;
    private String extraString5;
    private String extraString6;
    private String extraString7;
    private String extraString8;
    private String extraString9;
    private String extraString10;

    /**
     * Boxed Long rather than long, so an unset slot stays null and can be told apart from an
     * explicit 0.
     */
    private Long extraLong1;
    private Long extraLong2;
    private Long extraLong3;
    private Long extraLong4;
    private Long extraLong5;
    private Long extraLong6;
    private Long extraLong7;
    private Long extraLong8;
    private Long extraLong9;
    private Long extraLong10;

    public String getExtraString1() {
        return extraString1;
    }

    public void setExtraString1(String extraString1) {
        this.extraString1 = extraString1;
    }

    public String getExtraString2() {
        return extraString2;
    }

    public void setExtraString2(String extraString2) {
        this.extraString2 = extraString2;
    }

    public String getExtraString3() {
        return extraString3;
    }

    public void setExtraString3(String extraString3) {
        this.extraString3 = extraString3;
    }

    public String getExtraString4() {
        return extraString4;
    }

    public void setExtraString4(String extraString4) {
        this.extraString4 = extraString4;
    }

    public String getExtraString5() {
        return extraString5;
    }

    public void setExtraString5(String extraString5) {
        this.extraString5 = extraString5;
    }

    public String getExtraString6() {
        return extraString6;
    }

    public void setExtraString6(String extraString6) {
        this.extraString6 = extraString6;
    }

    public String getExtraString7() {
        return extraString7;
    }

    public void setExtraString7(String extraString7) {
        this.extraString7 = extraString7;
    }

    public String getExtraString8() {
        return extraString8;
    }

    public void setExtraString8(String extraString8) {
        this.extraString8 = extraString8;
    }

    public String getExtraString9() {
        return extraString9;
    }

    public void setExtraString9(String extraString9) {
        this.extraString9 = extraString9;
    }

    public String getExtraString10() {
        return extraString10;
    }

    public void setExtraString10(String extraString10) {
        this.extraString10 = extraString10;
    }

    public Long getExtraLong1() {
        return extraLong1;
    }

    public void setExtraLong1(Long extraLong1) {
        this.extraLong1 = extraLong1;
    }

    public Long getExtraLong2() {
        return extraLong2;
    }

    public void setExtraLong2(Long extraLong2) {
        this.extraLong2 = extraLong2;
    }

    public Long getExtraLong3() {
        return extraLong3;
    }

    public void setExtraLong3(Long extraLong3) {
        this.extraLong3 = extraLong3;
    }

    public Long getExtraLong4() {
        return extraLong4;
    }

    public void setExtraLong4(Long extraLong4) {
        this.extraLong4 = extraLong4;
    }

    public Long getExtraLong5() {
        return extraLong5;
    }

    public void setExtraLong5(Long extraLong5) {
        this.extraLong5 = extraLong5;
    }

    public Long getExtraLong6() {
        return extraLong6;
    }

    public void setExtraLong6(Long extraLong6) {
        this.extraLong6 = extraLong6;
    }

    public Long getExtraLong7() {
        return extraLong7;
    }

    public void setExtraLong7(Long extraLong7) {
        this.extraLong7 = extraLong7;
    }

    public Long getExtraLong8() {
        return extraLong8;
    }

    public void setExtraLong8(Long extraLong8) {
        this.extraLong8 = extraLong8;
    }

    public Long getExtraLong9() {
        return extraLong9;
    }

    public void setExtraLong9(Long extraLong9) {
        this.extraLong9 = extraLong9;
    }

    public Long getExtraLong10() {
        return extraLong10;
    }

    public void setExtraLong10(Long extraLong10) {
        this.extraLong10 = extraLong10;
    }

    /**
     * Leaves every field at its Java default, with null references and 0 sizes, so getProgress
     * reports 0 until totalSize is set.
     */
    public NSDownloadItemInfo() {

    }

    /**
     * Assigns totalSize directly, bypassing the keep-first rule in setTotalSize, so a restored
     * item keeps whatever total it is given here.
     */
    public NSDownloadItemInfo(String id, String url, String fileName, String saveUrl, String appid, int apptype, String appversion, String param,
                              int downloadType, long totalSize, long downloadedSize, String saveFileFullPath, String fileId,
                              String extraString1,String extraString2,String extraString3,String extraString4,String extraString5,String extraString6,String extraString7,String extraString8,String extraString9,String extraString10,
                              Long extraLong1,Long extraLong2,Long extraLong3,Long extraLong4,Long extraLong5,Long extraLong6,Long extraLong7,Long extraLong8,Long extraLong9,Long extraLong10) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.saveUrl = saveUrl;

        this.appid = appid;
        this.apptype = apptype;
        this.appversion = appversion;
        this.param = param;

        this.downloadType = downloadType;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.saveFileFullPath = saveFileFullPath;

        this.fileId = fileId;

        this.extraString1 = extraString1;
        this.extraString2 = extraString2;
        this.extraString3 = extraString3;
        this.extraString4 = extraString4;
        this.extraString5 = extraString5;
        this.extraString6 = extraString6;
        this.extraString7 = extraString7;
        this.extraString8 = extraString8;
        this.extraString9 = extraString9;
        this.extraString10 = extraString10;

        this.extraLong1 = extraLong1;
        this.extraLong2 = extraLong2;
        this.extraLong3 = extraLong3;
        this.extraLong4 = extraLong4;
        this.extraLong5 = extraLong5;
        this.extraLong6 = extraLong6;
        this.extraLong7 = extraLong7;
        this.extraLong8 = extraLong8;
        this.extraLong9 = extraLong9;
        this.extraLong10 = extraLong10;
    }

    public NSDownloadItemInfo(String fileId, String saveUrl, String urlSuffix) {
        // The id is computed from downloadUrl before the suffix is appended, so two items with the
        // same file id and save path but different suffixes get the same id; Base64.DEFAULT also
        // wraps long output and ends it with a newline, so ids must be compared in the form
        // produced here.
        String downloadUrl = NSDownloadManager.getDownloadUrl(fileId);

        // id为文件下载路径和保存路径经过base64生成的id
        this.id = Base64.encodeToString((downloadUrl + saveUrl).getBytes(), Base64.DEFAULT);
        this.fileId = fileId;
        // An empty or null suffix leaves url equal to the download URL; otherwise the suffix is
        // appended unchanged.
        this.url = downloadUrl + (TextUtils.isEmpty(urlSuffix) ? "" : urlSuffix);
        this.saveUrl = saveUrl;
    }

    public NSDownloadItemInfo(String fileId, String saveUrl) {
      // Same as passing a null suffix, so url is the plain download URL.
      this(fileId, saveUrl, null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveUrl() {
        return saveUrl;
    }

    public void setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        // Only replaces a total that is still 0 or negative: with a total of 0, setTotalSize(500)
        // stores 500, and a later setTotalSize(800) leaves it at 500.
        if (this.totalSize <= 0)
            this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Overload for int arguments; it does the same assignment as setDownloadedSize(long).
     */
    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    //获取下载进度
    public int getProgress() {
        // A total of 0 or less reports 0, which also avoids dividing by zero.
        if (totalSize <= 0) {
            return 0;
        }
        // Integer percent, truncated: 250 of 1000 gives 25 and 999 of 1000 gives 99; the result is
        // not capped, so downloadedSize above totalSize gives more than 100.
        return (int)(downloadedSize * 100 / totalSize);
    }

    //获取下载百分比，保留一位小数(区分文件大小0KB)
    public String getProgressPercent() {
        if (totalSize <= 0) {
            return "0.0";
        }
        // Float division keeps the fraction: 1 of 3 bytes gives 33.333..., formatted as "33.3";
        // the pattern "0.0" always shows one decimal, so 0 of 500 gives "0.0" as well, with the
        // decimal separator taken from the default locale.
        float progressPercent = downloadedSize * 100.0F / (float)totalSize;
        return new DecimalFormat("0.0").format(progressPercent);
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Overload for long arguments; setDownloadedSize(int) does the same assignment for int
     * arguments.
     */
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getSaveFileFullPath() {
        return saveFileFullPath;
    }

    public void setSaveFileFullPath(String saveFileFullPath) {
        this.saveFileFullPath = saveFileFullPath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }
}
