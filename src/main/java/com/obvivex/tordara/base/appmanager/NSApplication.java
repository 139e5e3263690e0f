/*
 * Holds one application's record: its id, version, name, type code, package size, icon and
 * download paths, category, launch parameter and install flag, plus twenty spare String and Long
 * slots. Each main field is public and also has a bean-style getter and setter, and the
 * all-arguments constructor fills every field at once. toJson exports a small subset under
 * camelCase keys and builds the logo address from the download manager's base URL. getTypeAndSize
 * and getSizeInfo turn filesize into display text through NSFileUtils.
 */
package com.obvivex.tordara.base.appmanager;

import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.util.NSFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NSApplication {

    /**
     * Fixed appid strings sharing the innerapp. prefix, which fits the internal type
     * APPTYPE_INNERAPP.
     */
    public static final String appid_scan = "innerapp.scan";
    public static final String appid_calendar = "innerapp.schedule";
    public static final String appid_contact = "innerapp.contact";
    public static final String appid_mail = "innerapp.email";
    public static final String appid_content = "innerapp.content";
    public static final String appid_moments = "innerapp.moments";

    /**
     * Codes for apptype, matching the list in the field's own comment; toJson writes the raw int
     * under appType, so renumbering these changes exported data.
     */
    public static final int APPTYPE_INNERAPP = 0;
    public static final int APPTYPE_ANDROID = 1;
    public static final int APPTYPE_IOS = 2;
    public static final int APPTYPE_HTML_NET = 3;
    public static final int APPTYPE_HTML_LOCAL = 4;
    public static final int APPTYPE_HTML_MIX = 5;

    /**
     * 应用id
     */
    public String appid;

    /**
     * 应用版本
     */
    public String appversion;

    /**
     * 应用名称
     */
    public String appname;

    /**
     * H5应用和三方应用参数
     */
    public String param;
    /**
     * 应用类型
     * 0-内部应用，1-Android应用，2-iOS应用，3-Web应用，4-H5本地应用，5-H5混合应用
     */
    public int apptype;

    /**
     * 应用包大小
     */
    public long filesize;

    /**
     * 应用类别名称
     */
    public String appcategoryname;

    /**
     * 应用类别id
     */
    public String appcategoryid;

    /**
     * 应用是否已经安装
     */
    public boolean hasInstall;

    /**
     * 应用图标url地址
     */
    public String artworkurl;


    /**
     * 应用下载地址
     */
    public String downloadurl;


    /**
     * Spare slots that this class only stores and returns through their accessors; toJson,
     * getTypeAndSize and getSizeInfo ignore them, so any meaning comes from the code that sets
     * them.
     */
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
     * Only extraLong1 starts at 1 instead of null, and only with the no-argument constructor; the
     * full constructor overwrites it with its argument, so passing null there leaves it null.
     */
    private Long extraLong1 = 1L;
    private Long extraLong2;
    private Long extraLong3;
    private Long extraLong4;
    private Long extraLong5;
    private Long extraLong6;
    private Long extraLong7;
    private Long extraLong8;
    private Long extraLong9;
    private Long extraLong10;

    /**
     * Leaves fields at their defaults: null Strings and Longs, false hasInstall, zero filesize,
     * and apptype 0, which reads as APPTYPE_INNERAPP until set.
     */
    public NSApplication() {
    }

    /**
     * Arguments are positional and do not follow field declaration order: after filesize come
     * artworkurl and downloadurl, then category name and id, then param and hasInstall, then the
     * ten strings and ten Longs. Swapping two String arguments compiles silently, so callers must
     * keep this exact order.
     */
    public NSApplication(String appid, String appversion, String appname, int apptype, long filesize, String artworkurl, String downloadurl, String appcategoryname, String appcategoryid, String param, boolean hasInstall, String extraString1, String extraString2, String extraString3, String extraString4, String extraString5, String extraString6, String extraString7, String extraString8, String extraString9, String extraString10, Long extraLong1, Long extraLong2, Long extraLong3, Long extraLong4, Long extraLong5, Long extraLong6, Long extraLong7, Long extraLong8, Long extraLong9, Long extraLong10) {
        this.appid = appid;
        this.appversion = appversion;
        this.appname = appname;
        this.apptype = apptype;
        this.filesize = filesize;
        this.artworkurl = artworkurl;
        this.downloadurl = downloadurl;
        this.appcategoryname = appcategoryname;
        this.appcategoryid = appcategoryid;
        this.param = param;
        this.hasInstall = hasInstall;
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
     * Exports only id, version, name, logo and type; filesize, downloadurl, category, param,
     * hasInstall and the extra slots are left out. Keys are camelCase, unlike the field names.
     */
    public JSONObject toJson(){
        JSONObject j = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null appid, appversion or
            // appname simply leaves that key absent.
            j.put("appId",appid);
            j.put("appVersion",appversion);
            j.put("appName",appname);
            // Plain concatenation with no separator added: a base of "B" and an artworkurl of
            // "icons/a.png" give "Bicons/a.png", and a null artworkurl gives "Bnull". The download
            // manager singleton must be obtainable when this runs.
            j.put("appLogo", NSDownloadManager.getInstance().getDownloadBaseUrl()+artworkurl);
            j.put("appType",apptype);
        }catch (JSONException ec){

        }
        // If any put throws JSONException it is dropped, and the object is returned holding only
        // the keys added before it.
        return j;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getArtworkurl() {
        return artworkurl;
    }

    public void setArtworkurl(String artworkurl) {
        this.artworkurl = artworkurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getAppcategoryname() {
        return appcategoryname;
    }

    public void setAppcategoryname(String appcategoryname) {
        this.appcategoryname = appcategoryname;
    }

    public String getAppcategoryid() {
        return appcategoryid;
    }

    public void setAppcategoryid(String appcategoryid) {
        this.appcategoryid = appcategoryid;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean getHasInstall() {
        return hasInstall;
    }

    public void setHasInstall(boolean hasInstall) {
        this.hasInstall = hasInstall;
    }

    /**
     * Joins category and size with " | ": a category "Tools" with formatted size S yields "Tools |
     * S". StringBuffer.append turns a null appcategoryname into the text "null", giving "null |
     * S".
     */
    public String getTypeAndSize(){
        return new StringBuffer().append(appcategoryname).append(" | ").append(NSFileUtils.FormetFileSize(filesize)).toString();
    }

    /**
     * Returns only the formatted size, the same text that follows the separator in getTypeAndSize.
     */
    public String getSizeInfo(){
        return new StringBuffer().append(NSFileUtils.FormetFileSize(filesize)).toString();
    }
}
