/*
 * Wraps a circle's detail record so the edit-circle page receives it as a single bundle parameter.
 */
package com.obvivex.tordara.moments.common;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSCircleDetail;

/**
 * 编辑圈子参数model
 */
public class NSEditCircleBundleInfo extends NSBaseBundleInfo {
    private NSCircleDetail circleDetail;

    public NSEditCircleBundleInfo(NSCircleDetail circleDetail) {
        this.circleDetail = circleDetail;
    }

    public NSCircleDetail getCircleDetail() {
        return circleDetail;
    }

    public void setCircleDetail(NSCircleDetail circleDetail) {
        this.circleDetail = circleDetail;
    }
}
