/*
 * Carries the circle whose tab is currently selected into a moments page as a bundle parameter,
 * replaceable through the setter.
 */
package com.obvivex.tordara.moments.common;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSCircleInfo;

/**
 * 作用： 工作圈 传递参数 model
 */
public class NSMomentsBundleInfo extends NSBaseBundleInfo {
    private NSCircleInfo currentCircleInfo; //当前切换到哪个圈子的tab

    public NSMomentsBundleInfo(NSCircleInfo circleInfo){
        this.currentCircleInfo = circleInfo;
    }

    public NSCircleInfo getCurrentCircleInfo() {
        return currentCircleInfo;
    }

    public void setCurrentCircleInfo(NSCircleInfo currentCircleInfo) {
        this.currentCircleInfo = currentCircleInfo;
    }
}
