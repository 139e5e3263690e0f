package com.obvivex.tordara.exmobihttp.bridge.setting;

/**
 * The ExMobi gateway an H5 app talks to (set by the page with exmobiHttp_setConfigInfo), and the
 * service addresses the gateway returns to the query-latest-client command.
 */
public class NSExmobiSettingInfo {

    private String ip;
    private int port;
    private int sslPort;
    private boolean isSsl;
    private String phone;
    private String userName;
    private String ec;
    private String bcsUrl_;
    private String bcsSslUrl_;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getSslPort() {
        return sslPort;
    }

    public void setSslPort(int sslPort) {
        this.sslPort = sslPort;
    }

    public boolean getIsSsl() {
        return isSsl;
    }

    public void setIsSsl(boolean isSsl) {
        this.isSsl = isSsl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public String getBcsUrl_() {
        return bcsUrl_;
    }

    public void setBcsUrl_(String bcsUrl) {
        this.bcsUrl_ = bcsUrl;
    }

    public String getBcsSslUrl_() {
        return bcsSslUrl_;
    }

    public void setBcsSslUrl_(String bcsSslUrl) {
        this.bcsSslUrl_ = bcsSslUrl;
    }
}
