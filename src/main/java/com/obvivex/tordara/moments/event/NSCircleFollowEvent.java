/*
 * Pairs a circle identifier with a flag saying whether the current user follows that circle. Both
 * are set together in the constructor, and either can be replaced later through its setter.
 */
package com.obvivex.tordara.moments.event;

/**
 * 关注圈event
 */
public class NSCircleFollowEvent {

    // 圈id
    private String circleId;

    // 当前用户是否关注该圈
    private boolean followed;

    public NSCircleFollowEvent(String circleId, boolean followed) {
        this.circleId = circleId;
        this.followed = followed;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
