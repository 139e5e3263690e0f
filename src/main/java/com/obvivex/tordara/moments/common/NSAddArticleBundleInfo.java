/*
 * Carries a list of circles into the post-creation page as a bundle parameter, set in the
 * constructor and replaceable through the setter.
 */
package com.obvivex.tordara.moments.common;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSCircleInfo;

import java.util.List;

/**
 * 发动态参数model
 */
public class NSAddArticleBundleInfo extends NSBaseBundleInfo {

    private List<NSCircleInfo> circleInfoList; //圈子列表
    public NSAddArticleBundleInfo(List<NSCircleInfo> circleInfos){
        this.circleInfoList = circleInfos;
    }

    public List<NSCircleInfo> getCircleInfoList() {
        return circleInfoList;
    }

    public void setCircleInfoList(List<NSCircleInfo> circleInfoList) {
        this.circleInfoList = circleInfoList;
    }
}
