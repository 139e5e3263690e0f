package com.obvivex.tordara.base.entity;

import java.io.Serializable;

/**
 * Details of one circle: owner, cover and background images, followers and article count.
 * Serializable: it travels inside page bundles.
 */
public class NSCircleDetail implements Serializable {

    private String circleId;
    private String circleName;
    /** circle kind (e.g. 2 for a company circle) */
    private int type;
    /** description */
    private String remark;
    /** file id */
    private String coverImg;
    /** file id */
    private String bgImg;
    private String ownerId;
    /** owner name */
    private String owner;
    /** 1 when the user follows the circle */
    private int followed;
    private int followUserCount;
    private int articleCount;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getFollowUserCount() {
        return followUserCount;
    }

    public void setFollowUserCount(int followUserCount) {
        this.followUserCount = followUserCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

}
