/*
 * Immutable flag holder: the constructor fixes the show flag, and only a getter reads it back.
 */
package com.obvivex.tordara.moments.event;

/**
 * 点击评论栏给覆盖层打开和关闭的event
 */
public class NSTranslucentCoverEvent {

    private boolean mShow; // false 为隐藏

    public NSTranslucentCoverEvent(boolean show) {
        this.mShow = show;
    }

    public boolean isShow() {
        return mShow;
    }

}
