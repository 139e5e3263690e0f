package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.base.entity.NSCircleInfo;

/**
 * 关注或取消关注圈子: type 1 follows, 0 unfollows. circleInfo stays on the client, for the list
 * row to update when the reply comes.
 */
public class NSCircleFollowReqInfo {
    @JSONField(name = "circlesid")
    private String circleId;
    private int type;
    @JSONField(serialize = false)
    private NSCircleInfo circleInfo;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NSCircleInfo getCircleInfo() {
        return circleInfo;
    }

    public void setCircleInfo(NSCircleInfo circleInfo) {
        this.circleInfo = circleInfo;
    }
}
