package com.obvivex.tordara.imsdk.store.db.dao.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

/**
 * One group announcement, as the IM server lists it (/im/group/GetGroupNoticeList) and as it is
 * kept in table NSGROUP_NOTICE_INFO. It is also the bundle of the notice detail and member pages.
 */
public class NSGroupNoticeInfo extends NSBaseBundleInfo {

    public static final long serialVersionUID = 536871010L;

    private String noticeid;
    private long groupid;
    private String title;
    private String content;
    private long sender;
    private String sendername;
    private long noticetime;
    private int readcnt;
    private int unreadcnt;
    private int isread;

    /** The group the notice pages were opened for; not a column. */
    private transient NSBaseBundleInfo mGroupInfo;

    public NSGroupNoticeInfo() {
    }

    public NSGroupNoticeInfo(String noticeid, long groupid, String title, String content, long sender,
                             String sendername, long noticetime, int readcnt, int unreadcnt, int isread) {
        this.noticeid = noticeid;
        this.groupid = groupid;
        this.title = title;
        this.content = content;
        this.sender = sender;
        this.sendername = sendername;
        this.noticetime = noticetime;
        this.readcnt = readcnt;
        this.unreadcnt = unreadcnt;
        this.isread = isread;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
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

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public long getNoticetime() {
        return noticetime;
    }

    public void setNoticetime(long noticetime) {
        this.noticetime = noticetime;
    }

    public int getReadcnt() {
        return readcnt;
    }

    public void setReadcnt(int readcnt) {
        this.readcnt = readcnt;
    }

    public int getUnreadcnt() {
        return unreadcnt;
    }

    public void setUnreadcnt(int unreadcnt) {
        this.unreadcnt = unreadcnt;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public NSBaseBundleInfo getmGroupInfo() {
        return mGroupInfo;
    }

    public void setmGroupInfo(NSBaseBundleInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
    }
}
