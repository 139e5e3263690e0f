/*
 * Reply body of a member lookup: the resolved user records and the ids that could not be resolved.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.getmembers.NSUserInfo;

import java.io.Serializable;
import java.util.List;

public class NSGetMembersRspInfo implements Serializable {

    /**
     * fastjson reads members into userInfoList and failids into failIds; either list stays null
     * when its key is absent from the JSON.
     */
    @JSONField(name = "members")
    private List<NSUserInfo> userInfoList;
    @JSONField(name = "failids")
    private List<String> failIds;

    public List<NSUserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<NSUserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    public List<String> getFailIds() {
        return failIds;
    }

    public void setFailIds(List<String> failIds) {
        this.failIds = failIds;
    }
}
