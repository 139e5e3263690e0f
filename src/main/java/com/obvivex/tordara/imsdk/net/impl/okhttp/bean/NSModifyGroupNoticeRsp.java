package com.obvivex.tordara.imsdk.net.impl.okhttp.bean;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import java.util.List;

/**
 * Result of a group notice call, handed to the screen's handler (message what = reqType).
 */
public class NSModifyGroupNoticeRsp {
    private int res;
    private String msg;
    private int reqType;
    private long groupId;
    private String noticeid;
    private String notice;
    private long noticetime;
    private int status;
    private NSGroupNoticeInfo nsGroupNoticeInfo;
    private List<NSGroupNoticeInfo> groupNoticeInfoList;
    private List<NSGroupMembersInfo> membersInfoList;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getNoticetime() {
        return noticetime;
    }

    public void setNoticetime(long noticetime) {
        this.noticetime = noticetime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public NSGroupNoticeInfo getNsGroupNoticeInfo() {
        return nsGroupNoticeInfo;
    }

    public void setNsGroupNoticeInfo(NSGroupNoticeInfo nsGroupNoticeInfo) {
        this.nsGroupNoticeInfo = nsGroupNoticeInfo;
    }

    public List<NSGroupNoticeInfo> getGroupNoticeInfoList() {
        return groupNoticeInfoList;
    }

    public void setGroupNoticeInfoList(List<NSGroupNoticeInfo> groupNoticeInfoList) {
        this.groupNoticeInfoList = groupNoticeInfoList;
    }

    public List<NSGroupMembersInfo> getMembersInfoList() {
        return membersInfoList;
    }

    public void setMembersInfoList(List<NSGroupMembersInfo> membersInfoList) {
        this.membersInfoList = membersInfoList;
    }
}
