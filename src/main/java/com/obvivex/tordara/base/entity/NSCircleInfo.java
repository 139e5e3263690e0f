package com.obvivex.tordara.base.entity;

import java.io.Serializable;

/**
 * A circle in circle lists and search results.
 * Serializable: it travels inside page bundles.
 */
public class NSCircleInfo implements Serializable {

    private String circleId;
    private String circleName;
    /** circle kind (e.g. 2 for a company circle) */
    private int type;
    /** description */
    private String remark;
    /** file id */
    private String coverImg;
    private String ownerId;

    /** For fastjson. */
    public NSCircleInfo() {
    }

    public NSCircleInfo(String circleId, int type, String coverImg, String circleName, String remark, String ownerId) {
        this.circleId = circleId;
        this.type = type;
        this.coverImg = coverImg;
        this.circleName = circleName;
        this.remark = remark;
        this.ownerId = ownerId;
    }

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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

}
