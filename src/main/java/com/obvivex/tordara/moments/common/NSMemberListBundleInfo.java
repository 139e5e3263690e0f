package com.obvivex.tordara.moments.common;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.moments.model.NSFollowUser;

import java.util.List;

/**
 * 成员列表参数: the first page of a circle's followers, their total, and the circle they follow.
 */
public class NSMemberListBundleInfo extends NSBaseBundleInfo {
    private int total;
    private List<NSFollowUser> followUsers;
    private String ownerId;
    private String circleId;

    public NSMemberListBundleInfo(int total, List<NSFollowUser> followUsers, String ownerId, String circleId) {
        this.total = total;
        this.followUsers = followUsers;
        this.ownerId = ownerId;
        this.circleId = circleId;
    }

    public int getTotal() {
        return total;
    }

    public List<NSFollowUser> getFollowUsers() {
        return followUsers;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getCircleId() {
        return circleId;
    }
}
