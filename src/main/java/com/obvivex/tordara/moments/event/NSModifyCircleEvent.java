/*
 * Wraps one NSCircleDetail reference, which a receiver reads circle details from. The object is
 * stored as passed and can be replaced through the setter.
 */
package com.obvivex.tordara.moments.event;

import com.obvivex.tordara.base.entity.NSCircleDetail;

/**
 * 修改圈名称event
 */
public class NSModifyCircleEvent {

    // 圈详情（圈名、公告均通过此对象获得）
    private NSCircleDetail circleDetail;

    public NSModifyCircleEvent(NSCircleDetail circleDetail) {
        this.circleDetail = circleDetail;
    }

    public NSCircleDetail getCircleDetail() {
        return circleDetail;
    }

    public void setCircleDetail(NSCircleDetail circleDetail) {
        this.circleDetail = circleDetail;
    }
}
