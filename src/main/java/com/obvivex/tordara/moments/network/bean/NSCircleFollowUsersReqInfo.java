package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 圈子关注用户: one page (index from 1) of a circle's followers, filtered by keywords when set.
 * type (0 member list, 1 admin transfer) and unfollow only tell the caller where the reply
 * goes, so they are not sent.
 */
public class NSCircleFollowUsersReqInfo {
    @JSONField(name = "circlesid")
    private String circleId;
    @JSONField(name = "ownerid")
    private String ownerId;
    private int index = 1;
    private String keywords;
    @JSONField(serialize = false)
    private int type;
    @JSONField(serialize = false)
    private boolean unfollow;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUnfollow() {
        return unfollow;
    }

    public void setUnfollow(boolean unfollow) {
        this.unfollow = unfollow;
    }
}
