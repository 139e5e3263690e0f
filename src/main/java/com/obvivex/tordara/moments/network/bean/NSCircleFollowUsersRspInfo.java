package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvivex.tordara.moments.model.NSFollowUser;

import java.util.List;

/**
 * 圈子关注用户: one page of followers and how many match in all.
 */
public class NSCircleFollowUsersRspInfo {
    private int total;
    @JSONField(name = "followusers")
    private List<NSFollowUser> followUsers;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NSFollowUser> getFollowUsers() {
        return followUsers;
    }

    public void setFollowUsers(List<NSFollowUser> followUsers) {
        this.followUsers = followUsers;
    }
}
