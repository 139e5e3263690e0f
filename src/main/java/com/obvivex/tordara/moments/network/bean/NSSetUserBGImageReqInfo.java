package com.obvivex.tordara.moments.network.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设置个人主页背景图片.
 */
public class NSSetUserBGImageReqInfo {
    @JSONField(name = "bgimg")
    private String bgImg;

    public NSSetUserBGImageReqInfo(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getBgImg() {
        return bgImg;
    }
}
