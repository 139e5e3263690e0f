/*
 * Serializable description of a calendar app: string identifiers, names and description, two image
 * codes, three int fields and a scheme string, each reached through a getter and setter pair.
 */
package com.obvivex.tordara.base.net.agendamessages.bean;

import java.io.Serializable;

public class NSCalendarAppInfo implements Serializable{
    public static final long serialVersionUID = 536871008L; 
    private String appcode;
    private String appname; 
    private String appnameen;        
    private String appdescription; 
    /**
     * appimagecode and imagecode are separate fields with separate accessors; setting one leaves
     * the other unchanged.
     */
    private String appimagecode;        
    private String appid;        
    /**
     * These three int fields read 0 whenever the source never sets them, so 0 cannot be told apart
     * from absent.
     */
    private int apptype;        
    private int syncflag;        
    private int remindflag;        
    private String imagecode; 
    /**
     * Public as well as having accessors, so callers can read or write it directly and bypass
     * setScheme.
     */
    public String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppnameen() {
        return appnameen;
    }

    public void setAppnameen(String appnameen) {
        this.appnameen = appnameen;
    }

    public String getAppdescription() {
        return appdescription;
    }

    public void setAppdescription(String appdescription) {
        this.appdescription = appdescription;
    }

    public String getImagecode() {
        return imagecode;
    }

    public void setImagecode(String imagecode) {
        this.imagecode = imagecode;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public int getSyncflag() {
        return syncflag;
    }

    public void setSyncflag(int syncflag) {
        this.syncflag = syncflag;
    }

    public int getRemindflag() {
        return remindflag;
    }

    public void setRemindflag(int remindflag) {
        this.remindflag = remindflag;
    }

    /**
     * These accessors sit at the end of the class but belong to the appimagecode field declared
     * after appdescription.
     */
    public String getAppimagecode() {
        return appimagecode;
    }

    public void setAppimagecode(String appimagecode) {
        this.appimagecode = appimagecode;
    }
}
