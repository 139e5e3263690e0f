/*
 * Mutable value holder for six values about handing off a circle owner: a member count, the circle
 * and owner identifiers, the owner's display name, an unfollow flag and the tag of the originating
 * fragment. The constructor sets every field at once. Each field has a plain getter and setter, so
 * a receiver can read any value and overwrite it afterwards.
 */
package com.obvivex.tordara.moments.event;

/**
 * 转移圈主跳转到转移列表页传递参数
 */
public class NSAdminTransferEvent {
    // 圈成员总人数
    private int totalPeople;
    // 当前圈id
    private String circleId;
    // 圈主id
    private String ownerId;
    // 圈主name
    private String ownerName;
    // 转移后是否取关
    private boolean unfollow;
    // 从哪进入的
    private String fromFragmentTag;


    /**
     * All six arguments are stored as given with no checks: totalPeople may be zero or negative,
     * and any string may be null.
     */
    public NSAdminTransferEvent(int totalPeople, String circleId, String ownerId, String ownerName, boolean unfollow, String fromFragmentTag) {
        this.totalPeople = totalPeople;
        this.circleId = circleId;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.unfollow = unfollow;
        this.fromFragmentTag = fromFragmentTag;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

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

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public boolean isUnfollow() {
        return unfollow;
    }

    public void setUnfollow(boolean unfollow) {
        this.unfollow = unfollow;
    }

    public String getFromFragmentTag() {
        return fromFragmentTag;
    }

    public void setFromFragmentTag(String fromFragmentTag) {
        this.fromFragmentTag = fromFragmentTag;
    }
}
