package com.obvivex.tordara.base.model;

import com.obvivex.tordara.base.download.NSDownloadManager;

/**
 * Server addresses built from the server setting (NSOaSetInfo ip and port), the photo and file
 * URLs under it, and the database password.
 */
public class NSConstants {

    /**
     * Password of the encrypted app database.
     */
    public static String dbcipher = "123456";

    /**
     * Each prefix ends with "=", so callers append the id directly after it.
     */
    public static final String GETPHOTO_PHOTOID_URL = "/cas/photodownload?photoid=";
    public static final String GETPHOTO_ACCOUNTID_URL = "/cas/photodownload?accountid=";
    public static final String GETPHOTO_LOGINID_URL = "/cas/photodownload?loginid=";
    public static final String GETAPPICON_URL = "/cas/appicondownload?appid=";

    /**
     * The server setting holds no TLS switch; the address is plain HTTP.
     */
    private static final String SCHEME = "http://";

    /**
     * "http://ip:port" of the current server setting, or "" before any setting is loaded.
     */
    public static String getBaseUrl() {
        NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
        if (oaSetInfo == null) {
            return "";
        }
        return getCustomBaseUrl(oaSetInfo.getIp(), oaSetInfo.getPort());
    }

    public static String getCustomBaseUrl(String ip, int port) {
        return SCHEME + getCustomBaseHostUrl(ip, port);
    }

    /**
     * "ip:port", the value of the Host header.
     */
    public static String getBaseHostUrl() {
        NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
        if (oaSetInfo == null) {
            return "";
        }
        return getCustomBaseHostUrl(oaSetInfo.getIp(), oaSetInfo.getPort());
    }

    public static String getCustomBaseHostUrl(String ip, int port) {
        return ip + ":" + port;
    }

    /**
     * A stored file (image, cover, video) by its file id.
     */
    public static String getPhotoUrlByFileId(String fileId) {
        return NSDownloadManager.getDownloadUrl(fileId);
    }

    public static String getPhotoUrlByPhotoId(String photoId) {
        return getBaseUrl() + GETPHOTO_PHOTOID_URL + photoId;
    }

    public static String getPhotoUrlByAccountId(String accountId) {
        return getBaseUrl() + GETPHOTO_ACCOUNTID_URL + accountId;
    }

    public static String getPhotoUrlByLoginId(String loginId) {
        return getBaseUrl() + GETPHOTO_LOGINID_URL + loginId;
    }

    public static String getAppIcoPhotoUrlByAppId(String appId, int appType) {
        return getBaseUrl() + GETAPPICON_URL + appId + "&apptype=" + appType;
    }
}
