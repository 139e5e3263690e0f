/*
 * Collects the login credentials and device details that NSLoginReqEvent serializes into the login
 * request body. Every field is public and also has a plain getter and setter, so callers may fill
 * it either way, and nothing here checks or normalizes the values. All fields are strings except
 * logintype, which is an int.
 */
package com.obvivex.tordara.base.net.login.bean;

public class NSLoginInfo {
    public String loginid;
    /**
     * Held as a plain string with no checks; NSLoginReqEvent serializes whatever value is present.
     */
    public String password;
    public String ecid;
    /**
     * Defaults to "android", so callers need not set it; a setter call replaces the default.
     */
    public String ostype = "android";
    /**
     * Kept as a string that defaults to "0" rather than as a boolean.
     */
    public String ispad = "0";
    public String network;
    public String osversion;
    public String hsetname;
    public String hsetmodel;
    public String clientid;
    public String clientversion;
    /**
     * serverip and serverport are both strings; nothing here checks their format or that the port
     * is in range.
     */
    public String serverip;
    public String serverport;
    public String wifimac;
    public String imsi;
    public String handsetid;
    /**
     * A primitive int, so it is 0 when never set.
     */
    public int logintype;

    /**
     * The accessors below only read and write the matching public field, with no checks and no
     * copies.
     */
    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEcid() {
        return ecid;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    public String getOstype() {
        return ostype;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public String getIspad() {
        return ispad;
    }

    public void setIspad(String ispad) {
        this.ispad = ispad;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getHsetname() {
        return hsetname;
    }

    public void setHsetname(String hsetname) {
        this.hsetname = hsetname;
    }

    public String getHsetmodel() {
        return hsetmodel;
    }

    public void setHsetmodel(String hsetmodel) {
        this.hsetmodel = hsetmodel;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getClientversion() {
        return clientversion;
    }

    public void setClientversion(String clientversion) {
        this.clientversion = clientversion;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public String getServerport() {
        return serverport;
    }

    public void setServerport(String serverport) {
        this.serverport = serverport;
    }

    public String getWifimac() {
        return wifimac;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getHandsetid() {
        return handsetid;
    }

    public void setHandsetid(String handsetid) {
        this.handsetid = handsetid;
    }

    public int getLogintype() {
        return logintype;
    }

    public void setLogintype(int logintype) {
        this.logintype = logintype;
    }
}
