/*
 * Request body naming a circle and the new background image for it.
 */
package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设置背景图片
 */
public class NSSetBGImageReqInfo {
    /**
     * The fields are public and also have accessors; either route sets the same value, which
     * fastjson writes under the annotated keys.
     */
    @JSONField(name = "bgimg")
    public String bgImg;
    @JSONField(name = "circlesid")
    public String circleId;

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
