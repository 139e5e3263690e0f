/*
 * Bean describing an app returned by a QR-code scan: identity, category, download details, flags,
 * launch scheme and a nested AppParam of page display settings. fastjson fills it through the
 * setters, so keys missing from the JSON leave ints at 0, the long at 0 and strings and appparam
 * at null.
 */
package com.obvivex.tordara.base.net.scan;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.io.Serializable;

public class NSQRCodeRequestRspOpenAppInfo extends NSBaseBundleInfo {
    private String appactivity;
    private String appcategoryid;
    private String appcategoryname;
    private String appid;
    private String appname;
    private String appnamepy;
    /**
     * apptype is an int, while type further down is a String. JSON values for the two are
     * converted to these different types.
     */
    private int apptype;
    private String artworkurl;
    private String downloadurl;
    /**
     * A long, so file sizes larger than an int can hold still fit.
     */
    private long filesize;
    private int installflag;
    private String latestversion;
    private String logocode;
    private String scheme;
    private int updateflag;
    private String type;
    private int servicecode;
    /**
     * Filled from a nested JSON object when the response has one. Otherwise it is null, and
     * callers must check before reading AppParam fields.
     */
    private AppParam appparam;

    /**
     * fastjson matches JSON keys to these setter and getter names, so renaming an accessor changes
     * which key fills the field.
     */
    public String getAppactivity() {
        return appactivity;
    }

    public void setAppactivity(String appactivity) {
        this.appactivity = appactivity;
    }

    public String getAppcategoryid() {
        return appcategoryid;
    }

    public void setAppcategoryid(String appcategoryid) {
        this.appcategoryid = appcategoryid;
    }

    public String getAppcategoryname() {
        return appcategoryname;
    }

    public void setAppcategoryname(String appcategoryname) {
        this.appcategoryname = appcategoryname;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public AppParam getAppparam() {
        return appparam;
    }

    public void setAppparam(AppParam appparam) {
        this.appparam = appparam;
    }

    public String getAppnamepy() {
        return appnamepy;
    }

    public void setAppnamepy(String appnamepy) {
        this.appnamepy = appnamepy;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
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

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getInstallflag() {
        return installflag;
    }

    public void setInstallflag(int installflag) {
        this.installflag = installflag;
    }

    public String getLatestversion() {
        return latestversion;
    }

    public void setLatestversion(String latestversion) {
        this.latestversion = latestversion;
    }

    public String getLogocode() {
        return logocode;
    }

    public void setLogocode(String logocode) {
        this.logocode = logocode;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    /**
     * Unlike the int type that NSQRCodeRequestRsp compares against 1, this type is kept as a
     * string.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getServicecode() {
        return servicecode;
    }

    public void setServicecode(int servicecode) {
        this.servicecode = servicecode;
    }

    /**
     * Static nested bean for the appparam object. It implements Serializable itself, which Java's
     * default serialization requires of a field type when the outer object is serialized.
     */
    public static class AppParam implements Serializable {
        /**
         * Uses the same serialVersionUID value as the reply-message beans, kept fixed so stored
         * forms stay compatible.
         */
        public static final long serialVersionUID = 536871008L;
        /**
         * The int settings below default to 0 when their keys are absent, and htmlname defaults to
         * null.
         */
        private int enginetype;
        private int hiddenbackbutton;
        private int hiddenclosebutton;
        private int hiddenstatusbutton;
        private int hiddentitlebutton;
        private String htmlname;
        private int jssdkflag;

        public int getEnginetype() {
            return enginetype;
        }

        public void setEnginetype(int enginetype) {
            this.enginetype = enginetype;
        }

        public int getHiddenbackbutton() {
            return hiddenbackbutton;
        }

        public void setHiddenbackbutton(int hiddenbackbutton) {
            this.hiddenbackbutton = hiddenbackbutton;
        }

        public int getHiddenclosebutton() {
            return hiddenclosebutton;
        }

        public void setHiddenclosebutton(int hiddenclosebutton) {
            this.hiddenclosebutton = hiddenclosebutton;
        }

        public int getHiddenstatusbutton() {
            return hiddenstatusbutton;
        }

        public void setHiddenstatusbutton(int hiddenstatusbutton) {
            this.hiddenstatusbutton = hiddenstatusbutton;
        }

        public int getHiddentitlebutton() {
            return hiddentitlebutton;
        }

        public void setHiddentitlebutton(int hiddentitlebutton) {
            this.hiddentitlebutton = hiddentitlebutton;
        }

        public String getHtmlname() {
            return htmlname;
        }

        public void setHtmlname(String htmlname) {
            this.htmlname = htmlname;
        }

        public int getJssdkflag() {
            return jssdkflag;
        }

        public void setJssdkflag(int jssdkflag) {
            this.jssdkflag = jssdkflag;
        }
    }
}
