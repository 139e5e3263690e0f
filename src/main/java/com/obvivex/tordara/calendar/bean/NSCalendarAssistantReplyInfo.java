package com.obvivex.tordara.calendar.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

/**
 * One app reply shown in the calendar assistant's reply page: who replied (userId empty means
 * anonymous, then jianpin feeds the portrait), the reply text in status, and the agenda's title and
 * content it answers.
 */
public class NSCalendarAssistantReplyInfo extends NSBaseBundleInfo {

    private String userId;
    private String userName;
    private String jianpin;
    private String appid;
    private String appname;
    private int apptype;
    private String artworkurl;
    private String calendarassistantstatusid;
    private String status;
    private String title;
    private String content;
    private long timestamp;
    /** Set by the page's grouping pass: only the newest item of each 30 s group shows its time. */
    private boolean showTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJianpin() {
        return jianpin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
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

    public String getCalendarassistantstatusid() {
        return calendarassistantstatusid;
    }

    public void setCalendarassistantstatusid(String calendarassistantstatusid) {
        this.calendarassistantstatusid = calendarassistantstatusid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
