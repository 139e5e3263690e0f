package com.obvivex.tordara.base.entity;

import java.io.Serializable;

/**
 * A recommended circle shown in the moments list.
 * Serializable: it travels inside page bundles.
 */
public class NSRecommend implements Serializable {

    private String circleId;
    private String name;
    /** file id */
    private String coverImg;
    /** 1 when the user follows it */
    private int isConcerned;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getIsConcerned() {
        return isConcerned;
    }

    public void setIsConcerned(int isConcerned) {
        this.isConcerned = isConcerned;
    }

}
