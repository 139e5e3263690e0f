/*
 * Passes the fetched background-image list response, together with the id of the current circle
 * tab, to the background-picker page.
 */
package com.obvivex.tordara.moments.common;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.moments.network.bean.NSGetBGImageListRspInfo;

/**
 * 背景列表参数model
 */
public class NSBackgroundListBundleInfo extends NSBaseBundleInfo {
    private NSGetBGImageListRspInfo getBGImageListRspInfo;  //背景图列表信息
    private String circleId; //当前切换到哪个圈子的tab

    public NSBackgroundListBundleInfo(NSGetBGImageListRspInfo getBGImageListRspInfo, String circleId){
        this.getBGImageListRspInfo = getBGImageListRspInfo;
        this.circleId = circleId;
    }

    /**
     * The getter name repeats the get prefix because the field itself is named
     * getBGImageListRspInfo.
     */
    public NSGetBGImageListRspInfo getGetBGImageListRspInfo() {
        return getBGImageListRspInfo;
    }

    public void setGetBGImageListRspInfo(NSGetBGImageListRspInfo getBGImageListRspInfo) {
        this.getBGImageListRspInfo = getBGImageListRspInfo;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
