package com.obvivex.tordara.imsdk.net.impl.okhttp.bean;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;

/**
 * Result of a group change, handed to the screen's handler (message what = the modify type).
 */
public class NSModifyGroupInfoRsp {
    private int res;
    private String msg;
    private NSGroupInfo groupInfo;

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

    public NSGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(NSGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
