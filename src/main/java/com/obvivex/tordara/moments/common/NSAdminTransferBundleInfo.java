/*
 * Bundle parameter for the admin-transfer flow. It holds a post's circle id and owner id, the
 * users following it, a head count, the follow/unfollow flag and the tag of the fragment that
 * opened the page. All six values are set together in the constructor and exposed through plain
 * getters and setters.
 */
package com.obvivex.tordara.moments.common;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.moments.model.NSFollowUser;

import java.util.List;

/**
 * 管理员转让参数model
 */
public class NSAdminTransferBundleInfo extends NSBaseBundleInfo {
    /**
     * Stored exactly as given and not computed from followUsers.
     */
    private int totalPeople;
    /// 当前贴子所有关注的用户
    private List<NSFollowUser> followUsers;
    // 当前贴子所在圈子ID
    private String circleId;
    // 当前贴子所在圈子负责人id
    private String circleOwnerId;
    //false 点击关注时 true 点击取消关注时
    private boolean unfollow;
    //当前fragment的标识
    private String fromFragmentTag;

    /**
     * circleId and circleOwnerId are adjacent String parameters, so swapping them at a call site
     * compiles without any error.
     */
    public NSAdminTransferBundleInfo(int totalPeople, List<NSFollowUser> followUsers, String circleId, String circleOwnerId, boolean unfollow,String fromFragmentTag) {
        this.totalPeople = totalPeople;
        this.followUsers = followUsers;
        this.circleId = circleId;
        this.circleOwnerId = circleOwnerId;
        this.unfollow = unfollow;
        this.fromFragmentTag = fromFragmentTag;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

    public List<NSFollowUser> getFollowUsers() {
        return followUsers;
    }

    public void setFollowUsers(List<NSFollowUser> followUsers) {
        this.followUsers = followUsers;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleOwnerId() {
        return circleOwnerId;
    }

    public void setCircleOwnerId(String circleOwnerId) {
        this.circleOwnerId = circleOwnerId;
    }

    public boolean isUnfollow() {
        return unfollow;
    }

    public void setUnfollow(boolean isUnfollow) {
        this.unfollow = isUnfollow;
    }

    public String getFromFragmentTag() {
        return fromFragmentTag;
    }

    public void setFromFragmentTag(String fromFragmentTag) {
        this.fromFragmentTag = fromFragmentTag;
    }
}
