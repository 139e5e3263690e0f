package com.obvivex.tordara.imsdk.net.impl.okhttp.bean;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import java.util.List;

/**
 * Result of a group info refresh, handed to the screen's handler with the groups read back from the database.
 */
public class NSGetGroupInfoRsp {
    private int res;
    private String msg;
    private List<NSGroupInfo> groupInfoList;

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

    public List<NSGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    public void setGroupInfoList(List<NSGroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }
}
