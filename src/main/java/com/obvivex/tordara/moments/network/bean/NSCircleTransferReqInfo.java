package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 移交圈主.
 */
public class NSCircleTransferReqInfo {
    @JSONField(name = "circlesid")
    private String circleId;
    @JSONField(name = "userid")
    private String userId;
    /** kept for the result message; not sent */
    @JSONField(serialize = false)
    private String username;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
